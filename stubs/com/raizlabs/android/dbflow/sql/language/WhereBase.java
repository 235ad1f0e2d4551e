// Stands in for DBFlow's WhereBase (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * The part of a query before its WHERE clause.
 */
interface WhereBase<T> {
    Class<T> getTable();

    void appendQuery(QueryBuilder queryBuilder);
}
