package app.logging;

import android.support.annotation.Nullable;

import logger.LogCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryLogCache implements LogCache {

    private final int maxSize = 120;
    private LinkedList<LogRecord> records = new LinkedList<>();
    private AtomicInteger nextId = new AtomicInteger();

    public MemoryLogCache() {
    }

    /**
     * Returns null when empty, not an empty list. Otherwise it copies the first count records, so
     * later changes to the cache do not alter the result. minId is not used.
     */
    @Nullable
    @Override
    public List<LogRecord> loadItems(int minId, int count) {
        if (records.isEmpty()) {
            return null;
        }
        return new ArrayList<>(records.subList(0, Math.min(count, records.size())));
    }

    @Override
    public void removeUpTo(int id) {
        Iterator<LogRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            LogRecord next = iterator.next();
            if (next.getId() <= id) {
                iterator.remove();
            }
        }
    }

    @Override
    public void reinsert(int maxRetry, List<LogRecord> records) {
        for (LogRecord record : records) {
            //这里并没有设置id
            record.setRetry(record.getRetry() + 1);
            if (record.getRetry() >= maxRetry) {
                this.records.remove(record);
            }
        }
    }

    /**
     * The size check runs before the add, so the list can grow to maxSize + 2 = 122. At that size
     * the oldest entry is evicted. Ids come from a counter in this instance and
     * restart at 0 with each new cache.
     */
    @Override
    public void add(LogRecord record) {
        if (records.size() > maxSize) {
            records.removeFirst();
        }
        record.setId(nextId.getAndIncrement());
        records.add(record);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getName() {
        return "memory";
    }


}
