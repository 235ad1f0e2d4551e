// Stands in for DBFlow's From (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class From<T> implements WhereBase<T> {
    private final String statement;
    private final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public void appendQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(statement).append(FlowManager.getModelAdapter(table).getTableName());
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public void execute() {
        where().execute();
    }
}
