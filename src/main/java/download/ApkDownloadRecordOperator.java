/*
 * Stores download records in the SQLite table named by TABLE_NAME and converts between table rows
 * and DownloadObject instances. fromCursor and toContentValues are mirror images: both rely on
 * COLUMNS index positions, so the array order, the CREATE statement and both mappings must change
 * together. Every batch write runs inside one DbAdapter transaction, sharing the adapter's open
 * database with the other tables built on the same adapter. queryDownloads also prunes finished
 * records whose file no longer exists on disk.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadStatus;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.DownloadObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import com.obdezo.StringUtils2;

public class ApkDownloadRecordOperator implements DownloadRecordOperator {

    public static final String TAG = "ApkDownloadRecordOperatorExt";

    private DbAdapter dbAdapter;

    /**
     * The adapter is opened for writing here; if that fails its db stays null, so queries return
     * an empty list and the batch writes end in a caught NullPointerException.
     */
    public ApkDownloadRecordOperator(DbAdapter dbAdapter) {
        this.dbAdapter = dbAdapter;
        this.dbAdapter.initialize();
    }

    public static final String TABLE_NAME = "apk_download_tbl_new";

    /**
     * Index positions are a contract: fromCursor reads by number and queryDownloads projects
     * exactly this array, so index i in a cursor is COLUMNS[i]. New columns belong at the end, and
     * existing databases also need a matching upgrade step.
     */
    public static final String[] COLUMNS = new String[]{
            "_id",
            "aId",
            "tId",
            "downloadUrl",
            "imgUrl",
            "downloadFileDir",
            "fileName",
            "fileSize",
            "soForSize",
            "videoDuration",
            "paused_reason",
            "display_type",
            "errorCode",
            "status",
            "progress",
            "source",
            "seq",
            "downloadWay",
            "addTime",
            "needdel",
            "etag",
            "btFiles",
            "ytVid",
            "ytCode",
            "type",
            "showName",
            "webUrl",
            "btFilesprogress",
            "endTime",
            "apiStatus",
            "showDown",
            "duration",
            "playDuration",
            "oriRecType",
            "recType"
    };

    /**
     * Columns 1, 2, 3, 5, 11, 13 and 17 are not null, so a record whose ownerId, itemId or saveDir
     * is null cannot be inserted. Only _id carries a key, so aId/tId pairs are not unique at the
     * table level.
     */
    public static final String CREATE_TABLE_SQL = "create table "
            + TABLE_NAME + "("
            + COLUMNS[0] + " integer primary key autoincrement,"
            + COLUMNS[1] + " text not null,"
            + COLUMNS[2] + " text not null,"
            + COLUMNS[3] + " text not null, "
            + COLUMNS[4] + " text , "
            + COLUMNS[5] + " text not null, "
            + COLUMNS[6] + " text , "
            + COLUMNS[7] + " long , "
            + COLUMNS[8] + " long , "
            + COLUMNS[9] + " long , "
            + COLUMNS[10] + " integer, "
            + COLUMNS[11] + " integer not null, "
            + COLUMNS[12] + " text, "
            + COLUMNS[13] + " integer not null, "
            + COLUMNS[14] + " integer, "
            + COLUMNS[15] + " text, "
            + COLUMNS[16] + " integer, "
            + COLUMNS[17] + " integer not null, "
            + COLUMNS[18] + " long, "
            + COLUMNS[19] + " integer, "
            + COLUMNS[20] + " text, "
            + COLUMNS[21] + " text, "
            + COLUMNS[22] + " text, "
            + COLUMNS[23] + " integer, "
            + COLUMNS[24] + " text, "
            + COLUMNS[25] + " text, "
            + COLUMNS[26] + " text, "
            + COLUMNS[27] + " text, "
            + COLUMNS[28] + " long, "
            + COLUMNS[29] + " integer, "
            + COLUMNS[30] + " integer, "
            + COLUMNS[31] + " text, "
            + COLUMNS[32] + " integer, "
            + COLUMNS[33] + " text, "
            + COLUMNS[34] + " text"
            + ");";

    /**
     * Expects a cursor positioned on a row whose columns follow COLUMNS order, as produced by
     * queryDownloads.
     */
    public static DownloadObject fromCursor(Cursor cursor) {
        DownloadObject obj;
        // Column 23 selects the subclass: a stored 3 yields an ApkDownloadObject, any other value
        // a plain DownloadObject; the same value is copied into obj.type below.
        int type = cursor.getInt(23);

        if (type == 3) {
            obj = new ApkDownloadObject(cursor.getString(1), cursor.getString(2));
        } else {
            obj = new DownloadObject(cursor.getString(1), cursor.getString(2));
        }

        obj.dbId = cursor.getInt(0);
        // These four string columns fall back to an empty string when null; the later string
        // fields keep whatever the cursor returns, including null.
        obj.coverUrl = StringUtils2.toStr(cursor.getString(3), "");
        obj.title = StringUtils2.toStr(cursor.getString(4), "");
        obj.saveDir = StringUtils2.toStr(cursor.getString(5), "");
        obj.fileName = StringUtils2.toStr(cursor.getString(6), "");
        obj.totalBytes = cursor.getLong(7);
        obj.fileLength = cursor.getLong(8);
        obj.downloadedBytes = cursor.getLong(9);

        // The stored integer is used directly as an enum ordinal, so reordering the constants of
        // PausedReason, DisplayType or DownloadStatus silently remaps existing rows. An
        // out-of-range value throws ArrayIndexOutOfBoundsException, which propagates out of
        // queryDownloads after its cursor is closed.
        obj.pausedReason = DownloadObject.PausedReason.values()[StringUtils2.objectToIntOr(cursor.getInt(10),
                DownloadObject.PausedReason.MANUALLY.ordinal())];
        obj.displayType = DownloadObject.DisplayType.values()[StringUtils2.objectToIntOr(cursor.getInt(11),
                DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
        obj.url = cursor.getString(12);
        obj.status = DownloadStatus.values()[StringUtils2.objectToIntOr(cursor.getInt(13),
                DownloadStatus.WAITING.ordinal())];
        obj.progress = cursor.getInt(14);
        obj.encryptKey = cursor.getString(15);
        obj.errorCode = cursor.getInt(16);
        obj.downloadMode = cursor.getInt(17);
        obj.startTime = cursor.getLong(18);
        obj.priority = cursor.getInt(19);
        obj.cookie = cursor.getString(20);
        obj.episodeTitle = cursor.getString(21);
        obj.channelId = cursor.getString(22);
        obj.type = cursor.getInt(23);
        obj.formatSuffix = cursor.getString(24);

        // Rows saved without an alternate name read back with fileName instead, e.g. altFileName
        // "" and fileName "a.apk" give "a.apk".
        obj.altFileName = cursor.getString(25);
        if (TextUtils.isEmpty(obj.altFileName))
            obj.altFileName = obj.fileName;

        obj.remark = cursor.getString(26);
        obj.seriesId = cursor.getString(27);
        obj.finishTime = cursor.getLong(28);
        obj.schemaVersion = cursor.getInt(29);
        obj.quality = cursor.getInt(30);
        obj.extra = cursor.getString(31);
        obj.lastError = cursor.getInt(32);
        obj.localHash = cursor.getString(33);
        obj.remoteHash = cursor.getString(34);
        return obj;
    }

    /**
     * Writes every field except dbId, so _id is left to autoincrement on insert and untouched on
     * update. The three enum fields must be non-null because ordinal() on null throws; the batch
     * callers catch that and roll back the whole batch.
     */
    private ContentValues toContentValues(DownloadObject record, String from) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[1], record.ownerId);
        values.put(COLUMNS[2], record.itemId);
        // Column 3 is not null, so a null coverUrl is stored as an empty string rather than
        // failing the insert.
        values.put(COLUMNS[3], record.coverUrl == null ? "" : record.coverUrl);
        values.put(COLUMNS[4], record.title);
        values.put(COLUMNS[5], record.saveDir);
        values.put(COLUMNS[6], record.fileName);
        values.put(COLUMNS[7], record.totalBytes);
        values.put(COLUMNS[8], record.fileLength);
        values.put(COLUMNS[9], record.downloadedBytes);
        values.put(COLUMNS[10], record.pausedReason.ordinal());
        values.put(COLUMNS[11], record.displayType.ordinal());
        values.put(COLUMNS[12], record.url);
        values.put(COLUMNS[13], record.status.ordinal());
        values.put(COLUMNS[14], record.progress);
        values.put(COLUMNS[15], record.encryptKey);
        values.put(COLUMNS[16], record.errorCode);
        values.put(COLUMNS[17], record.downloadMode);
        values.put(COLUMNS[18], record.startTime);
        values.put(COLUMNS[19], record.priority);
        values.put(COLUMNS[20], record.cookie);
        values.put(COLUMNS[21], record.episodeTitle);
        values.put(COLUMNS[22], record.channelId);
        values.put(COLUMNS[23], record.type);
        values.put(COLUMNS[24], record.formatSuffix);
        values.put(COLUMNS[25], record.altFileName);
        values.put(COLUMNS[26], record.remark);
        values.put(COLUMNS[27], record.seriesId);
        values.put(COLUMNS[28], record.finishTime);
        values.put(COLUMNS[29], record.schemaVersion);
        values.put(COLUMNS[30], record.quality);
        values.put(COLUMNS[31], record.extra);
        values.put(COLUMNS[32], record.lastError);
        values.put(COLUMNS[33], record.localHash);
        values.put(COLUMNS[34], record.remoteHash);
        return values;
    }


    @Override
    public List<DownloadObject> queryDownloads() {
        long start = System.currentTimeMillis();
        List<DownloadObject> objects = new ArrayList<>();
        Cursor cursor = dbAdapter.queryRows(TABLE_NAME, COLUMNS, null, null, null);
        if (cursor != null) {
            try {
                List<DownloadObject> delObjects = new ArrayList<>();
                while (cursor.moveToNext()) {
                    DownloadObject obj = fromCursor(cursor);
                    // Only FINISHED records are checked against disk. For example, a finished
                    // record whose saveDir/fileName was removed by the user is left out of the
                    // result and deleted from the table.
                    if (obj.status == DownloadStatus.FINISHED) {
                        File file = new File(obj.saveDir, obj.fileName);
                        if (!file.exists()) {
                            Logger.debug(TAG, "getDownloadObjects 不存在的下载文件：" + obj.fileName);
                            delObjects.add(obj);
                            continue;
                        }
                    }
                    objects.add(obj);
                }

                if (!delObjects.isEmpty()) {
                    Logger.debug(TAG, "getDownloadObjects 删除无效下载数据：" + delObjects.size());
                    // The delete runs while the cursor is still open, inside the try, so the
                    // cursor is closed even if deleting throws.
                    deleteDownloads(delObjects);
                }
            } finally {
                cursor.close();
            }
        }

        Logger.debug(TAG, "getDownloadObjects size：" + objects.size() + " and use Time:" + (System.currentTimeMillis() - start));
        return objects;
    }

    @Override
    public void deleteDownloads(List<DownloadObject> objects) {
        int cnt = 0;
        long start = System.currentTimeMillis();
        if (objects != null) {
            try {
                dbAdapter.beginTransaction();
                int count = objects.size();
                for (int i = 0; i < count; i++) {
                    DownloadObject obj = objects.get(i);
                    int effected = dbAdapter.deleteRows(TABLE_NAME, COLUMNS[2] + "=? and " + COLUMNS[1] + "=? ",
                            new String[]{obj.itemId, obj.ownerId});
                    // A delete that removes zero rows or several duplicates is not counted; the
                    // count is only logged.
                    if (effected == 1) {
                        cnt++;
                    }
                }
                dbAdapter.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbAdapter.endTransaction();
            }
            Logger.debug(TAG, "deleteDownloads delete:" + cnt);
            Logger.debug(TAG, "deleteDownloads use Time:" + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public int insertDownloads(List<DownloadObject> objects) {
        int cnt = 0;
        // Timing is recorded only when logging is enabled; start is read again only under the same
        // check.
        long start = Logger.isEnabled() ? System.currentTimeMillis() : 0;
        if (objects != null) {
            try {
                dbAdapter.beginTransaction();
                int count = objects.size();
                for (int i = 0; i < count; i++) {
                    DownloadObject object = objects.get(i);
                    ContentValues values = toContentValues(object, "updateOrAddDownloadRecord");
                    // SQLiteDatabase.insert returns -1 on a constraint failure instead of
                    // throwing, so one bad record does not roll back the others in the batch.
                    long id = dbAdapter.db.insert(TABLE_NAME, null, values);
                    if (id == -1) {
                        cnt++;
                    }
                }
                dbAdapter.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbAdapter.endTransaction();
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "updateDownloads use Time:" + (System.currentTimeMillis() - start));
            }
        }
        return cnt;
    }


    @Override
    public int updateDownloads(List<DownloadObject> objects) {
        int cnt = 0;
        long start = System.currentTimeMillis();
        if (objects != null) {
            try {
                dbAdapter.beginTransaction();
                int count = objects.size();
                for (int i = 0; i < count; i++) {
                    DownloadObject object = objects.get(i);
                    ContentValues values = toContentValues(object, "updateDownloadRecord");
                    long id = dbAdapter.db.update(TABLE_NAME, values, COLUMNS[2] + "=? and " + COLUMNS[1] + "=? ",
                            new String[]{object.itemId, object.ownerId});
                    if(id == -1) {
                        cnt++;
                    }
                }
                dbAdapter.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbAdapter.endTransaction();
            }


            if (Logger.isEnabled()) {
                Logger.debug(TAG, "updateDownloadRecord use Time:" + (System.currentTimeMillis() - start));
            }
        }
        return cnt;
    }

    /**
     * Single-record variant of updateDownloads, not part of the interface; a null record does
     * nothing and returns 0.
     */
    public int updateDownload(DownloadObject obj) {
        int cnt = 0;
        long start = System.currentTimeMillis();
        if (obj != null) {
            try {
                dbAdapter.beginTransaction();
                ContentValues values = toContentValues(obj, "updateDownloadRecord");
                long id = dbAdapter.db
                        .update(TABLE_NAME, values, COLUMNS[2] + "=? and " + COLUMNS[1] + "=? ",
                                new String[]{obj.itemId, obj.ownerId});
                if(id == -1) {
                    cnt++;
                }
                dbAdapter.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbAdapter.endTransaction();
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "updateDownloadRecord use Time:" + (System.currentTimeMillis() - start));
            }
        }
        return cnt;
    }


}
