package app.logging;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.language.u_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.structure.g_2;

import ed.i_2;
import ed.j_2;

/**
 * Maps LogRecord to the LoggerModel table. Column names, SQL strings and bind indexes must agree.
 * Adding a column means changing toContentValues, bindToStatement, bindUpdateStatement,
 * loadFromCursor, the CREATE statement and ALL_COLUMNS together.
 */
public final class LogRecordAdapter extends g_2 {
    public LogRecordAdapter(com.raizlabs.android.dbflow.config.c_2 forDatabase) {
        super(forDatabase);
    }
    
    @Override
    public final Class<LogRecord> a() {
        return LogRecord.class;
    }
    
    @Override
    public final String b() {
        return "`LoggerModel`";
    }
    
    @Override
    public final Object n() {
        return newInstance();
    }
    
    public final LogRecord newInstance() {
        return new LogRecord();
    }
    
    @Override
    public final u_2 b(Object model) {
        return primaryCondition((LogRecord) model);
    }
    
    /**
     * On a primary key clash, insert and update both replace the existing row.
     */
    @Override
    public final ConflictAction d() {
        return ConflictAction.REPLACE;
    }
    
    @Override
    public final ConflictAction e() {
        return ConflictAction.REPLACE;
    }
    
    /**
     * The quoted column name selects its property. Any unknown name throws, so names must keep
     * their backticks and leading underscore.
     */
    @Override
    public final dy.c_2 a(String quoted) {
        switch (com.raizlabs.android.dbflow.sql.c_2.f(quoted)) {
            case "`_id`":
                return ID;
            case "`_data`":
                return DATA;
            case "`_retry`":
                return RETRY;
            case "`_type`":
                return TYPE;
            case "`_arg1`":
                return ARG1;
            case "`_arg2`":
                return ARG2;
            case "`_arg3`":
                return ARG3;
            case "`_arg4`":
                return ARG4;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    
    @Override
    public final void a(Object model, Number id) {
        setId((LogRecord) model, id);
    }
    
    public final void setId(LogRecord model, Number newId) {
        model.setId(newId.intValue());
    }
    
    @Override
    public final Number a_(Object model) {
        return getId((LogRecord) model);
    }
    
    public final Number getId(LogRecord model) {
        return model.getId();
    }
    
    @Override
    public final String f() {
        return "_id";
    }
    
    @Override
    public final eb.d_2<LogRecord> g() {
        return new eb.a_2<LogRecord>();
    }
    
    @Override
    public final dy.a_2[] h() {
        return ALL_COLUMNS;
    }
    
    @Override
    public final void a(ContentValues values, Object model) {
        toContentValuesWithId(values, (LogRecord) model);
    }
    
    @Override
    public final void b(ContentValues values, Object model) {
        toContentValues(values, (LogRecord) model);
    }
    
    public final void toContentValues(ContentValues values, LogRecord model) {
        values.put("`_data`", model.getData());
        values.put("`_retry`", model.getRetry());
        values.put("`_type`", model.getType());
        values.put("`_arg1`", model.getArg1());
        values.put("`_arg2`", model.getArg2());
        values.put("`_arg3`", model.getArg3());
        values.put("`_arg4`", model.getArg4());
    }
    
    public final void toContentValuesWithId(ContentValues values, LogRecord model) {
        values.put("`_id`", model.getId());
        toContentValues(values, model);
    }
    
    @Override
    public final void a(ed.g_2 statement, Object model) {
        bindIdAndValues(statement, (LogRecord) model);
    }
    
    @Override
    public final void b(ed.g_2 statement, Object model) {
        bindDeleteStatement(statement, (LogRecord) model);
    }
    
    /**
     * start is the number of placeholders already bound. Data lands at start+1 and arg4 at
     * start+7. With start 1 after the id, that gives indexes 2 to 8 of the eight-column insert.
     */
    public final void bindToStatement(ed.g_2 statement, LogRecord model, int start) {
        statement.b(start + 1, model.getData());
        statement.a(start + 2, model.getRetry());
        statement.a(start + 3, model.getType());
        statement.a(start + 4, model.getArg1());
        statement.a(start + 5, model.getArg2());
        statement.b(start + 6, model.getArg3());
        statement.b(start + 7, model.getArg4());
    }
    
    @Override
    public final void a(ed.g_2 statement, Object model, int start) {
        bindToStatement(statement, (LogRecord) model, start);
    }
    
    public final void bindIdAndValues(ed.g_2 statement, LogRecord model) {
        statement.a(1, model.getId());
        bindToStatement(statement, model, 1);
    }
    
    @Override
    public final void c(ed.g_2 statement, Object model) {
        bindUpdateStatement(statement, (LogRecord) model);
    }
    
    /**
     * Nine placeholders: 1 to 8 follow the SET order, and 9 is the WHERE id. The id is bound twice
     * so the row keeps its key.
     */
    public final void bindUpdateStatement(ed.g_2 statement, LogRecord model) {
        statement.a(1, model.getId());
        statement.b(2, model.getData());
        statement.a(3, model.getRetry());
        statement.a(4, model.getType());
        statement.a(5, model.getArg1());
        statement.a(6, model.getArg2());
        statement.b(7, model.getArg3());
        statement.b(8, model.getArg4());
        statement.a(9, model.getId());
    }
    
    public final void bindDeleteStatement(ed.g_2 statement, LogRecord model) {
        statement.a(1, model.getId());
    }
    
    /**
     * This insert leaves _id out so SQLite assigns it; the next statement includes the id for
     * records that already have one.
     */
    @Override
    public final String i() {
        return "INSERT OR REPLACE INTO `LoggerModel`(`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String j() {
        return "INSERT OR REPLACE INTO `LoggerModel`(`_id`,`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String k() {
        return "UPDATE OR REPLACE `LoggerModel` SET `_id`=?,`_data`=?,`_retry`=?,`_type`=?,`_arg1`=?,`_arg2`=?,`_arg3`=?,`_arg4`=? WHERE `_id`=?";
    }
    
    @Override
    public final String l() {
        return "DELETE FROM `LoggerModel` WHERE `_id`=?";
    }
    
    @Override
    public final String m() {
        return "CREATE TABLE IF NOT EXISTS `LoggerModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `_data` TEXT, `_retry` INTEGER, `_type` INTEGER, `_arg1` INTEGER, `_arg2` INTEGER, `_arg3` TEXT, `_arg4` TEXT)";
    }
    
    @Override
    public final void a(j_2 cursor, Object model) {
        loadFromCursor(cursor, (LogRecord) model);
    }
    
    public final void loadFromCursor(j_2 cursor, LogRecord model) {
        model.setId(cursor.b("_id"));
        model.setData(cursor.a("_data"));
        model.setRetry(cursor.b("_retry"));
        model.setType(cursor.b("_type"));
        model.setArg1(cursor.b("_arg1"));
        model.setArg2(cursor.b("_arg2"));
        model.setArg3(cursor.a("_arg3"));
        model.setArg4(cursor.a("_arg4"));
    }
    
    @Override
    public final boolean a(Object model, i_2 databaseWrapper) {
        return hasRecord((LogRecord) model, databaseWrapper);
    }
    
    /**
     * An id of 0 or less counts as never saved, and the query is skipped. Otherwise a row with
     * that id must exist.
     */
    public final boolean hasRecord(LogRecord model, i_2 databaseWrapper) {
        return model.getId() > 0 && x_2.b()
                .a(LogRecord.class)
                .a(primaryCondition(model))
                .f(databaseWrapper);
    }
    
    public final u_2 primaryCondition(LogRecord model) {
        u_2 clause = u_2.i();
        clause.b(ID.b(model.getId()));
        return clause;
    }
    
    public static final dy.c_2<Integer> ID = new dy.c_2<Integer>(LogRecord.class, "_id");
    public static final dy.c_2<String> DATA = new dy.c_2<String>(LogRecord.class, "_data");
    public static final dy.c_2<Integer> RETRY = new dy.c_2<Integer>(LogRecord.class, "_retry");
    public static final dy.c_2<Integer> TYPE = new dy.c_2<Integer>(LogRecord.class, "_type");
    public static final dy.c_2<Integer> ARG1 = new dy.c_2<Integer>(LogRecord.class, "_arg1");
    public static final dy.c_2<Integer> ARG2 = new dy.c_2<Integer>(LogRecord.class, "_arg2");
    public static final dy.c_2<String> ARG3 = new dy.c_2<String>(LogRecord.class, "_arg3");
    public static final dy.c_2<String> ARG4 = new dy.c_2<String>(LogRecord.class, "_arg4");
    /**
     * Order matches the column order of the table.
     */
    public static final dy.a_2[] ALL_COLUMNS = new dy.a_2[]{ID, DATA, RETRY, TYPE, ARG1, ARG2, ARG3, ARG4};
}
