/*
 * Maps BbAdBean objects to the `BbAdBean` SQLite table for DBFlow, with one Property per column,
 * SQL text for create, insert, update and delete, and binders that fill those statements by
 * 1-based index. The untyped overrides cast their argument and forward to typed methods. Each
 * binder's index order must match its SQL string exactly. Rows are identified only by the
 * auto-increment `_id`, and inserts and updates use REPLACE on conflict. Reads go the other way
 * through loadFromCursor, column by column.
 */
package com.mirovex.v1.db.model;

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

/**
 * Table adapter for {@link BbAdBean}.
 */
public final class BbAdBeanDbAdapter extends ModelAdapter {
  /**
   * Holds a reference to column idColumn, located in the class.
   */
  public static final Property<Integer> idColumn = new Property<Integer>(BbAdBean.class, "_id");

  /**
   * Holds a reference to column adIdColumn, located in the class.
   */
  public static final Property<String> adIdColumn = new Property<String>(BbAdBean.class, "id");

  /**
   * Holds a reference to column viewIdColumn, located in the class.
   */
  public static final Property<String> viewIdColumn = new Property<String>(BbAdBean.class, "view_id");

  /**
   * Holds a reference to column descColumn, located in the class.
   */
  public static final Property<String> descColumn = new Property<String>(BbAdBean.class, "desc");

  /**
   * Holds a reference to column adsMasterColumn, located in the class.
   */
  public static final Property<String> adsMasterColumn = new Property<String>(BbAdBean.class, "ads_master");

  /**
   * Holds a reference to column adsPidColumn, located in the class.
   */
  public static final Property<String> adsPidColumn = new Property<String>(BbAdBean.class, "ads_pid");

  /**
   * Holds a reference to column adsPidTypeColumn, located in the class.
   */
  public static final Property<Integer> adsPidTypeColumn = new Property<Integer>(BbAdBean.class, "ads_pid_type");

  /**
   * Holds a reference to column adsPosIdColumn, located in the class.
   */
  public static final Property<Integer> adsPosIdColumn = new Property<Integer>(BbAdBean.class, "ads_pos_id");

  /**
   * Holds a reference to column adsPosNameColumn, located in the class.
   */
  public static final Property<String> adsPosNameColumn = new Property<String>(BbAdBean.class, "ads_pos_name");

  /**
   * Holds a reference to column adsPosDescColumn, located in the class.
   */
  public static final Property<String> adsPosDescColumn = new Property<String>(BbAdBean.class, "ads_pos_desc");

  /**
   * Holds a reference to column playExpireTimeColumn, located in the class.
   */
  public static final Property<String> playExpireTimeColumn = new Property<String>(BbAdBean.class, "play_expire_time");

  /**
   * Holds a reference to column preLoadMumColumn, located in the class.
   */
  public static final Property<Integer> preLoadMumColumn = new Property<Integer>(BbAdBean.class, "pre_load_mum");

  /**
   * Holds a reference to column adsPositionColumn, located in the class.
   */
  public static final Property<Integer> adsPositionColumn = new Property<Integer>(BbAdBean.class, "ads_position");

  /**
   * Holds the columns associated with this class.
   */
  public static final IProperty[] allColumns = new IProperty[]  {idColumn, adIdColumn, viewIdColumn, descColumn, adsMasterColumn, adsPidColumn, adsPidTypeColumn, adsPosIdColumn, adsPosNameColumn, adsPosDescColumn, playExpireTimeColumn, preLoadMumColumn, adsPositionColumn};

  // Untyped overrides forwarding to the typed methods below
  @Override
  public void bindToContentValues(ContentValues values, Object o) {
    bindToContentValues(values, (BbAdBean) o);
  }

  @Override
  public void bindToStatement(DatabaseStatement sqLiteStatement, Object o) {
    bindToStatement(sqLiteStatement, (BbAdBean) o);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement sqLiteStatement, Object o, int start) {
    // This forwards to the offset binder, not to the typed bindToInsertStatement, which fills the
    // fourteen-slot UPDATE layout instead.
    bindToStatement(sqLiteStatement, (BbAdBean) o, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object o) {
    loadFromCursor(cursor, (BbAdBean) o);
  }

  @Override
  public void updateAutoIncrement(Object o, Number number) {
    setIdValue((BbAdBean) o, number);
  }

  @Override
  public boolean exists(Object o, DatabaseWrapper wrapper) {
    return exists((BbAdBean) o, wrapper);
  }

  @Override
  public Number getAutoIncrementingId(Object o) {
    return getIdValue((BbAdBean) o);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object o) {
    return getIdCondition((BbAdBean) o);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Object o) {
    bindToInsertValues(values, (BbAdBean) o);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Object o) {
    bindToDeleteStatement(sqLiteStatement, (BbAdBean) o);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Object o) {
    // Update binding goes through bindToInsertStatement because its fourteen indexes match
    // getUpdateStatementQuery(). A change to the column order in either place must be made in
    // both.
    bindToInsertStatement(sqLiteStatement, (BbAdBean) o);
  }

  @Override
  public Object newInstance() {
    return createModel();
  }

  public BbAdBeanDbAdapter(DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final String getTableName() {
    // The backticks match the quoting in every SQL string below, so a rename has to be made in all
    // of them together.
    return "`BbAdBean`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "view_id" and "`view_id`" reach the
    // same case and return viewIdColumn.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      // `_id` is the auto-increment row key. `id` maps to adIdColumn, a separate text column read
      // through getId().
      case "`_id`": {
        return idColumn;
      }
      case "`id`": {
        return adIdColumn;
      }
      case "`view_id`": {
        return viewIdColumn;
      }
      case "`desc`": {
        return descColumn;
      }
      case "`ads_master`": {
        return adsMasterColumn;
      }
      case "`ads_pid`": {
        return adsPidColumn;
      }
      case "`ads_pid_type`": {
        return adsPidTypeColumn;
      }
      case "`ads_pos_id`": {
        return adsPosIdColumn;
      }
      case "`ads_pos_name`": {
        return adsPosNameColumn;
      }
      case "`ads_pos_desc`": {
        return adsPosDescColumn;
      }
      case "`play_expire_time`": {
        return playExpireTimeColumn;
      }
      case "`pre_load_mum`": {
        return preLoadMumColumn;
      }
      case "`ads_position`": {
        return adsPositionColumn;
      }
      default: {
        // Any name not listed here, including a column of another table, throws here rather than
        // returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  public final void bindToInsertValues(ContentValues values, BbAdBean model) {
    // No `_id` is put here, so an insert built from these values lets SQLite assign the key.
    values.put("`id`",  model.getId());
    values.put("`view_id`",  model.getView_id());
    values.put("`desc`",  model.getDesc());
    values.put("`ads_master`",  model.getAds_master());
    values.put("`ads_pid`",  model.getAds_pid());
    values.put("`ads_pid_type`", model.getAds_pid_type());
    values.put("`ads_pos_id`", model.getAds_pos_id());
    values.put("`ads_pos_name`",  model.getAds_pos_name());
    values.put("`ads_pos_desc`",  model.getAds_pos_desc());
    values.put("`play_expire_time`",  model.getPlay_expire_time());
    values.put("`pre_load_mum`", model.getPre_load_mum());
    values.put("`ads_position`", model.getAds_position());
  }

  public final void bindToContentValues(ContentValues values, BbAdBean model) {
    // The key is added first and the insert values are then reused, so these values carry all
    // thirteen columns.
    values.put("`_id`", model.get_id());
    bindToInsertValues(values, model);
  }

  /**
   * Binds _id at index 1 and then shifts the remaining twelve columns by one. That yields indexes
   * 1 to 13, in the column order of the getCompiledStatementQuery() statement.
   */
  public final void bindToStatement(DatabaseStatement sqLiteStatement, BbAdBean model) {
    sqLiteStatement.bindLong(1, model.get_id());
    bindToStatement(sqLiteStatement, model, 1);
  }

  /**
   * Indexes are 1-based and offset by start. With start 0 they match the 12 placeholders of getInsertStatementQuery();
   * with start 1 they fill 2 to 13. Each index must line up with the column order in the SQL
   * strings.
   */
  public final void bindToStatement(DatabaseStatement sqLiteStatement, BbAdBean model, int start) {
    sqLiteStatement.bindStringOrNull(1 + start, model.getId());
    sqLiteStatement.bindStringOrNull(2 + start, model.getView_id());
    sqLiteStatement.bindStringOrNull(3 + start, model.getDesc());
    sqLiteStatement.bindStringOrNull(4 + start, model.getAds_master());
    sqLiteStatement.bindStringOrNull(5 + start, model.getAds_pid());
    // Integer getters are bound with bindLong. String getters use bindStringOrNull, so a null
    // field is stored as SQL NULL.
    sqLiteStatement.bindLong(6 + start, model.getAds_pid_type());
    sqLiteStatement.bindLong(7 + start, model.getAds_pos_id());
    sqLiteStatement.bindStringOrNull(8 + start, model.getAds_pos_name());
    sqLiteStatement.bindStringOrNull(9 + start, model.getAds_pos_desc());
    sqLiteStatement.bindStringOrNull(10 + start, model.getPlay_expire_time());
    sqLiteStatement.bindLong(11 + start, model.getPre_load_mum());
    sqLiteStatement.bindLong(12 + start, model.getAds_position());
  }

  /**
   * Binds 14 values: _id, the twelve columns, then _id again at index 14. This is the layout of
   * the getUpdateStatementQuery() UPDATE, with 13 SET values followed by the WHERE key.
   */
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, BbAdBean model) {
    sqLiteStatement.bindLong(1, model.get_id());
    sqLiteStatement.bindStringOrNull(1 + 1, model.getId());
    sqLiteStatement.bindStringOrNull(2 + 1, model.getView_id());
    sqLiteStatement.bindStringOrNull(3 + 1, model.getDesc());
    sqLiteStatement.bindStringOrNull(4 + 1, model.getAds_master());
    sqLiteStatement.bindStringOrNull(5 + 1, model.getAds_pid());
    sqLiteStatement.bindLong(6 + 1, model.getAds_pid_type());
    sqLiteStatement.bindLong(7 + 1, model.getAds_pos_id());
    sqLiteStatement.bindStringOrNull(8 + 1, model.getAds_pos_name());
    sqLiteStatement.bindStringOrNull(9 + 1, model.getAds_pos_desc());
    sqLiteStatement.bindStringOrNull(10 + 1, model.getPlay_expire_time());
    sqLiteStatement.bindLong(11 + 1, model.getPre_load_mum());
    sqLiteStatement.bindLong(12 + 1, model.getAds_position());
    // This trailing _id fills the WHERE clause. It is the same value bound at index 1, so the row
    // keeps its key while every other column is overwritten.
    sqLiteStatement.bindLong(13 + 1, model.get_id());
  }

  /**
   * Binds only the key, which is the single placeholder in the getDeleteStatementQuery() DELETE.
   */
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, BbAdBean model) {
    sqLiteStatement.bindLong(1, model.get_id());
  }

  public final boolean exists(BbAdBean model, DatabaseWrapper wrapper) {
    // A key of zero or below returns false without a query, so a model whose _id is 0 counts as
    // new. Any other key is checked with a COUNT on _id.
    return model.get_id() > 0 && SQLite.selectCountOf().from(BbAdBean.class).where(getIdCondition(model)).hasData(wrapper);
  }

  public final OperatorGroup getIdCondition(BbAdBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only _id identifies a row. Rows with the same `id` value can coexist, since the table puts
    // no constraint on that column.
    clause.and(idColumn.eq(model.get_id()));
    return clause;
  }

  @Override
  public final Class<BbAdBean> getModelClass() {
    return BbAdBean.class;
  }

  public final BbAdBean createModel() {
    return new BbAdBean();
  }

  public final void setIdValue(BbAdBean model, Number number) {
    // intValue() narrows the row id to the model's int key, so only ids within int range come back
    // unchanged.
    model.set_id(number.intValue());
  }

  public final Number getIdValue(BbAdBean model) {
    return model.get_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // REPLACE makes an insert whose key already exists overwrite that row instead of failing, in
    // line with the INSERT OR REPLACE text below.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Updates that hit a key conflict also replace the row, in line with UPDATE OR REPLACE below.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getInsertStatementQuery() {
    // `_id` is left out, so SQLite picks the next AUTOINCREMENT value. bindToStatement fills the
    // twelve placeholders with start 0.
    return "INSERT OR REPLACE INTO `BbAdBean`(`id`,`view_id`,`desc`,`ads_master`,`ads_pid`,`ads_pid_type`,`ads_pos_id`,`ads_pos_name`,`ads_pos_desc`,`play_expire_time`,`pre_load_mum`,`ads_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // `_id` is the first of thirteen columns here, so binding a known key replaces the row that
    // has it.
    return "INSERT OR REPLACE INTO `BbAdBean`(`_id`,`id`,`view_id`,`desc`,`ads_master`,`ads_pid`,`ads_pid_type`,`ads_pos_id`,`ads_pos_name`,`ads_pos_desc`,`play_expire_time`,`pre_load_mum`,`ads_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // `_id` is set and matched with the same bound value, so the update rewrites the columns
    // without moving the row to another key.
    return "UPDATE OR REPLACE `BbAdBean` SET `_id`=?,`id`=?,`view_id`=?,`desc`=?,`ads_master`=?,`ads_pid`=?,`ads_pid_type`=?,`ads_pos_id`=?,`ads_pos_name`=?,`ads_pos_desc`=?,`play_expire_time`=?,`pre_load_mum`=?,`ads_position`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BbAdBean` WHERE `_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // `desc` is an SQL keyword, so the backtick quoting on each column name is needed for this and
    // the other statements to parse. Only `_id` carries a constraint; the other columns accept
    // NULL and repeated values.
    return "CREATE TABLE IF NOT EXISTS `BbAdBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `view_id` TEXT, `desc` TEXT, `ads_master` TEXT, `ads_pid` TEXT, `ads_pid_type` INTEGER, `ads_pos_id` INTEGER, `ads_pos_name` TEXT, `ads_pos_desc` TEXT, `play_expire_time` TEXT, `pre_load_mum` INTEGER, `ads_position` INTEGER)";
  }

  public final void loadFromCursor(FlowCursor cursor, BbAdBean model) {
    // Columns are read by name, not position, so their order in the cursor does not matter. The
    // OrDefault getters give a default when a column is missing or NULL.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setId(cursor.getStringOrDefault("id"));
    model.setView_id(cursor.getStringOrDefault("view_id"));
    model.setDesc(cursor.getStringOrDefault("desc"));
    model.setAds_master(cursor.getStringOrDefault("ads_master"));
    model.setAds_pid(cursor.getStringOrDefault("ads_pid"));
    model.setAds_pid_type(cursor.getIntOrDefault("ads_pid_type"));
    model.setAds_pos_id(cursor.getIntOrDefault("ads_pos_id"));
    model.setAds_pos_name(cursor.getStringOrDefault("ads_pos_name"));
    model.setAds_pos_desc(cursor.getStringOrDefault("ads_pos_desc"));
    model.setPlay_expire_time(cursor.getStringOrDefault("play_expire_time"));
    model.setPre_load_mum(cursor.getIntOrDefault("pre_load_mum"));
    model.setAds_position(cursor.getIntOrDefault("ads_position"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final ModelSaver<BbAdBean> createSingleModelSaver() {
    // AutoIncrementModelSaver is DBFlow's saver for tables with an auto-increment key, the case
    // that getAutoIncrementingColumnName and updateAutoIncrement serve.
    return new AutoIncrementModelSaver<>();
  }
}
