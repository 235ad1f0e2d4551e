package com.mirovex.v1.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DBFlow adapter mapping StatisticsDeliverModel to its table; getter and column names match one to
 * one.
 */
public final class StatisticsDeliverModelAdapter extends ModelAdapter<StatisticsDeliverModel> {

  public static final Property<Integer> id = new Property<Integer>(StatisticsDeliverModel.class, "_id");

  public static final Property<String> data = new Property<String>(StatisticsDeliverModel.class, "data");

  public static final Property<Integer> type = new Property<Integer>(StatisticsDeliverModel.class, "type");

  public static final Property<Integer> retry = new Property<Integer>(StatisticsDeliverModel.class, "retry");

  public static final Property<String> arg1 = new Property<String>(StatisticsDeliverModel.class, "arg1");

  public static final Property<Integer> arg2 = new Property<Integer>(StatisticsDeliverModel.class, "arg2");

  public static final Property<Integer> argStr1 = new Property<Integer>(StatisticsDeliverModel.class, "argStr1");

  public static final Property<Integer> argStr2 = new Property<Integer>(StatisticsDeliverModel.class, "argStr2");

  /**
   * Order matches the CREATE TABLE column order in getCreationQuery().
   */
  public static final IProperty[] allColumns = new IProperty[] {id,data,type,retry,arg1,arg2,argStr1,argStr2};

  public StatisticsDeliverModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  // Model class of this table.
  @Override
  public final Class<StatisticsDeliverModel> getModelClass() {
    return StatisticsDeliverModel.class;
  }

  // Quoted table name.
  @Override
  public final String getTableName() {
    return "`StatisticsDeliverModel`";
  }

  // New empty model instance.
  @Override
  public final StatisticsDeliverModel newInstance() {
    return new StatisticsDeliverModel();
  }

  /**
   * Insert conflicts replace the existing row, matching the INSERT OR REPLACE statements.
   */
  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  /**
   * Update conflicts also replace, matching UPDATE OR REPLACE in getUpdateStatementQuery().
   */
  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  // Column property by (quoted or unquoted) column name.
  @Override
  public final Property getProperty(String name) {
    // The name is normalised to its backtick-quoted form first, so "data" and "`data`" both match.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`_id`": {
        return id;
      }
      case "`data`": {
        return data;
      }
      case "`type`": {
        return type;
      }
      case "`retry`": {
        return retry;
      }
      case "`arg1`": {
        return arg1;
      }
      case "`arg2`": {
        return arg2;
      }
      case "`argStr1`": {
        return argStr1;
      }
      case "`argStr2`": {
        return argStr2;
      }
      default: {
        // Any name outside these eight columns fails rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  // Stores the auto-increment primary key on the model.
  @Override
  public final void updateAutoIncrement(StatisticsDeliverModel model, Number value) {
    // The key is narrowed to int; a row id above Integer.MAX_VALUE would wrap.
    model.setId(((Number)value).intValue());
  }

  // Reads the auto-increment primary key from the model.
  @Override
  public final Number getAutoIncrementingId(StatisticsDeliverModel model) {
    return model.getId();
  }

  // Name of the auto-increment primary key column.
  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  /**
   * Cache for loaded models of this table.
   */
  @Override
  public final ModelSaver<StatisticsDeliverModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  // All column properties.
  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  // Column values without the primary key.
  @Override
  public final void bindToInsertValues(ContentValues contentValues, StatisticsDeliverModel model) {
    contentValues.put("`data`", model.getData());
    contentValues.put("`type`", model.getType());
    contentValues.put("`retry`", model.getRetry());
    contentValues.put("`arg1`", model.getArg1());
    contentValues.put("`arg2`", model.getArg2());
    contentValues.put("`argStr1`", model.getArgStr1());
    contentValues.put("`argStr2`", model.getArgStr2());
  }

  // Column values including the primary key.
  @Override
  public final void bindToContentValues(ContentValues contentValues, StatisticsDeliverModel model) {
    contentValues.put("`_id`", model.getId());
    this.bindToInsertValues(contentValues, model);
  }

  // Binds the non-key columns, starting after the given index.
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StatisticsDeliverModel model,
      int start) {
    // Indexes 1..7 follow the column order of getInsertStatementQuery(); with start 1 they land at 2..8 for getCompiledStatementQuery(). Only
    // data and arg1 are bound as text.
    statement.bindStringOrNull(1 + start, model.getData());
    statement.bindLong(2 + start, model.getType());
    statement.bindLong(3 + start, model.getRetry());
    statement.bindStringOrNull(4 + start, model.getArg1());
    statement.bindLong(5 + start, model.getArg2());
    statement.bindLong(6 + start, model.getArgStr1());
    statement.bindLong(7 + start, model.getArgStr2());
  }

  // Binds the insert statement including the primary key.
  @Override
  public final void bindToStatement(DatabaseStatement statement, StatisticsDeliverModel model) {
    // Slot 1 takes `_id`, so the remaining columns are shifted by one.
    statement.bindLong(1, model.getId());
    this.bindToInsertStatement(statement, model, 1);
  }

  // Binds the update statement; the last argument is the key of the WHERE clause.
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StatisticsDeliverModel model) {
    // Eight SET values come first, then slot 9 for the WHERE key; binding the same id keeps the
    // row's key unchanged.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getData());
    statement.bindLong(3, model.getType());
    statement.bindLong(4, model.getRetry());
    statement.bindStringOrNull(5, model.getArg1());
    statement.bindLong(6, model.getArg2());
    statement.bindLong(7, model.getArgStr1());
    statement.bindLong(8, model.getArgStr2());
    statement.bindLong(9, model.getId());
  }

  // Binds the delete statement.
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StatisticsDeliverModel model) {
    statement.bindLong(1, model.getId());
  }

  /**
   * Insert without `_id`, so SQLite assigns the next AUTOINCREMENT value.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`data`,`type`,`retry`,`arg1`,`arg2`,`argStr1`,`argStr2`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * Insert with an explicit `_id`; an existing row with that id is replaced.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`_id`,`data`,`type`,`retry`,`arg1`,`arg2`,`argStr1`,`argStr2`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `StatisticsDeliverModel` SET `_id`=?,`data`=?,`type`=?,`retry`=?,`arg1`=?,`arg2`=?,`argStr1`=?,`argStr2`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StatisticsDeliverModel` WHERE `_id`=?";
  }

  /**
   * AUTOINCREMENT means ids of deleted rows are not reused.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StatisticsDeliverModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` TEXT, `type` INTEGER, `retry` INTEGER, `arg1` TEXT, `arg2` INTEGER, `argStr1` INTEGER, `argStr2` INTEGER)";
  }

  // Fills the model from the current cursor row.
  @Override
  public final void loadFromCursor(FlowCursor cursor, StatisticsDeliverModel model) {
    // Column reads must match the names in getCreationQuery(); a renamed column would no longer be found here.
    model.setId(cursor.getIntOrDefault("_id"));
    model.setData(cursor.getStringOrDefault("data"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setRetry(cursor.getIntOrDefault("retry"));
    model.setArg1(cursor.getStringOrDefault("arg1"));
    model.setArg2(cursor.getIntOrDefault("arg2"));
    model.setArgStr1(cursor.getIntOrDefault("argStr1"));
    model.setArgStr2(cursor.getIntOrDefault("argStr2"));
  }

  // Whether a row with the model's primary key is stored.
  @Override
  public final boolean exists(StatisticsDeliverModel model, DatabaseWrapper managerRunner) {
    // Ids of 0 or below count as unsaved, so no query runs for them.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(StatisticsDeliverModel.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(managerRunner);
  }

  // Condition matching the model's primary key.
  @Override
  public final OperatorGroup getPrimaryConditionClause(StatisticsDeliverModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id is already an int, so the cast changes nothing.
    clause.and(id.eq((int)(model.getId())));
    return clause;
  }
}
