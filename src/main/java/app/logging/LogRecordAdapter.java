/*
 * Maps LogRecord to the `LoggerModel` table for DBFlow: it creates the table, turns records into
 * bound statement arguments and ContentValues, reads them back from cursors, and builds the
 * primary-key condition on _id. Inserts leave out _id so SQLite assigns it, and the new key comes
 * back through updateAutoIncrement. The static Property fields are the typed column handles that
 * DbFlowLogStore uses to build its where, update and order clauses. Column positions in the bind
 * methods must match the placeholder order in the SQL strings further down.
 */
package app.logging;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class LogRecordAdapter extends ModelAdapter {
    public LogRecordAdapter(DatabaseDefinition forDatabase) {
        super(forDatabase);
    }
    
    @Override
    public final Class<LogRecord> getModelClass() {
        return LogRecord.class;
    }
    
    @Override
    public final String getTableName() {
        // Backtick-quoted, matching the name used in every SQL string below.
        return "`LoggerModel`";
    }
    
    public final LogRecord newInstance() {
        return new LogRecord();
    }
    
    @Override
    public final OperatorGroup getPrimaryConditionClause(Object model) {
        return primaryCondition((LogRecord) model);
    }
    
    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // With INSERT OR REPLACE, a row already holding the same _id is replaced, not rejected.
        return ConflictAction.REPLACE;
    }
    
    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }
    
    @Override
    public final Property getProperty(String quoted) {
        // quoteIfNeeded adds backticks when missing, so "_id" and "`_id`" both resolve to ID; any
        // other name throws.
        switch (QueryBuilder.quoteIfNeeded(quoted)) {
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
    public final void updateAutoIncrement(Object model, Number id) {
        // Called with the key SQLite generated; intValue keeps only the low 32 bits of a long.
        setId((LogRecord) model, id);
    }
    
    public final void setId(LogRecord model, Number newId) {
        model.setId(newId.intValue());
    }
    
    @Override
    public final Number getAutoIncrementingId(Object model) {
        return getId((LogRecord) model);
    }
    
    public final Number getId(LogRecord model) {
        return model.getId();
    }
    
    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }
    
    @Override
    public final ModelSaver<LogRecord> createSingleModelSaver() {
        // The auto-increment saver routes saves so the generated _id is written back into the
        // model.
        return new AutoIncrementModelSaver<LogRecord>();
    }
    
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMNS;
    }
    
    @Override
    public final void bindToContentValues(ContentValues values, Object model) {
        // Includes _id, unlike bindToInsertValues, which leaves it out so the database picks the
        // key.
        toContentValuesWithId(values, (LogRecord) model);
    }
    
    @Override
    public final void bindToInsertValues(ContentValues values, Object model) {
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
    public final void bindToStatement(DatabaseStatement statement, Object model) {
        bindIdAndValues(statement, (LogRecord) model);
    }
    
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (LogRecord) model);
    }
    
    /**
     * Binds the seven non-key columns at positions start+1 to start+7. With start 0 they fill the
     * seven placeholders of the insert query; with start 1 (from bindIdAndValues) they fill 2 to
     * 8, after _id at 1 in the compiled query.
     */
    public final void bindToStatement(DatabaseStatement statement, LogRecord model, int start) {
        statement.bindStringOrNull(start + 1, model.getData());
        statement.bindLong(start + 2, model.getRetry());
        statement.bindLong(start + 3, model.getType());
        statement.bindLong(start + 4, model.getArg1());
        statement.bindLong(start + 5, model.getArg2());
        statement.bindStringOrNull(start + 6, model.getArg3());
        statement.bindStringOrNull(start + 7, model.getArg4());
    }
    
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindToStatement(statement, (LogRecord) model, start);
    }
    
    public final void bindIdAndValues(DatabaseStatement statement, LogRecord model) {
        statement.bindLong(1, model.getId());
        bindToStatement(statement, model, 1);
    }
    
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateStatement(statement, (LogRecord) model);
    }
    
    /**
     * Nine placeholders: 1 to 8 are the SET values and 9 is the WHERE key. _id is bound in both,
     * so the row keeps its key.
     */
    public final void bindUpdateStatement(DatabaseStatement statement, LogRecord model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getData());
        statement.bindLong(3, model.getRetry());
        statement.bindLong(4, model.getType());
        statement.bindLong(5, model.getArg1());
        statement.bindLong(6, model.getArg2());
        statement.bindStringOrNull(7, model.getArg3());
        statement.bindStringOrNull(8, model.getArg4());
        statement.bindLong(9, model.getId());
    }
    
    public final void bindDeleteStatement(DatabaseStatement statement, LogRecord model) {
        // Only argument of the delete query, its single _id placeholder.
        statement.bindLong(1, model.getId());
    }
    
    @Override
    public final String getInsertStatementQuery() {
        // No _id column, so AUTOINCREMENT assigns the key on insert.
        return "INSERT OR REPLACE INTO `LoggerModel`(`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR REPLACE INTO `LoggerModel`(`_id`,`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getUpdateStatementQuery() {
        // OR REPLACE removes any row that would clash on a unique constraint, rather than failing
        // the update.
        return "UPDATE OR REPLACE `LoggerModel` SET `_id`=?,`_data`=?,`_retry`=?,`_type`=?,`_arg1`=?,`_arg2`=?,`_arg3`=?,`_arg4`=? WHERE `_id`=?";
    }
    
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LoggerModel` WHERE `_id`=?";
    }
    
    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing keys of deleted rows, so ids keep rising and
        // removing everything up to a given id does not catch newer records.
        return "CREATE TABLE IF NOT EXISTS `LoggerModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `_data` TEXT, `_retry` INTEGER, `_type` INTEGER, `_arg1` INTEGER, `_arg2` INTEGER, `_arg3` TEXT, `_arg4` TEXT)";
    }
    
    @Override
    public final void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (LogRecord) model);
    }
    
    public final void loadFromCursor(FlowCursor cursor, LogRecord model) {
        // Missing or NULL columns fall back to 0 for ints and null for strings.
        model.setId(cursor.getIntOrDefault("_id"));
        model.setData(cursor.getStringOrDefault("_data"));
        model.setRetry(cursor.getIntOrDefault("_retry"));
        model.setType(cursor.getIntOrDefault("_type"));
        model.setArg1(cursor.getIntOrDefault("_arg1"));
        model.setArg2(cursor.getIntOrDefault("_arg2"));
        model.setArg3(cursor.getStringOrDefault("_arg3"));
        model.setArg4(cursor.getStringOrDefault("_arg4"));
    }
    
    @Override
    public final boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return hasRecord((LogRecord) model, databaseWrapper);
    }
    
    public final boolean hasRecord(LogRecord model, DatabaseWrapper databaseWrapper) {
        // The id check short-circuits: a record with _id 0 counts as absent without running a
        // query.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(LogRecord.class)
                .where(primaryCondition(model))
                .hasData(databaseWrapper);
    }
    
    /**
     * Matches on _id alone; used by getPrimaryConditionClause and hasRecord.
     */
    public final OperatorGroup primaryCondition(LogRecord model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }
    
    /**
     * Names are unquoted here; getProperty accepts both forms.
     */
    public static final Property<Integer> ID = new Property<Integer>(LogRecord.class, "_id");
    public static final Property<String> DATA = new Property<String>(LogRecord.class, "_data");
    public static final Property<Integer> RETRY = new Property<Integer>(LogRecord.class, "_retry");
    public static final Property<Integer> TYPE = new Property<Integer>(LogRecord.class, "_type");
    public static final Property<Integer> ARG1 = new Property<Integer>(LogRecord.class, "_arg1");
    public static final Property<Integer> ARG2 = new Property<Integer>(LogRecord.class, "_arg2");
    public static final Property<String> ARG3 = new Property<String>(LogRecord.class, "_arg3");
    public static final Property<String> ARG4 = new Property<String>(LogRecord.class, "_arg4");
    /**
     * Same column order as the creation query.
     */
    public static final IProperty[] ALL_COLUMNS = new IProperty[]{ID, DATA, RETRY, TYPE, ARG1, ARG2, ARG3, ARG4};
}
