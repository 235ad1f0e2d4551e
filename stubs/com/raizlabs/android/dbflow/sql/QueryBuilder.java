// Stands in for DBFlow's QueryBuilder (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL text plus the values bound to its placeholders, in order.
 */
public class QueryBuilder {
    private final StringBuilder query = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    /**
     * Appends a placeholder; the value is bound to it when the query runs.
     */
    public QueryBuilder appendValue(Object value) {
        query.append('?');
        args.add(value);
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    /**
     * "name" becomes "`name`"; a name already in backticks is kept.
     */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
