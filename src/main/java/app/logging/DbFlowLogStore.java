/*
 * Keeps log records in a SQLite table through DBFlow and serves them to a log pipeline as a
 * LogCache. Callers add records, read batches ordered by id, then remove by id or reinsert failed
 * ones to count retries. A _arg1 value of 100 marks rows as logically deleted: reads skip them and
 * the next successful remove drops them. Every failure bumps a shared error counter, and the store
 * reports itself unavailable after ten errors.
 */
package app.logging;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import analytics.EventReporter;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import logger.LogCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DbFlowLogStore implements LogCache {
    private Context context;
    /**
     * Despite the name, 100 is the marker written to _arg1 to flag a row for deletion, not a row
     * cap.
     */
    private final int queryLimit = 100;
    /**
     * Shared by every operation and never reset, so once the store is unavailable it stays
     * unavailable for this instance.
     */
    private AtomicLong errorCount = new AtomicLong();

    public DbFlowLogStore(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "dbFlow";
    }

    @Override
    public boolean isAvailable() {
        return underErrorLimit();
    }

    // The store stops being used once ten errors have been recorded.
    private boolean underErrorLimit() {
        return errorCount.get() < 10;
    }

    // Reports the failure only once, when the tenth error is reached.
    private void recordError(Exception e) {
        // Comparing with == means the report fires once; the 11th and later errors pass 10 and
        // send nothing.
        if (errorCount.incrementAndGet() == 10) {
            Map<String, String> params = new HashMap<>();
            params.put("err", e.getMessage());
            params.put("type", "dbFlow");
            EventReporter.recordEventWithParams(context, "dbFlowErr", params);
        }
    }

    @Override
    public List<LogRecord> loadItems(int maxRetry, int limit) {
        try {
            // A maxRetry of 0 lifts the retry cap, so rows with any retry count are returned. Rows
            // ordered ascending by _id, flagged rows excluded.
            return SQLite.select().from(LogRecord.class)
                    .where(LogRecordAdapter.ARG1.notEq(queryLimit))
                    .and(LogRecordAdapter.RETRY.lessThan(maxRetry == 0 ? Integer.MAX_VALUE : maxRetry))
                    .limit(limit)
                    .orderBy(LogRecordAdapter.ID, true)
                    .queryList();
        } catch (Exception e) {
            e.printStackTrace();
            recordError(e);
            // Callers get null, not an empty list, when the query throws.
            return null;
        }
    }

    @Override
    public void removeUpTo(int maxId) {
        try {
            // Deletes ids up to maxId and, in the same statement, any row flagged with 100 by an
            // earlier failed delete.
            SQLite.delete(LogRecord.class)
                    .where(LogRecordAdapter.ID.lessThanOrEq(maxId))
                    .or(LogRecordAdapter.ARG1.eq(queryLimit))
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
            // If the delete throws, rows up to maxId are flagged instead, so loadItems stops
            // returning them.
            deleteById(maxId);
            recordError(e);
        }
    }

    /**
     * Updates rather than deletes: sets _arg1 to the marker for ids up to maxId; its own failure
     * is only printed and not counted.
     */
    private void deleteById(int maxId) {
        try {
            SQLite.update(LogRecord.class)
                    .set(LogRecordAdapter.ARG1.eq(queryLimit))
                    .where(LogRecordAdapter.ID.lessThanOrEq(maxId))
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reinsert(final int maxRetry, final List<LogRecord> records) {
        // Runs each record through one transaction: retry at or above maxRetry deletes the row,
        // otherwise retry goes up by one and the row is updated. With maxRetry 3, retry 2 becomes
        // 3 and is kept; retry 3 is deleted. With maxRetry 0, a record with retry 0 is deleted.
        ProcessModelTransaction.Builder<LogRecord> transaction = new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<LogRecord>() {
            @Override
            public void processModel(LogRecord logRecord, DatabaseWrapper wrapper) {
                if (logRecord.getRetry() >= maxRetry) {
                    logRecord.delete();
                } else {
                    logRecord.setRetry(logRecord.getRetry() + 1);
                    logRecord.update();
                }
            }
        }).addAll(records);
        try {
            // The database is looked up by the LogConfig class.
            FlowManager.getDatabase(LogConfig.class).executeTransaction(transaction.build());
        } catch (Exception e) {
            e.printStackTrace();
            recordError(e);
        }
    }

    @Override
    public void add(LogRecord record) {
        try {
            // A record with _id 0 fails the existence check, so save inserts it and gets a new
            // _id.
            record.save();
        } catch (Exception e) {
            e.printStackTrace();
            recordError(e);
        }
    }


}
