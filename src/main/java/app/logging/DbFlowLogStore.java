package app.logging;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.x_2;

import analytics.EventTracker;

import ed.i_2;

import ee.h_2;

import logger.LogCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DbFlowLogStore implements LogCache {
    private Context context;
    private final int queryLimit = 100;
    /**
     * Shared across threads. Once it reaches 10, isAvailable turns false for the life of this
     * object.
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
        if (errorCount.incrementAndGet() == 10) {
            Map<String, String> params = new HashMap<>();
            params.put("err", e.getMessage());
            params.put("type", "dbFlow");
            EventTracker.onEventWithParams(context, "dbFlowErr", params);
        }
    }

    @Override
    public List<LogRecord> loadItems(int maxRetry, int limit) {
        try {
            return x_2.a().a(LogRecord.class)
                    .a(LogRecordAdapter.ARG1.e(queryLimit))
                    .a(LogRecordAdapter.RETRY.h(maxRetry == 0 ? Integer.MAX_VALUE : maxRetry))
                    .a(limit)
                    .a(LogRecordAdapter.ID, true)
                    .d();
        } catch (Exception e) {
            e.printStackTrace();
            recordError(e);
            return null;
        }
    }

    @Override
    public void removeUpTo(int maxId) {
        try {
            x_2.c(LogRecord.class)
                    .a(LogRecordAdapter.ID.i(maxId))
                    .b(LogRecordAdapter.ARG1.b(queryLimit))
                    .q();
        } catch (Exception e) {
            e.printStackTrace();
            deleteById(maxId);
            recordError(e);
        }
    }

    private void deleteById(int maxId) {
        try {
            x_2.a(LogRecord.class)
                    .a(LogRecordAdapter.ARG1.b(queryLimit))
                    .a(LogRecordAdapter.ID.i(maxId))
                    .q();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inside one transaction, a record whose retry count has reached maxRetry is deleted and any
     * other is written back with retry raised by one. With maxRetry 3, retry 2 becomes 3 and retry
     * 3 is deleted.
     */
    @Override
    public void reinsert(final int maxRetry, final List<LogRecord> records) {
        h_2.a_2<LogRecord> transaction = new h_2.a_2<>(new h_2.c_2<LogRecord>() {
            @Override
            public void a(LogRecord logRecord, i_2 wrapper) {
                if (logRecord.getRetry() >= maxRetry) {
                    logRecord.delete();
                } else {
                    logRecord.setRetry(logRecord.getRetry() + 1);
                    logRecord.update();
                }
            }
        }).a(records);
        try {
            FlowManager.c(LogConfig.class).b(transaction.a());
        } catch (Exception e) {
            e.printStackTrace();
            recordError(e);
        }
    }

    /**
     * A save failure is counted toward the ten-error limit instead of being thrown.
     */
    @Override
    public void add(LogRecord record) {
        try {
            record.save();
        } catch (Exception e) {
            e.printStackTrace();
            recordError(e);
        }
    }


}
