package com.mirovex.v1.db.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdLogRecordTest {

    @Test
    public void expiredLocalMessagesAreDeletedAndLaterOnesKept() {
        int now = (int) (System.currentTimeMillis() / 1000);
        AdLogRecord.saveRecord("page", "shown before", null, "1", null, now - 60);
        AdLogRecord.saveRecord("page", "shown later", null, "2", null, now + 3600);

        AdLogRecord.deleteExpiredRecords();

        List<AdLogRecord> left = SQLite.select().from(AdLogRecord.class).where().queryList();
        assertEquals(1, left.size());
        assertEquals("shown later", left.get(0).getPageId());
        assertEquals(now + 3600, left.get(0).getCount());
        assertTrue(left.get(0).getType() > 0);
    }
}
