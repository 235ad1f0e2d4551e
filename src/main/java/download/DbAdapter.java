/*
 * Wraps one SQLiteOpenHelper-backed database holding the download tables, shared by every table
 * object built on the same adapter. The database opens only through initialize or isDatabaseOpen,
 * and the public db field is used directly by callers as well as by the helper methods. Those
 * helpers return -1, 0 or null instead of throwing when the database is unavailable or a statement
 * fails. Creating the schema and upgrading it to version 9 are handled by the inner helper.
 */
package download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util2.Logger;
import com.obdezo.StringUtils2;

class DbAdapter {
    private static final String TAG = "DBAdapter";

    /**
     * 数据库名字
     */
    public static final String DB_NAME = "download.db";
    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 9;
    private DbOpenHelper dbHelper;
    private Context context;
    /**
     * Shared handle; stays null until openDatabase succeeds, and after closeDatabase it still
     * holds the closed instance.
     */
    public SQLiteDatabase db;

    /**
     * Building the helper does not touch the file; the database is created or upgraded on the
     * first open.
     */
    public DbAdapter(Context context) {
        this.context = context;
        this.dbHelper = new DbOpenHelper(this.context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Opens writable on demand when no handle exists yet, but a handle that was closed is not
     * reopened here.
     */
    public boolean isDatabaseOpen() {
        if (db == null) {
            openDatabase(false);
        }
        return db != null && db.isOpen();
    }

    /**
     * Opens only when the field is null; a failed open leaves it null so later calls see the
     * database as unavailable.
     */
    protected void openDatabase(boolean readOnly) {
        try {
            if (db == null)
                db = readOnly ? dbHelper.getReadableDatabase() : dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            db = null;
        }
    }

    /**
     * The three transaction helpers do nothing when db is null and swallow exceptions, so callers
     * must keep the begin, setTransactionSuccessful, end order; ending without marking success
     * rolls back.
     */
    protected void beginTransaction() {
        try {
            if (db != null) {
                db.beginTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void setTransactionSuccessful() {
        try {
            if (db != null) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void endTransaction() {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * CONFLICT_REPLACE deletes any row that clashes on a unique key before inserting; the result
     * is the new row id, or -1 if the database is closed or the insert throws.
     */
    public long insertRow(String table, ContentValues values) {
        if (db == null || !db.isOpen()) {
            return -1;
        }
        long id = -1;
        try {
            id = db.insertWithOnConflict(table, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Logger.debug(TAG, "Exception in insert: " + e);
        }
        return id;
    }

    /**
     * Returns 0 when the database is closed, the table is null or there are no values; otherwise
     * the affected row count.
     */
    public int updateRows(String table, ContentValues values, String whereClause,
                          String[] whereArgs) {
        if (db == null || !db.isOpen() || table == null) {
            return 0;
        }
        if (values == null || values.size() <= 0) {
            return 0;
        }
        int id = 0;
        try {
            id = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.debug(TAG, "Exception in update: " + e);
        }
        return id;
    }

    public int deleteRows(String table, String whereClause, String[] whereArgs) {
        if (db == null || !db.isOpen() || table == null) {
            return 0;
        }
        int id = 0;
        try {
            id = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.debug(TAG, "Exception in delete: " + e);
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Runs a distinct query, so identical rows collapse into one; returns null when closed or on
     * failure, and the caller must close the cursor.
     */
    public Cursor queryRows(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if (db == null || !db.isOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(true, table, columns, selection, selectionArgs, null,
                    null, orderBy, null);
        } catch (Exception e) {
            Logger.debug(TAG, "Exception in query: " + e);
            e.printStackTrace();
        }

        return cursor;
    }


    public void closeDatabase() {
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialize() {
        openDatabase(false);
    }

    /**
     * Closes the database as well as the cursor, affecting every table sharing this adapter.
     */
    public void releaseCursor(Cursor cursor) {
        closeCursor(cursor, true);
    }

    public void closeCursor(Cursor cursor, boolean isCloseDb) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (isCloseDb) {
            closeDatabase();
        }
    }

    /**
     * 数据库帮助类
     */
    private class DbOpenHelper extends SQLiteOpenHelper {
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        private void execSql(SQLiteDatabase db, String sql) {
            execSqls(db, sql, null);
        }

        /**
         * Runs up to two statements in order, skipping empty ones, and logs them.
         */
        private void execSqls(SQLiteDatabase db, String sql1, String sql2) {
            if (db != null) {
                if (!StringUtils2.isEmpty(sql1))
                    db.execSQL(sql1);
                if (!StringUtils2.isEmpty(sql2))
                    db.execSQL(sql2);
                Logger.debug(TAG, "BaseDBHelper exec sql:" + sql1
                        + (StringUtils2.isEmpty(sql2) ? "" : "\n" + sql2));
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            Logger.debug(TAG, "BaseDBHelper open");
            super.onOpen(db);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.debug(TAG, "BaseDBHelper onCreate start...");
            execSqls(db, DownloadRecordDb.CREATE_DOWNLOAD_TABLE, null);
            execSqls(db, DownloadRecordDb.CREATE_CACHE_TABLE, null);
            execSqls(db, ShortDownloadRecordDb.CREATE_TABLE, null);
            execSqls(db, ApkDownloadRecordOperator.CREATE_TABLE_SQL, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
            Logger.debug(TAG, "BaseDBHelper onUpgrade from version " + fromVersion + " to " + toVersion
            );
            switch (fromVersion) {
                case 5:
                    execSql(db, "alter table download_tbl add column " + DownloadRecordDb.DOWNLOAD_COLUMNS[33] + " text");
                    execSql(db, "alter table download_tbl add column " + DownloadRecordDb.DOWNLOAD_COLUMNS[34] + " text");
                    // fall through
                case 6:
                    execSqls(db, ShortDownloadRecordDb.CREATE_TABLE, null);
                    // fall through
                case 7:
                case 8:
                    execSqls(db, ApkDownloadRecordOperator.CREATE_TABLE_SQL, null);
                    break;
                default:
                    break;
            }

        }
    }

}
