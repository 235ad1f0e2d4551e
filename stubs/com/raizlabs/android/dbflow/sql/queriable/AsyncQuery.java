// Stands in for DBFlow's AsyncQuery (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a query on one background thread shared by all async queries, in the order they were given.
 */
public class AsyncQuery<T> {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Where<T> where;

    public AsyncQuery(Where<T> where) {
        this.where = where;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                where.execute();
            }
        });
    }
}
