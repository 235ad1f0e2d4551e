// Stands in for DBFlow's OperatorGroup (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND / OR in the order added; a nested group is put in parentheses.
 */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator sqlOperator) {
        return operator(" AND ", sqlOperator);
    }

    public OperatorGroup or(SQLOperator sqlOperator) {
        return operator(" OR ", sqlOperator);
    }

    private OperatorGroup operator(String separator, SQLOperator sqlOperator) {
        separators.add(separator);
        conditions.add(sqlOperator);
        return this;
    }

    int size() {
        return conditions.size();
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                queryBuilder.append(separators.get(i));
            }
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup) {
                queryBuilder.append("(");
                condition.appendConditionToQuery(queryBuilder);
                queryBuilder.append(")");
            } else {
                condition.appendConditionToQuery(queryBuilder);
            }
        }
    }
}
