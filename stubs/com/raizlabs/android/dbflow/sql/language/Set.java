// Stands in for DBFlow's Set (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Set<T> implements WhereBase<T> {
    private final Class<T> table;
    private final SQLOperator[] conditions;

    Set(Class<T> table, SQLOperator[] conditions) {
        this.table = table;
        this.conditions = conditions;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public void appendQuery(QueryBuilder queryBuilder) {
        queryBuilder.append("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) {
                queryBuilder.append(",");
            }
            conditions[i].appendConditionToQuery(queryBuilder);
        }
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }
}
