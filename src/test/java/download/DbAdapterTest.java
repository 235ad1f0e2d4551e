package download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

    @Test
    public void upgradingFromVersion6CreatesTheApkTableToo() {
        Context context = RuntimeEnvironment.getApplication();
        File path = context.getDatabasePath(DbAdapter.DB_NAME);
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL(DownloadRecordDb.CREATE_DOWNLOAD_TABLE);
        old.execSQL(DownloadRecordDb.CREATE_CACHE_TABLE);
        old.setVersion(6);
        old.close();

        DbAdapter adapter = new DbAdapter(context);
        assertTrue(adapter.isDatabaseOpen());
        Cursor cursor = adapter.db.rawQuery("select name from sqlite_master where type = 'table' and name in (?, ?)",
                new String[]{ShortDownloadRecordDb.TABLE_NAME, ApkDownloadRecordOperator.TABLE_NAME});
        assertEquals(2, cursor.getCount());
        cursor.close();
    }
}
