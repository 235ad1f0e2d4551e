package app.logging;

import android.content.Context;

import com.mimetec.app.extra.DbInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbFlowLogStoreTest {

    @Test
    public void loadingTheQueueLeavesItsRecordsInPlace() {
        Context context = RuntimeEnvironment.getApplication();
        DbInitializer.init(context);
        DbFlowLogStore store = new DbFlowLogStore(context);
        LogRecord record = new LogRecord();
        record.setData("{\"event\":\"start\"}");
        store.add(record);

        assertEquals("{\"event\":\"start\"}", store.loadItems(3, 10).get(0).getData());
        assertEquals(1, store.loadItems(3, 10).size());
    }
}
