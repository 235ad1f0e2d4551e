/*
 * Persists short-video download records in their own 35-column table, short_download_tbl, using
 * the same column list, schema and field mapping as the main download table. queryDownloads reads
 * every row and downloadObjectFromCursor maps it by column position. Insert, update and delete
 * build values with toContentValues and run inside a dbHelper transaction whose endTransaction
 * sits in a finally block. Rows are matched by tId and aId, bound from itemId and ownerId. A
 * stored value of 2 at index 23 restores a ShortVideoObject; any other value restores a plain
 * DownloadObject.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadStatus;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.ShortVideoObject;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import com.obdezo.StringUtils2;

public class ShortDownloadRecordDb implements DownloadRecordOperator {

    public static final String TAG = "ShortDownRecordOperatorExt";
    /**
     * TABLE_NAME 表名
     **/
    public static final String TABLE_NAME = "short_download_tbl";

    /**
     * Adapter holding the database; inserts and updates use its db field directly, while queries,
     * deletes and transactions use its helper methods.
     */
    private DbAdapter dbHelper;

    /**
     * Calls initialize on the adapter at construction, before any query or write goes through it.
     */
    public ShortDownloadRecordDb(DbAdapter dbAdapter) {
        this.dbHelper = dbAdapter;
        dbHelper.initialize();
    }

    /**
     * Column names whose positions are the indexes read by downloadObjectFromCursor and written by
     * toContentValues. CREATE_TABLE is built from this array too, so an added or moved name shifts
     * every later field in all three. Index 3, downloadUrl, holds coverUrl and index 23, ytCode,
     * holds type.
     */
    public final static String[] COLUMNS = new String[]{
            "_id",// 0 数据库唯一码
            "aId",// 1
            "tId",// 2
            "downloadUrl",// 3
            "imgUrl", // 4
            "downloadFileDir", // 5
            "fileName", // 6
            "fileSize", // 7
            "soForSize",// 8
            "videoDuration", // 9
            "paused_reason", // 10
            "display_type", // 11
            "errorCode", // 12
            "status", // 13
            "progress", // 14
            "source", // 15
            "seq", // 16
            "downloadWay", // 17
            "addTime", // 18
            "needdel", // 19
            "etag",// 20
            "btFiles",// 21
            "ytVid", // 22
            "ytCode", // 23
            "type", // 24
            "showName",//25
            "webUrl", //26
            "btFilesprogress",//27
            "endTime",//28
            "apiStatus",//29
            "showDown",//30
            "duration",//31
            "playDuration",//32
            "oriRecType",//33
            "recType" //34
    };

    //创建下载记录表语句
    public final static String CREATE_TABLE = "create table "
            + TABLE_NAME + "(" + COLUMNS[0]
            + " integer primary key autoincrement," + COLUMNS[1]
            + " text not null," + COLUMNS[2]
            + " text not null," + COLUMNS[3]
            + " text not null, " + COLUMNS[4]
            + " text , " + COLUMNS[5]
            + " text not null, " + COLUMNS[6]
            + " text , " + COLUMNS[7]
            + " long , " + COLUMNS[8]
            + " long , " + COLUMNS[9]
            + " long , " + COLUMNS[10]
            + " integer, " + COLUMNS[11]
            + " integer not null, " + COLUMNS[12]
            + " text, " + COLUMNS[13]
            + " integer not null, " + COLUMNS[14]
            + " integer, " + COLUMNS[15]
            + " text, " + COLUMNS[16]
            + " integer, " + COLUMNS[17]
            + " integer not null, " + COLUMNS[18]
            + " long, " + COLUMNS[19]
            + " integer, " + COLUMNS[20]
            + " text, " + COLUMNS[21]
            + " text, " + COLUMNS[22]
            + " text, " + COLUMNS[23]
            + " integer, " + COLUMNS[24]
            + " text, " + COLUMNS[25]
            + " text, " + COLUMNS[26]
            + " text, " + COLUMNS[27]
            + " text, " + COLUMNS[28]
            + " long, " + COLUMNS[29]
            + " integer, " + COLUMNS[30]
            + " integer, " + COLUMNS[31]
            + " text, " + COLUMNS[32]
            + " integer, " + COLUMNS[33]
            + " text, " + COLUMNS[34]
            + " text);";


    /**
     * Builds one object from the cursor's current row by position, relying on the projection being
     * COLUMNS in order, as queryDownloads passes it. Only 2 at index 23 gives a ShortVideoObject;
     * 0, 1 and every other value give a base DownloadObject. The value is also stored in type
     * below.
     */
    public static DownloadObject downloadObjectFromCursor(Cursor cursor) {

        //ytCode列为2时为短视频任务，否则为普通任务
        DownloadObject downloadObject;
        String ownerId = cursor.getString(1);
        String itemId = cursor.getString(2);
        int downType = cursor.getInt(23);
        if (downType == 2)
            downloadObject = new ShortVideoObject(ownerId, itemId);
        else
            downloadObject = new DownloadObject(ownerId, itemId);

        // dbId comes from the autoincrement key at index 0, which toContentValues leaves out so
        // the database assigns it on insert.
        downloadObject.dbId = cursor.getInt(0);
        // Only text columns 3 to 6 get the StringUtils2.toStr empty-string fallback; the other
        // text fields keep what the cursor returns.
        downloadObject.coverUrl = StringUtils2.toStr(cursor.getString(3), "");
        downloadObject.title = StringUtils2.toStr(cursor.getString(4), "");
        downloadObject.saveDir = StringUtils2.toStr(cursor.getString(5), "");
        downloadObject.fileName = StringUtils2.toStr(cursor.getString(6), "");
        downloadObject.totalBytes = cursor.getLong(7);
        downloadObject.fileLength = cursor.getLong(8);
        downloadObject.downloadedBytes = cursor.getLong(9);
        // Enum fields are stored as ordinals and restored through values(), so changing the order
        // of PausedReason, DisplayType or DownloadStatus constants changes how stored rows decode.
        // The fallbacks handed to objectToIntOr are the ordinals of MANUALLY, SINGLE_EPISODE and
        // WAITING.
        downloadObject.pausedReason = DownloadObject.PausedReason.values()[StringUtils2.objectToIntOr(
                cursor.getInt(10), DownloadObject.PausedReason.MANUALLY.ordinal())];
        downloadObject.displayType = DownloadObject.DisplayType.values()[StringUtils2.objectToIntOr(
                cursor.getInt(11), DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
        downloadObject.url = cursor.getString(12);
        downloadObject.status = DownloadStatus.values()[StringUtils2.objectToIntOr(
                cursor.getInt(13), DownloadStatus.WAITING.ordinal())];
        downloadObject.progress = cursor.getInt(14);
        downloadObject.encryptKey = cursor.getString(15);
        downloadObject.errorCode = cursor.getInt(16);
        downloadObject.downloadMode = cursor.getInt(17);
        downloadObject.startTime = cursor.getLong(18);
        downloadObject.priority = cursor.getInt(19);

        downloadObject.cookie = cursor.getString(20);
        downloadObject.episodeTitle = cursor.getString(21);
        downloadObject.channelId = cursor.getString(22);
        downloadObject.type = cursor.getInt(23);
        downloadObject.formatSuffix = cursor.getString(24);
        downloadObject.altFileName = cursor.getString(25);
        // TextUtils.isEmpty covers both null and an empty string, so either case copies the
        // fileName read from index 6.
        if (TextUtils.isEmpty(downloadObject.altFileName)) {
            downloadObject.altFileName = downloadObject.fileName;
        }
        downloadObject.remark = cursor.getString(26);
        downloadObject.seriesId = cursor.getString(27);
        downloadObject.finishTime = cursor.getLong(28);
        downloadObject.schemaVersion = cursor.getInt(29);
        downloadObject.quality = cursor.getInt(30);
        downloadObject.extra = cursor.getString(31);
        downloadObject.lastError = cursor.getInt(32);
        downloadObject.localHash = cursor.getString(33);
        downloadObject.remoteHash = cursor.getString(34);
        return downloadObject;
    }


    /**
     * Maps every field except dbId to COLUMNS 1 to 34, at the indexes downloadObjectFromCursor
     * reads, so a row written here reads back into the same fields. pausedReason, displayType and
     * status must be non-null because ordinal() is called on each.
     */
    private ContentValues toContentValues(DownloadObject downloadObject, String wayName) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[1], downloadObject.ownerId);
        values.put(COLUMNS[2], downloadObject.itemId);
        // coverUrl goes to downloadUrl, which CREATE_TABLE declares not null, so null becomes an
        // empty string. ownerId, itemId and saveDir also go to not-null columns but get no such
        // default.
        values.put(COLUMNS[3], downloadObject.coverUrl == null ? "" : downloadObject.coverUrl);
        values.put(COLUMNS[4], downloadObject.title);
        values.put(COLUMNS[5], downloadObject.saveDir);
        values.put(COLUMNS[6], downloadObject.fileName);
        values.put(COLUMNS[7], downloadObject.totalBytes);
        values.put(COLUMNS[8], downloadObject.fileLength);
        values.put(COLUMNS[9], downloadObject.downloadedBytes);
        values.put(COLUMNS[10], downloadObject.pausedReason.ordinal());
        values.put(COLUMNS[11], downloadObject.displayType.ordinal());
        values.put(COLUMNS[12], downloadObject.url);
        values.put(COLUMNS[13], downloadObject.status.ordinal());
        values.put(COLUMNS[14], Float.valueOf(downloadObject.progress));
        values.put(COLUMNS[15], downloadObject.encryptKey);
        values.put(COLUMNS[16], downloadObject.errorCode);
        values.put(COLUMNS[17], downloadObject.downloadMode);
        values.put(COLUMNS[18], downloadObject.startTime);
        values.put(COLUMNS[19], downloadObject.priority);
        values.put(COLUMNS[20], downloadObject.cookie);
        values.put(COLUMNS[21], downloadObject.episodeTitle);
        values.put(COLUMNS[22], downloadObject.channelId);
        values.put(COLUMNS[23], downloadObject.type);
        values.put(COLUMNS[24], downloadObject.formatSuffix);
        values.put(COLUMNS[25], downloadObject.altFileName);
        values.put(COLUMNS[26], downloadObject.remark);
        values.put(COLUMNS[27], downloadObject.seriesId);
        values.put(COLUMNS[28], downloadObject.finishTime);
        values.put(COLUMNS[29], downloadObject.schemaVersion);
        values.put(COLUMNS[30], downloadObject.quality);
        values.put(COLUMNS[31], downloadObject.extra);
        values.put(COLUMNS[32], downloadObject.lastError);
        values.put(COLUMNS[33], downloadObject.localHash);
        values.put(COLUMNS[34], downloadObject.remoteHash);
        return values;
    }

    /**
     * Returns every row of short_download_tbl mapped through downloadObjectFromCursor, or an empty
     * list when the cursor is null. The finally closes the cursor even if mapping throws.
     */
    @Override
    public List<DownloadObject> queryDownloads() {

        long startTime, endTime;
        startTime = System.currentTimeMillis();
        List<DownloadObject> downloadObjectList = new ArrayList<>();
        Cursor cursor = dbHelper.queryRows(TABLE_NAME, COLUMNS, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    downloadObjectList.add(downloadObjectFromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        endTime = System.currentTimeMillis();
        Logger.debug(TAG, "getDownloadObjects size：" + downloadObjectList.size()
                + " and use Time:" + (endTime - startTime));
        return downloadObjectList;
    }

    /**
     * Deletes rows by tId = itemId and aId = ownerId for each object, in one transaction. Only
     * deletes that remove exactly one row add to count, which is logged and not returned. A null
     * list skips everything, including the logs.
     */
    @Override
    public void deleteDownloads(List<DownloadObject> downloadList) {
        long startTime, endTime;
        startTime = System.currentTimeMillis();
        int count = 0;
        if (downloadList != null) {
            try {
                dbHelper.beginTransaction();
                int size = downloadList.size();
                DownloadObject downloadObject;
                for (int i = 0; i < size; i++) {
                    downloadObject = downloadList.get(i);
                    // The bind order matches the clause: itemId for tId first, then ownerId for
                    // aId.
                    String whereClause = COLUMNS[2] + "=? and " + COLUMNS[1] + "=? ";
                    count += dbHelper.deleteRows(TABLE_NAME, whereClause, new String[]{
                            downloadObject.itemId, downloadObject.ownerId}) == 1 ? 1 : 0;
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbHelper.endTransaction();
            }
            Logger.debug(TAG, "deleteDownloads delete:" + count);
            endTime = System.currentTimeMillis();
            Logger.debug(TAG, "deleteDownloads use Time:" + (endTime - startTime));
        }
    }

    /**
     * Inserts one new row per object without checking for an existing tId and aId pair, so
     * repeating an object adds a duplicate row. Returns the number of inserts that returned -1;
     * four objects with two failures return 2. An exception ends the loop, is logged, and skips
     * setTransactionSuccessful before endTransaction runs.
     */
    @Override
    public int insertDownloads(List<DownloadObject> downloadList) {
        // Timing starts only when logging is enabled, the same condition that guards the
        // elapsed-time log.
        long startTime = 0, endTime;
        if (Logger.isEnabled()) {
            startTime = System.currentTimeMillis();
        }
        int count = 0;
        if (downloadList != null) {
            try {
                dbHelper.beginTransaction();
                int size = downloadList.size();
                for (int i = 0; i < size; i++) {
                    DownloadObject downloadObject = downloadList.get(i);
                    ContentValues values = toContentValues(downloadObject, "updateOrAddDownloadRecord");
                    long gid = dbHelper.db.insert(TABLE_NAME, null, values);
                    if (gid == -1) {
                        count++;
                    }
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbHelper.endTransaction();
            }

            if (Logger.isEnabled()) {
                endTime = System.currentTimeMillis();
                Logger.debug(TAG, "updateDownloads use Time:" + (endTime - startTime));
            }
        }
        return count;
    }

    /**
     * Overwrites columns 1 to 34 of the rows matching each object's tId and aId, within one
     * transaction. Objects with no stored row are not added. The return value counts update
     * results equal to -1.
     */
    @Override
    public int updateDownloads(List<DownloadObject> downloadList) {
        long startTime, endTime;
        startTime = System.currentTimeMillis();
        int count = 0;
        if (downloadList != null) {
            try {
                dbHelper.beginTransaction();
                int size = downloadList.size();
                DownloadObject downloadObject;
                for (int i = 0; i < size; i++) {
                    downloadObject = downloadList.get(i);
                    ContentValues values = toContentValues(downloadObject, "updateDownloadRecord");
                    String whereClause = COLUMNS[2] + "=? and " + COLUMNS[1] + "=? ";
                    long num = dbHelper.db.update(TABLE_NAME, values, whereClause, new String[]{
                            downloadObject.itemId, downloadObject.ownerId});
                    if (num == -1) {
                        count++;
                    }
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbHelper.endTransaction();
            }
            if (Logger.isEnabled()) {
                endTime = System.currentTimeMillis();
                Logger.debug(TAG, "updateDownloadRecord use Time:" + (endTime - startTime));
            }
        }

        return count;
    }

    /**
     * Single-object version of updateDownloads, with the same values, where clause and return
     * rule. A null object returns 0 without opening a transaction.
     */
    public int updateDownloadRecord(DownloadObject downloadObject) {
        long startTime, endTime;
        startTime = System.currentTimeMillis();

        int count = 0;
        if (downloadObject != null) {
            try {
                dbHelper.beginTransaction();
                ContentValues values = toContentValues(downloadObject, "updateDownloadRecord");
                String whereClause = COLUMNS[2] + "=? and " + COLUMNS[1] + "=? ";
                long num = dbHelper.db.update(TABLE_NAME, values, whereClause, new String[]{
                        downloadObject.itemId, downloadObject.ownerId});
                if (num == -1) {
                    count++;
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
            } finally {
                dbHelper.endTransaction();
            }
            if (Logger.isEnabled()) {
                endTime = System.currentTimeMillis();
                Logger.debug(TAG, "updateDownloadRecord use Time:" + (endTime - startTime));
            }
        }

        return count;
    }
}
