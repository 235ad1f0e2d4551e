package com.mirovex.v1.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.u_2;
import com.raizlabs.android.dbflow.sql.language.w_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import dy.a_2;
import dy.c_2;
import ed.g_2;
import ed.i_2;
import ed.j_2;

/**
 * DBFlow adapter mapping StatisticsDeliverModel to its table; getter and column names match one to
 * one.
 */
public final class StatisticsDeliverModelAdapter extends ModelAdapter<StatisticsDeliverModel> {

  public static final c_2<Integer> id = new c_2<Integer>(StatisticsDeliverModel.class, "_id");

  public static final c_2<String> data = new c_2<String>(StatisticsDeliverModel.class, "data");

  public static final c_2<Integer> type = new c_2<Integer>(StatisticsDeliverModel.class, "type");

  public static final c_2<Integer> retry = new c_2<Integer>(StatisticsDeliverModel.class, "retry");

  public static final c_2<Integer> arg1 = new c_2<Integer>(StatisticsDeliverModel.class, "arg1");

  public static final c_2<Integer> arg2 = new c_2<Integer>(StatisticsDeliverModel.class, "arg2");

  public static final c_2<Integer> argStr1 = new c_2<Integer>(StatisticsDeliverModel.class, "argStr1");

  public static final c_2<Integer> argStr2 = new c_2<Integer>(StatisticsDeliverModel.class, "argStr2");

  /**
   * Order matches the CREATE TABLE column order in m().
   */
  public static final a_2[] allColumns = new a_2[] {id,data,type,retry,arg1,arg2,argStr1,argStr2};

  public StatisticsDeliverModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  // Model class of this table.
  @Override
  public final Class<StatisticsDeliverModel> a() {
    return StatisticsDeliverModel.class;
  }

  // Quoted table name.
  @Override
  public final String b() {
    return "`StatisticsDeliverModel`";
  }

  // New empty model instance.
  @Override
  public final StatisticsDeliverModel n() {
    return new StatisticsDeliverModel();
  }

  /**
   * Insert conflicts replace the existing row, matching the INSERT OR REPLACE statements.
   */
  @Override
  public final ConflictAction d() {
    return ConflictAction.REPLACE;
  }

  /**
   * Update conflicts also replace, matching UPDATE OR REPLACE in k().
   */
  @Override
  public final ConflictAction e() {
    return ConflictAction.REPLACE;
  }

  // Column property by (quoted or unquoted) column name.
  @Override
  public final c_2 a(String name) {
    // The name is normalised to its backtick-quoted form first, so "data" and "`data`" both match.
    switch (com.raizlabs.android.dbflow.sql.c_2.f(name)) {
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
  public final void a(StatisticsDeliverModel model, Number value) {
    // The key is narrowed to int; a row id above Integer.MAX_VALUE would wrap.
    model.setId(((Number)value).intValue());
  }

  // Reads the auto-increment primary key from the model.
  @Override
  public final Number a_(StatisticsDeliverModel model) {
    return model.getId();
  }

  // Name of the auto-increment primary key column.
  @Override
  public final String f() {
    return "_id";
  }

  /**
   * Cache for loaded models of this table.
   */
  @Override
  public final eb.d_2<StatisticsDeliverModel> g() {
    return new eb.a_2<>();
  }

  // All column properties.
  @Override
  public final a_2[] h() {
    return allColumns;
  }

  // Column values without the primary key.
  @Override
  public final void b(ContentValues contentValues, StatisticsDeliverModel model) {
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
  public final void a(ContentValues contentValues, StatisticsDeliverModel model) {
    contentValues.put("`_id`", model.getId());
    this.b(contentValues, model);
  }

  // Binds the non-key columns, starting after the given index.
  @Override
  public final void a(g_2 statement, StatisticsDeliverModel model,
      int start) {
    // Indexes 1..7 follow the column order of i(); with start 1 they land at 2..8 for j(). Only
    // data is bound as text.
    statement.b(1 + start, model.getData());
    statement.a(2 + start, model.getType());
    statement.a(3 + start, model.getRetry());
    statement.a(4 + start, model.getArg1());
    statement.a(5 + start, model.getArg2());
    statement.a(6 + start, model.getArgStr1());
    statement.a(7 + start, model.getArgStr2());
  }

  // Binds the insert statement including the primary key.
  @Override
  public final void a(g_2 statement, StatisticsDeliverModel model) {
    // Slot 1 takes `_id`, so the remaining columns are shifted by one.
    statement.a(1, model.getId());
    this.a(statement, model, 1);
  }

  // Binds the update statement; the last argument is the key of the WHERE clause.
  @Override
  public final void c(g_2 statement, StatisticsDeliverModel model) {
    // Eight SET values come first, then slot 9 for the WHERE key; binding the same id keeps the
    // row's key unchanged.
    statement.a(1, model.getId());
    statement.b(2, model.getData());
    statement.a(3, model.getType());
    statement.a(4, model.getRetry());
    statement.a(5, model.getArg1());
    statement.a(6, model.getArg2());
    statement.a(7, model.getArgStr1());
    statement.a(8, model.getArgStr2());
    statement.a(9, model.getId());
  }

  // Binds the delete statement.
  @Override
  public final void b(g_2 statement, StatisticsDeliverModel model) {
    statement.a(1, model.getId());
  }

  /**
   * Insert without `_id`, so SQLite assigns the next AUTOINCREMENT value.
   */
  @Override
  public final String i() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`data`,`type`,`retry`,`arg1`,`arg2`,`argStr1`,`argStr2`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * Insert with an explicit `_id`; an existing row with that id is replaced.
   */
  @Override
  public final String j() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`_id`,`data`,`type`,`retry`,`arg1`,`arg2`,`argStr1`,`argStr2`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String k() {
    return "UPDATE OR REPLACE `StatisticsDeliverModel` SET `_id`=?,`data`=?,`type`=?,`retry`=?,`arg1`=?,`arg2`=?,`argStr1`=?,`argStr2`=? WHERE `_id`=?";
  }

  @Override
  public final String l() {
    return "DELETE FROM `StatisticsDeliverModel` WHERE `_id`=?";
  }

  /**
   * AUTOINCREMENT means ids of deleted rows are not reused.
   */
  @Override
  public final String m() {
    return "CREATE TABLE IF NOT EXISTS `StatisticsDeliverModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` TEXT, `type` INTEGER, `retry` INTEGER, `arg1` INTEGER, `arg2` INTEGER, `argStr1` INTEGER, `argStr2` INTEGER)";
  }

  // Fills the model from the current cursor row.
  @Override
  public final void a(j_2 cursor, StatisticsDeliverModel model) {
    // Column reads must match the names in m(); a renamed column would no longer be found here.
    model.setId(cursor.b("_id"));
    model.setData(cursor.a("data"));
    model.setType(cursor.b("type"));
    model.setRetry(cursor.b("retry"));
    model.setArg1(cursor.b("arg1"));
    model.setArg2(cursor.b("arg2"));
    model.setArgStr1(cursor.b("argStr1"));
    model.setArgStr2(cursor.b("argStr2"));
  }

  // Whether a row with the model's primary key is stored.
  @Override
  public final boolean a(StatisticsDeliverModel model, i_2 managerRunner) {
    // Ids of 0 or below count as unsaved, so no query runs for them.
    return model.getId() > 0 && x_2.b()
    .a(StatisticsDeliverModel.class).a(new w_2[]{b(model)}).f(managerRunner);
  }

  // Condition matching the model's primary key.
  @Override
  public final u_2 b(StatisticsDeliverModel model) {
    u_2 clause = u_2.i();
    // The id is already an int, so the cast changes nothing.
    clause.b(id.b((int)(model.getId())));
    return clause;
  }
}
