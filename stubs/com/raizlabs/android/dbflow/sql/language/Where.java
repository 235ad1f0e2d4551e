// Stands in for DBFlow's Where (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a query on the database of its table. Conditions join in the order added; values are bound
 * as parameters.
 */
public class Where<T> {
    private final WhereBase<T> whereBase;
    private final OperatorGroup operatorGroup = OperatorGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    Where(WhereBase<T> whereBase, SQLOperator... conditions) {
        this.whereBase = whereBase;
        for (SQLOperator condition : conditions) {
            operatorGroup.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        operatorGroup.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() > 0 ? "," : "").append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private QueryBuilder build() {
        QueryBuilder queryBuilder = new QueryBuilder();
        whereBase.appendQuery(queryBuilder);
        if (operatorGroup.size() > 0) {
            queryBuilder.append(" WHERE ");
            operatorGroup.appendConditionToQuery(queryBuilder);
        }
        if (orderBy.length() > 0) {
            queryBuilder.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            queryBuilder.append(" LIMIT ").append(limit);
        }
        return queryBuilder;
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(whereBase.getTable()).getWritableDatabase();
    }

    public List<T> queryList() {
        QueryBuilder queryBuilder = build();
        Object[] args = queryBuilder.getArgs();
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(whereBase.getTable());
        List<T> models = new ArrayList<>();
        FlowCursor cursor = getDatabase().rawQuery(queryBuilder.getQuery(), selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public void execute() {
        QueryBuilder queryBuilder = build();
        DatabaseStatement statement = getDatabase().compileStatement(queryBuilder.getQuery());
        try {
            statement.bindArgs(queryBuilder.getArgs());
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * True when the first column of the first row is above 0, as a COUNT(*) of matching rows is.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        QueryBuilder queryBuilder = build();
        DatabaseStatement statement = wrapper.compileStatement(queryBuilder.getQuery());
        try {
            statement.bindArgs(queryBuilder.getArgs());
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }
}
