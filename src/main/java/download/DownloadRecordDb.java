/*
 * Persists download records in a 35-column SQLite table and keeps a second cache table keyed by
 * aId, converting rows to and from DownloadObject and DownloadSource. Reads go through
 * queryDownloads, which maps each cursor row by column position with downloadObjectFromCursor.
 * Writes build values with toContentValues or cacheValues and run inside a dbHelper transaction
 * whose endTransaction sits in a finally block. Download rows are matched by the pair tId and aId,
 * bound from itemId and ownerId. Each field uses the same column index when read and when written,
 * so DOWNLOAD_COLUMNS, the schema string and both mapping methods must change together.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadStatus;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.DownloadSource;
import com.download.v1.bean.VideoDownObject;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import com.obdezo.StringUtils2;

public class DownloadRecordDb implements DownloadRecordOperator {

    public static final String TAG = "DownloadRecordOperatorExt";
    /**
     * TABLE_NAME 表名
     **/
    public static final String TABLE_NAME = "download_tbl";
    /**
     * Name of the cache table used by getCache, saveCache and deleteCache.
     */
    public static final String CACHE_TABLE_NAME = "download_cache";

    /**
     * Adapter holding the database; inserts and updates go straight to its db field, while
     * queries, deletes and transactions go through its helper methods.
     */
    private DbAdapter dbHelper;

    /**
     * Calls initialize on the adapter at construction, so it runs before any method here queries
     * or writes through it.
     */
    public DownloadRecordDb(DbAdapter dbAdapter) {
        this.dbHelper = dbAdapter;
        dbHelper.initialize();
    }

    /**
     * Column names in schema order; the position of each name is the index that
     * downloadObjectFromCursor reads and toContentValues writes, so inserting or moving an entry
     * shifts every later field. Positions, not names, decide the content: index 3, downloadUrl,
     * holds coverUrl and index 23, ytCode, holds type.
     */
    public final static String[] DOWNLOAD_COLUMNS = new String[]{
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
            "recType"//34
    };

    /**
     * Columns of the cache table; saveCache fills index 2, 3 or 4 depending on its way code, and
     * cacheFromCursor reads them back. The schema puts no unique constraint on aId, so there is
     * one row per aId only because saveCache checks with getCache before inserting.
     */
    public final static String[] CACHE_COLUMNS = new String[]{

            "_id",// 0 数据库唯一码
            "aId",// 1
            "videoInfo",// 2
            "recommendInfo",// 3
            "commentInfo" // 4
    };

    //创建下载记录表语句
    public final static String CREATE_DOWNLOAD_TABLE = "create table "
            + TABLE_NAME + "(" + DOWNLOAD_COLUMNS[0]
            + " integer primary key autoincrement," + DOWNLOAD_COLUMNS[1]
            + " text not null," + DOWNLOAD_COLUMNS[2]
            + " text not null," + DOWNLOAD_COLUMNS[3]
            + " text not null, " + DOWNLOAD_COLUMNS[4]
            + " text , " + DOWNLOAD_COLUMNS[5]
            + " text not null, " + DOWNLOAD_COLUMNS[6]
            + " text , " + DOWNLOAD_COLUMNS[7]
            + " long , " + DOWNLOAD_COLUMNS[8]
            + " long , " + DOWNLOAD_COLUMNS[9]
            + " long , " + DOWNLOAD_COLUMNS[10]
            + " integer, " + DOWNLOAD_COLUMNS[11]
            + " integer not null, " + DOWNLOAD_COLUMNS[12]
            + " text, " + DOWNLOAD_COLUMNS[13]
            + " integer not null, " + DOWNLOAD_COLUMNS[14]
            + " integer, " + DOWNLOAD_COLUMNS[15]
            + " text, " + DOWNLOAD_COLUMNS[16]
            + " integer, " + DOWNLOAD_COLUMNS[17]
            + " integer not null, " + DOWNLOAD_COLUMNS[18]
            + " long, " + DOWNLOAD_COLUMNS[19]
            + " integer, " + DOWNLOAD_COLUMNS[20]
            + " text, " + DOWNLOAD_COLUMNS[21]
            + " text, " + DOWNLOAD_COLUMNS[22]
            + " text, " + DOWNLOAD_COLUMNS[23]
            + " integer, " + DOWNLOAD_COLUMNS[24]
            + " text, " + DOWNLOAD_COLUMNS[25]
            + " text, " + DOWNLOAD_COLUMNS[26]
            + " text, " + DOWNLOAD_COLUMNS[27]
            + " text, " + DOWNLOAD_COLUMNS[28]
            + " long, " + DOWNLOAD_COLUMNS[29]
            + " integer, " + DOWNLOAD_COLUMNS[30]
            + " integer, " + DOWNLOAD_COLUMNS[31]
            + " text, " + DOWNLOAD_COLUMNS[32]
            + " integer, " + DOWNLOAD_COLUMNS[33]
            + " text, " + DOWNLOAD_COLUMNS[34]
            + " text);";

    //创建下载缓存表语句
    public final static String CREATE_CACHE_TABLE = "create table "
            + CACHE_TABLE_NAME + "(" + CACHE_COLUMNS[0]
            + " integer primary key autoincrement," + CACHE_COLUMNS[1]
            + " text , " + CACHE_COLUMNS[2]
            + " text , " + CACHE_COLUMNS[3]
            + " text , " + CACHE_COLUMNS[4]
            + " text);";

    /**
     * Builds one DownloadObject from the cursor's current row, reading by position, so it relies
     * on the projection following DOWNLOAD_COLUMNS order as queryDownloads passes it. The value at
     * index 23 picks the class: 0 or 1 gives a VideoDownObject, any other value a plain
     * DownloadObject, and the same value is stored again in type further down.
     */
    public static DownloadObject downloadObjectFromCursor(Cursor cursor) {

        //ytCode列为0或1时为视频任务，否则为普通任务
        String ownerId = cursor.getString(1);
        String itemId = cursor.getString(2);
        int type = cursor.getInt(23);

        DownloadObject downloadObject;
        if (type == 1 || type == 0) {
            downloadObject = new VideoDownObject(ownerId, itemId);
        } else {
            downloadObject = new DownloadObject(ownerId, itemId);
        }
        // Index 0 is the autoincrement key; toContentValues never writes it, so the database
        // assigns it on insert and it only comes back here as dbId.
        downloadObject.dbId = cursor.getInt(0);
        // Only the text columns 3 to 6 go through StringUtils2.toStr with an empty-string
        // fallback; the other text fields keep exactly what the cursor returns.
        downloadObject.coverUrl = StringUtils2.toStr(cursor.getString(3), "");
        downloadObject.title = StringUtils2.toStr(cursor.getString(4), "");
        downloadObject.saveDir = StringUtils2.toStr(cursor.getString(5), "");
        downloadObject.fileName = StringUtils2.toStr(cursor.getString(6), "");
        downloadObject.totalBytes = cursor.getLong(7);
        downloadObject.fileLength = cursor.getLong(8);
        downloadObject.downloadedBytes = cursor.getLong(9);
        // Enum fields are stored as ordinals and restored through values(), so reordering or
        // removing constants in PausedReason, DisplayType or DownloadStatus changes how existing
        // rows decode. The fallbacks handed to objectToIntOr are the ordinals of MANUALLY,
        // SINGLE_EPISODE and WAITING.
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
        // TextUtils.isEmpty treats null and an empty string alike, so either one makes altFileName
        // take the fileName read from index 6.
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
     * Maps a cache row to a DownloadSource: index 2 becomes filePath, 3 fileName and 4 md5. This
     * is the same pairing cacheValues uses for way codes 18, 19 and 20.
     */
    public static DownloadSource cacheFromCursor(Cursor cursor) {
        DownloadSource source = new DownloadSource();
        source.filePath = cursor.getString(2);
        source.fileName = (cursor.getString(3));
        source.md5 = cursor.getString(4);
        return source;
    }

    /**
     * Builds the values for one cache write. aId is always set, plus at most one data column
     * chosen by way. For example, way 19 yields aId and recommendInfo = source.fileName. Any way
     * other than 18, 19 or 20 yields aId alone, so an update changes nothing else and an insert
     * leaves the three data columns null.
     */
    public static ContentValues cacheValues(String aid, DownloadSource source, int way) {
        ContentValues values = new ContentValues();
        values.put(CACHE_COLUMNS[1], aid);
        if (way == 18) {
            values.put(CACHE_COLUMNS[2], source.filePath);
        } else if (way == 19) {
            values.put(CACHE_COLUMNS[3], source.fileName);
        } else if (way == 20) {
            values.put(CACHE_COLUMNS[4], source.md5);
        }
        return values;
    }

    /**
     * Maps every field except dbId to columns 1 to 34, at the same indexes
     * downloadObjectFromCursor reads, so a written row reads back into the same fields.
     * pausedReason, displayType and status must be non-null because ordinal() is called on each.
     */
    private ContentValues toContentValues(DownloadObject downloadObject, String wayName) {
        ContentValues values = new ContentValues();
        values.put(DOWNLOAD_COLUMNS[1], downloadObject.ownerId);
        values.put(DOWNLOAD_COLUMNS[2], downloadObject.itemId);
        // A null coverUrl is stored as an empty string because its column, downloadUrl, is
        // declared not null. ownerId, itemId and saveDir also go to not-null columns but get no
        // such default.
        values.put(DOWNLOAD_COLUMNS[3], downloadObject.coverUrl == null ? "" : downloadObject.coverUrl);
        values.put(DOWNLOAD_COLUMNS[4], downloadObject.title);
        values.put(DOWNLOAD_COLUMNS[5], downloadObject.saveDir);
        values.put(DOWNLOAD_COLUMNS[6], downloadObject.fileName);
        values.put(DOWNLOAD_COLUMNS[7], downloadObject.totalBytes);
        values.put(DOWNLOAD_COLUMNS[8], downloadObject.fileLength);
        values.put(DOWNLOAD_COLUMNS[9], downloadObject.downloadedBytes);
        values.put(DOWNLOAD_COLUMNS[10], downloadObject.pausedReason.ordinal());
        values.put(DOWNLOAD_COLUMNS[11], downloadObject.displayType.ordinal());
        values.put(DOWNLOAD_COLUMNS[12], downloadObject.url);
        values.put(DOWNLOAD_COLUMNS[13], downloadObject.status.ordinal());
        values.put(DOWNLOAD_COLUMNS[14], Float.valueOf(downloadObject.progress));
        values.put(DOWNLOAD_COLUMNS[15], downloadObject.encryptKey);
        values.put(DOWNLOAD_COLUMNS[16], downloadObject.errorCode);
        values.put(DOWNLOAD_COLUMNS[17], downloadObject.downloadMode);
        values.put(DOWNLOAD_COLUMNS[18], downloadObject.startTime);
        values.put(DOWNLOAD_COLUMNS[19], downloadObject.priority);
        values.put(DOWNLOAD_COLUMNS[20], downloadObject.cookie);
        values.put(DOWNLOAD_COLUMNS[21], downloadObject.episodeTitle);
        values.put(DOWNLOAD_COLUMNS[22], downloadObject.channelId);
        values.put(DOWNLOAD_COLUMNS[23], downloadObject.type);
        values.put(DOWNLOAD_COLUMNS[24], downloadObject.formatSuffix);
        values.put(DOWNLOAD_COLUMNS[25], downloadObject.altFileName);
        values.put(DOWNLOAD_COLUMNS[26], downloadObject.remark);
        values.put(DOWNLOAD_COLUMNS[27], downloadObject.seriesId);
        values.put(DOWNLOAD_COLUMNS[28], downloadObject.finishTime);
        values.put(DOWNLOAD_COLUMNS[29], downloadObject.schemaVersion);
        values.put(DOWNLOAD_COLUMNS[30], downloadObject.quality);
        values.put(DOWNLOAD_COLUMNS[31], downloadObject.extra);
        values.put(DOWNLOAD_COLUMNS[32], downloadObject.lastError);
        values.put(DOWNLOAD_COLUMNS[33], downloadObject.localHash);
        values.put(DOWNLOAD_COLUMNS[34], downloadObject.remoteHash);
        return values;
    }

    /**
     * Loads every row of the download table, with no selection or ordering, and maps each one
     * through downloadObjectFromCursor; a null cursor yields an empty list. The finally closes the
     * cursor even when mapping throws.
     */
    @Override
    public List<DownloadObject> queryDownloads() {

        long startTime, endTime;
        startTime = System.currentTimeMillis();
        List<DownloadObject> downloadObjectList = new ArrayList<>();
        Cursor cursor = dbHelper.queryRows(TABLE_NAME, DOWNLOAD_COLUMNS, null, null, null);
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
     * Returns the first cache row whose aId matches, or null when there is none or the cursor is
     * null. Returning from inside the loop still passes through the finally that closes the
     * cursor.
     */
    public DownloadSource getCache(String aid) {
        DownloadSource source = null;
        String whereClause = CACHE_COLUMNS[1] + "=? ";
        Cursor cursor = dbHelper.queryRows(CACHE_TABLE_NAME, CACHE_COLUMNS, whereClause,
                new String[]{aid}, null);
        if (cursor != null) {
            try {

                while (cursor.moveToNext()) {
                    return cacheFromCursor(cursor);
                }
            } finally {

                cursor.close();
            }
        }
        return source;
    }

    /**
     * Writes one column of the cache row for aid, chosen by way through cacheValues. It inserts
     * when getCache finds nothing and otherwise updates every row with that aId. An update sets
     * only aId and the chosen column, so calls build up a row: way 18 then way 20 for the same aid
     * leaves both videoInfo and commentInfo set. Returns 1 when the insert returns -1, and 0 after
     * an update, for a null source or when the database is not open.
     */
    public int saveCache(String aid, DownloadSource source, int way) {
        // startTime is taken only when logging is enabled, the same condition that guards the
        // elapsed-time log at the end.
        long startTime = 0, endTime;
        if (Logger.isEnabled()) {
            startTime = System.currentTimeMillis();
        }
        int count = 0;
        if (source != null) {
            try {
                dbHelper.beginTransaction();
                ContentValues values = cacheValues(aid, source, way);
                // The open check comes after beginTransaction, so returning here still runs the
                // finally that calls endTransaction.
                if (!dbHelper.isDatabaseOpen())
                    return count;
                long gid;
                DownloadSource source1 = getCache(aid);
                if (source1 == null) {
                    gid = dbHelper.db.insert(CACHE_TABLE_NAME, null, values);
                } else {
                    dbHelper.db.update(CACHE_TABLE_NAME, values, CACHE_COLUMNS[1] + "=? ",
                            new String[]{aid});
                    // gid is set to 0 on the update path so that only an insert returning -1 can
                    // set the result to 1.
                    gid = 0;
                }
                if (gid == -1) {
                    count = 1;
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.debug(TAG, way + "  Exception in deleteDownloadRecordByWhereCondition: ");
            } finally {
                dbHelper.endTransaction();
            }

            if (Logger.isEnabled()) {
                endTime = System.currentTimeMillis();
                Logger.debug(TAG, way + "  " + "updateDownloads use Time:" + (endTime - startTime));
            }
        }
        return count;
    }

    /**
     * Deletes every cache row with the given aId inside a transaction. An exception is only logged
     * and skips setTransactionSuccessful, so the caller gets no failure signal.
     */
    public void deleteCache(String aid) {
        long startTime, endTime;
        startTime = System.currentTimeMillis();
        try {
            dbHelper.beginTransaction();
            dbHelper.deleteRows(CACHE_TABLE_NAME, CACHE_COLUMNS[1] + "=? ",
                    new String[]{aid});
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.debug(TAG, "Exception in deleteDownloadRecordByWhereCondition: " + e);
        } finally {
            dbHelper.endTransaction();
        }
        endTime = System.currentTimeMillis();
        Logger.debug(TAG, "deleteDownloads use Time:" + (endTime - startTime));
    }

    /**
     * Deletes the rows matching each object's itemId and ownerId within one transaction. count
     * grows only when a delete removes exactly one row, so a miss (0 rows) or duplicates (2 or
     * more, all removed) add nothing. count is logged, not returned, and a null list does nothing,
     * not even logging.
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
                    // The arguments follow the clause order: itemId binds tId, then ownerId binds
                    // aId.
                    String whereClause = DOWNLOAD_COLUMNS[2] + "=? and " + DOWNLOAD_COLUMNS[1] + "=? ";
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
     * Inserts one row per object in a single transaction and returns how many inserts returned -1;
     * three objects with the second one failing return 1. No existing tId and aId pair is checked,
     * so storing an object twice adds a second row, which later updates and deletes both match. An
     * exception ends the loop, is logged, and skips setTransactionSuccessful.
     */
    @Override
    public int insertDownloads(List<DownloadObject> downloadList) {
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
     * Overwrites columns 1 to 34 of every row matching each object's tId and aId, inside one
     * transaction. An object with no stored row is not added, since nothing is inserted here. The
     * return value counts update results equal to -1.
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
                    String whereClause = DOWNLOAD_COLUMNS[2] + "=? and " + DOWNLOAD_COLUMNS[1] + "=? ";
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
     * Single-object form of updateDownloads, using the same values and where clause. Returns 1
     * when the update result is -1 and 0 otherwise; a null object returns 0 without opening a
     * transaction.
     */
    public int upstateDownloadRecord(DownloadObject downloadObject) {
        long startTime, endTime;
        startTime = System.currentTimeMillis();

        int count = 0;
        if (downloadObject != null) {
            try {
                dbHelper.beginTransaction();
                ContentValues values = toContentValues(downloadObject, "updateDownloadRecord");
                String whereClause = DOWNLOAD_COLUMNS[2] + "=? and " + DOWNLOAD_COLUMNS[1] + "=? ";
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
