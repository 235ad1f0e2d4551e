// Stands in for DBFlow's Property (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

/**
 * A column of a table, and the conditions and expressions built on it.
 */
public class Property<T> implements IProperty {
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return columnName;
    }

    public Operator<T> is(T value) {
        return new Operator<>(columnName, "=", value);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(columnName, "=", value);
    }

    /**
     * The column takes the value of an expression on columns, such as retry.plus(1).
     */
    public Operator<T> eq(SQLOperator expression) {
        return new Operator<>(columnName, "=", expression);
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(columnName, "!=", value);
    }

    public Operator<T> greaterThan(T value) {
        return new Operator<>(columnName, ">", value);
    }

    public Operator<T> lessThan(T value) {
        return new Operator<>(columnName, "<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return new Operator<>(columnName, "<=", value);
    }

    public Operator<T> plus(T value) {
        return new Operator<>(columnName, "+", value);
    }
}
