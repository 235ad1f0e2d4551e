/*
 * Maps AdLogRecord objects to rows of the `LocalMessageBean` SQLite table for DBFlow, supplying
 * the column properties, the SQL text for create, insert, update and delete, and the code that
 * binds model values into statements and reads them back from a cursor. The table's primary key is
 * held in the model's type field, and each other column maps to a getter whose name differs from
 * the column name, for example text to getPage. For a full insert, bindToStatement binds `_id` at
 * index 1, then bindToInsertStatement with start 1 places the nine other columns at indexes 2 to
 * 10 of getCompiledStatementQuery(). An auto-increment saver is used, and a key generated by the
 * database reaches the model through updateAutoIncrement. exists reports a key of 0 or less as not
 * stored without running a query.
 */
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
 * Every column name appears in the properties, getProperty, the bind methods, the SQL strings and
 * loadFromCursor, so renaming or adding a column means changing all of them together.
 */
public final class LocalMessageBeanAdapter extends ModelAdapter<AdLogRecord> {

  /**
   * The `_id` column holds the model's type value; getPrimaryConditionClause uses this property to
   * match a row.
   */
  public static final Property<Integer> id = new Property<Integer>(AdLogRecord.class, "_id");

  public static final Property<String> text = new Property<String>(AdLogRecord.class, "text");

  public static final Property<String> content = new Property<String>(AdLogRecord.class, "content");

  public static final Property<String> description = new Property<String>(AdLogRecord.class, "description");

  /**
   * Integer property because showAt is written from the int getCount and declared INTEGER in the
   * table.
   */
  public static final Property<Integer> showAt = new Property<Integer>(AdLogRecord.class, "showAt");

  public static final Property<String> click = new Property<String>(AdLogRecord.class, "click");

  public static final Property<String> videoId = new Property<String>(AdLogRecord.class, "videoId");

  public static final Property<String> contentId = new Property<String>(AdLogRecord.class, "contentId");

  public static final Property<String> messageId = new Property<String>(AdLogRecord.class, "messageId");

  public static final Property<String> pushId = new Property<String>(AdLogRecord.class, "pushId");

  /**
   * Order matches the CREATE TABLE column order in getCreationQuery().
   */
  public static final IProperty[] allColumns = new IProperty[] {id,text,content,description,showAt,click,videoId,contentId,messageId,pushId};

  public LocalMessageBeanAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  // Model class of this table.
  @Override
  public final Class<AdLogRecord> getModelClass() {
    return AdLogRecord.class;
  }

  // Quoted table name.
  @Override
  public final String getTableName() {
    return "`LocalMessageBean`";
  }

  // New empty model instance.
  @Override
  public final AdLogRecord newInstance() {
    return new AdLogRecord();
  }

  /**
   * Both insert queries use INSERT OR REPLACE, so inserting a row whose `_id` already exists
   * replaces that row instead of failing.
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
    // quoteIfNeeded adds backticks to a bare name, so "text" and "`text`" both reach the same
    // case; an unknown name throws instead of returning null.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`_id`": {
        return id;
      }
      case "`text`": {
        return text;
      }
      case "`content`": {
        return content;
      }
      case "`description`": {
        return description;
      }
      case "`showAt`": {
        return showAt;
      }
      case "`click`": {
        return click;
      }
      case "`videoId`": {
        return videoId;
      }
      case "`contentId`": {
        return contentId;
      }
      case "`messageId`": {
        return messageId;
      }
      case "`pushId`": {
        return pushId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  // Stores the auto-increment primary key on the model.
  @Override
  public final void updateAutoIncrement(AdLogRecord model, Number value) {
    // The key is kept as an int via intValue, so only the low 32 bits of the value reach the
    // model.
    model.setType(((Number)value).intValue());
  }

  // Reads the auto-increment primary key from the model.
  @Override
  public final Number getAutoIncrementingId(AdLogRecord model) {
    // The int key is boxed and returned as a Number.
    return model.getType();
  }

  // Name of the auto-increment primary key column.
  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final ModelSaver<AdLogRecord> createSingleModelSaver() {
    // A new saver is returned on each call, built for a table whose key is assigned by the
    // database.
    return new AutoIncrementModelSaver<>();
  }

  // All column properties.
  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  // Column values without the primary key.
  @Override
  public final void bindToInsertValues(ContentValues contentValues, AdLogRecord model) {
    // Key order here need not follow the SQL, but each key must be a quoted column name from getCreationQuery().
    contentValues.put("`text`", model.getPage());
    contentValues.put("`content`", model.getAdId());
    contentValues.put("`description`", model.getPageId());
    // getCount is an int, stored into the INTEGER showAt column.
    contentValues.put("`showAt`", model.getCount());
    contentValues.put("`click`", model.getExtra());
    contentValues.put("`videoId`", model.getRefer());
    contentValues.put("`contentId`", model.getSource());
    contentValues.put("`messageId`", model.getExtraTwo());
    contentValues.put("`pushId`", model.getRemark());
  }

  // Column values including the primary key.
  @Override
  public final void bindToContentValues(ContentValues contentValues, AdLogRecord model) {
    // Including `_id` makes these values address the row whose key equals getType(), unlike
    // bindToInsertValues, which leaves the key to the database.
    contentValues.put("`_id`", model.getType());
    this.bindToInsertValues(contentValues, model);
  }

  // Binds the non-key columns, starting after the given index.
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AdLogRecord model, int start) {
    // Indexes 1..9 must follow the column order of getInsertStatementQuery(); with start 1 they land at 2..10 for getCompiledStatementQuery().
    statement.bindStringOrNull(1 + start, model.getPage());
    statement.bindStringOrNull(2 + start, model.getAdId());
    statement.bindStringOrNull(3 + start, model.getPageId());
    // Only showAt is bound as a number; the string columns use bindStringOrNull, so a null getter
    // value is stored as SQL NULL.
    statement.bindLong(4 + start, model.getCount());
    statement.bindStringOrNull(5 + start, model.getExtra());
    statement.bindStringOrNull(6 + start, model.getRefer());
    statement.bindStringOrNull(7 + start, model.getSource());
    statement.bindStringOrNull(8 + start, model.getExtraTwo());
    statement.bindStringOrNull(9 + start, model.getRemark());
  }

  // Binds the insert statement including the primary key.
  @Override
  public final void bindToStatement(DatabaseStatement statement, AdLogRecord model) {
    // Index 1 is the `_id` placeholder, the first column of getCompiledStatementQuery().
    statement.bindLong(1, model.getType());
    // Start 1 shifts the nine non-key bindings to indexes 2 through 10.
    this.bindToInsertStatement(statement, model, 1);
  }

  // Binds the update statement; the last argument is the key of the WHERE clause.
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AdLogRecord model) {
    // Indexes 1 to 10 follow the SET order of getUpdateStatementQuery().
    statement.bindLong(1, model.getType());
    statement.bindStringOrNull(2, model.getPage());
    statement.bindStringOrNull(3, model.getAdId());
    statement.bindStringOrNull(4, model.getPageId());
    statement.bindLong(5, model.getCount());
    statement.bindStringOrNull(6, model.getExtra());
    statement.bindStringOrNull(7, model.getRefer());
    statement.bindStringOrNull(8, model.getSource());
    statement.bindStringOrNull(9, model.getExtraTwo());
    statement.bindStringOrNull(10, model.getRemark());
    // The same getType value is bound to the SET `_id` at index 1 and to the WHERE clause here, so
    // an update never moves a row to a different key.
    statement.bindLong(11, model.getType());
  }

  // Binds the delete statement.
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AdLogRecord model) {
    // The delete query has a single placeholder, the `_id` of the row to remove.
    statement.bindLong(1, model.getType());
  }

  @Override
  public final String getInsertStatementQuery() {
    // `_id` is left out, so SQLite's AUTOINCREMENT assigns the key; the nine placeholders match
    // bindToInsertStatement called with start 0.
    return "INSERT OR REPLACE INTO `LocalMessageBean`(`text`,`content`,`description`,`showAt`,`click`,`videoId`,`contentId`,`messageId`,`pushId`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders with `_id` given explicitly; if a row with that key exists, OR REPLACE
    // overwrites it.
    return "INSERT OR REPLACE INTO `LocalMessageBean`(`_id`,`text`,`content`,`description`,`showAt`,`click`,`videoId`,`contentId`,`messageId`,`pushId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE resolves a constraint conflict during the update by replacing the conflicting
    // row.
    return "UPDATE OR REPLACE `LocalMessageBean` SET `_id`=?,`text`=?,`content`=?,`description`=?,`showAt`=?,`click`=?,`videoId`=?,`contentId`=?,`messageId`=?,`pushId`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LocalMessageBean` WHERE `_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so editing the column list here does
    // not change a table already created.
    return "CREATE TABLE IF NOT EXISTS `LocalMessageBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `text` TEXT, `content` TEXT, `description` TEXT, `showAt` INTEGER, `click` TEXT, `videoId` TEXT, `contentId` TEXT, `messageId` TEXT, `pushId` TEXT)";
  }

  // Fills the model from the current cursor row.
  @Override
  public final void loadFromCursor(FlowCursor cursor, AdLogRecord model) {
    // Getter and setter names differ from the column names; the mapping is the same as in
    // bindToInsertValues(ContentValues, ...).
    model.setType(cursor.getIntOrDefault("_id"));
    // A NULL or absent column leaves null for text fields and 0 for the int fields read with
    // getIntOrDefault.
    model.setPage(cursor.getStringOrDefault("text"));
    model.setAdId(cursor.getStringOrDefault("content"));
    model.setPageId(cursor.getStringOrDefault("description"));
    model.setCount(cursor.getIntOrDefault("showAt"));
    model.setExtra(cursor.getStringOrDefault("click"));
    model.setRefer(cursor.getStringOrDefault("videoId"));
    model.setSource(cursor.getStringOrDefault("contentId"));
    model.setExtraTwo(cursor.getStringOrDefault("messageId"));
    model.setRemark(cursor.getStringOrDefault("pushId"));
  }

  // Whether a row with the model's primary key is stored.
  @Override
  public final boolean exists(AdLogRecord model, DatabaseWrapper managerRunner) {
    // A model with key 0, such as a new one never saved, gives false here without reaching the
    // count query.
    return model.getType() > 0 && SQLite.selectCountOf()
    .from(AdLogRecord.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(managerRunner);
  }

  // Condition matching the model's primary key.
  @Override
  public final OperatorGroup getPrimaryConditionClause(AdLogRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The condition renders as `_id` equal to the model's key, the same match used by the update
    // and delete queries.
    clause.and(id.eq((int)(model.getType())));
    return clause;
  }
}
