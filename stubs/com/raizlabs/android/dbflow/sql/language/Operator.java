// Stands in for DBFlow's Operator (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * "column operation value": the value is bound as a parameter, or written out when it is itself an
 * operator (as in `retry`=`retry`+?).
 */
public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final String operation;
    private final Object value;

    public Operator(String columnName, String operation, Object value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(columnName).append(operation);
        if (value instanceof SQLOperator) {
            ((SQLOperator) value).appendConditionToQuery(queryBuilder);
        } else {
            queryBuilder.appendValue(value);
        }
    }
}
