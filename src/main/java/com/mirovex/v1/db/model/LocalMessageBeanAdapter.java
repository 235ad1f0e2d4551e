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
 * DBFlow adapter mapping AdLogRecord to the `LocalMessageBean` table; the model getters do not
 * share names with the columns they fill (getType is `_id`, getPage is `text`, getAdId is
 * `content`), so keep the pairs below in step when editing.
 */
public final class LocalMessageBeanAdapter extends ModelAdapter<AdLogRecord> {

  public static final c_2<Integer> id = new c_2<Integer>(AdLogRecord.class, "_id");

  public static final c_2<String> text = new c_2<String>(AdLogRecord.class, "text");

  public static final c_2<String> content = new c_2<String>(AdLogRecord.class, "content");

  public static final c_2<String> description = new c_2<String>(AdLogRecord.class, "description");

  public static final c_2<Integer> showAt = new c_2<Integer>(AdLogRecord.class, "showAt");

  public static final c_2<String> click = new c_2<String>(AdLogRecord.class, "click");

  public static final c_2<String> videoId = new c_2<String>(AdLogRecord.class, "videoId");

  public static final c_2<String> contentId = new c_2<String>(AdLogRecord.class, "contentId");

  public static final c_2<String> messageId = new c_2<String>(AdLogRecord.class, "messageId");

  public static final c_2<String> pushId = new c_2<String>(AdLogRecord.class, "pushId");

  /**
   * Order matches the CREATE TABLE column order in m().
   */
  public static final a_2[] allColumns = new a_2[] {id,text,content,description,showAt,click,videoId,contentId,messageId,pushId};

  public LocalMessageBeanAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  // Model class of this table.
  @Override
  public final Class<AdLogRecord> a() {
    return AdLogRecord.class;
  }

  // Quoted table name.
  @Override
  public final String b() {
    return "`LocalMessageBean`";
  }

  // New empty model instance.
  @Override
  public final AdLogRecord n() {
    return new AdLogRecord();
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
    // The name is normalised to its backtick-quoted form first, so "text" and "`text`" both match.
    switch (com.raizlabs.android.dbflow.sql.c_2.f(name)) {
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
        // Any name outside this table's ten columns fails loudly rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  // Stores the auto-increment primary key on the model.
  @Override
  public final void a(AdLogRecord model, Number value) {
    // The key is narrowed to int; a row id above Integer.MAX_VALUE would wrap.
    model.setType(((Number)value).intValue());
  }

  // Reads the auto-increment primary key from the model.
  @Override
  public final Number a_(AdLogRecord model) {
    return model.getType();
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
  public final eb.d_2<AdLogRecord> g() {
    return new eb.a_2<>();
  }

  // All column properties.
  @Override
  public final a_2[] h() {
    return allColumns;
  }

  // Column values without the primary key.
  @Override
  public final void b(ContentValues contentValues, AdLogRecord model) {
    // Key order here need not follow the SQL, but each key must be a quoted column name from m().
    contentValues.put("`text`", model.getPage());
    contentValues.put("`content`", model.getAdId());
    contentValues.put("`description`", model.getPageId());
    contentValues.put("`showAt`", model.getCount());
    contentValues.put("`click`", model.getExtra());
    contentValues.put("`videoId`", model.getRefer());
    contentValues.put("`contentId`", model.getSource());
    contentValues.put("`messageId`", model.getExtraTwo());
    contentValues.put("`pushId`", model.getRemark());
  }

  // Column values including the primary key.
  @Override
  public final void a(ContentValues contentValues, AdLogRecord model) {
    contentValues.put("`_id`", model.getType());
    this.b(contentValues, model);
  }

  // Binds the non-key columns, starting after the given index.
  @Override
  public final void a(g_2 statement, AdLogRecord model, int start) {
    // Indexes 1..9 must follow the column order of i(); with start 1 they land at 2..10 for j().
    statement.b(1 + start, model.getPage());
    statement.b(2 + start, model.getAdId());
    statement.b(3 + start, model.getPageId());
    // showAt is the one integer column among the non-key fields.
    statement.a(4 + start, model.getCount());
    statement.b(5 + start, model.getExtra());
    statement.b(6 + start, model.getRefer());
    statement.b(7 + start, model.getSource());
    statement.b(8 + start, model.getExtraTwo());
    statement.b(9 + start, model.getRemark());
  }

  // Binds the insert statement including the primary key.
  @Override
  public final void a(g_2 statement, AdLogRecord model) {
    // Slot 1 takes `_id`, so the remaining columns are shifted by one.
    statement.a(1, model.getType());
    this.a(statement, model, 1);
  }

  // Binds the update statement; the last argument is the key of the WHERE clause.
  @Override
  public final void c(g_2 statement, AdLogRecord model) {
    // Ten SET values come first, then slot 11 for the WHERE key; with the old key reused, the row
    // keeps its id.
    statement.a(1, model.getType());
    statement.b(2, model.getPage());
    statement.b(3, model.getAdId());
    statement.b(4, model.getPageId());
    statement.a(5, model.getCount());
    statement.b(6, model.getExtra());
    statement.b(7, model.getRefer());
    statement.b(8, model.getSource());
    statement.b(9, model.getExtraTwo());
    statement.b(10, model.getRemark());
    statement.a(11, model.getType());
  }

  // Binds the delete statement.
  @Override
  public final void b(g_2 statement, AdLogRecord model) {
    statement.a(1, model.getType());
  }

  /**
   * Insert without `_id`, so SQLite assigns the next AUTOINCREMENT value.
   */
  @Override
  public final String i() {
    return "INSERT OR REPLACE INTO `LocalMessageBean`(`text`,`content`,`description`,`showAt`,`click`,`videoId`,`contentId`,`messageId`,`pushId`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Insert with an explicit `_id`; an existing row with that id is replaced.
   */
  @Override
  public final String j() {
    return "INSERT OR REPLACE INTO `LocalMessageBean`(`_id`,`text`,`content`,`description`,`showAt`,`click`,`videoId`,`contentId`,`messageId`,`pushId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String k() {
    return "UPDATE OR REPLACE `LocalMessageBean` SET `_id`=?,`text`=?,`content`=?,`description`=?,`showAt`=?,`click`=?,`videoId`=?,`contentId`=?,`messageId`=?,`pushId`=? WHERE `_id`=?";
  }

  @Override
  public final String l() {
    return "DELETE FROM `LocalMessageBean` WHERE `_id`=?";
  }

  /**
   * AUTOINCREMENT means ids of deleted rows are not reused.
   */
  @Override
  public final String m() {
    return "CREATE TABLE IF NOT EXISTS `LocalMessageBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `text` TEXT, `content` TEXT, `description` TEXT, `showAt` INTEGER, `click` TEXT, `videoId` TEXT, `contentId` TEXT, `messageId` TEXT, `pushId` TEXT)";
  }

  // Fills the model from the current cursor row.
  @Override
  public final void a(j_2 cursor, AdLogRecord model) {
    // Getter and setter names differ from the column names; the mapping is the same as in
    // b(ContentValues, ...).
    model.setType(cursor.b("_id"));
    model.setPage(cursor.a("text"));
    model.setAdId(cursor.a("content"));
    model.setPageId(cursor.a("description"));
    model.setCount(cursor.b("showAt"));
    model.setExtra(cursor.a("click"));
    model.setRefer(cursor.a("videoId"));
    model.setSource(cursor.a("contentId"));
    model.setExtraTwo(cursor.a("messageId"));
    model.setRemark(cursor.a("pushId"));
  }

  // Whether a row with the model's primary key is stored.
  @Override
  public final boolean a(AdLogRecord model, i_2 managerRunner) {
    // Ids of 0 or below count as unsaved, so no query runs for them.
    return model.getType() > 0 && x_2.b()
    .a(AdLogRecord.class).a(new w_2[]{b(model)}).f(managerRunner);
  }

  // Condition matching the model's primary key.
  @Override
  public final u_2 b(AdLogRecord model) {
    u_2 clause = u_2.i();
    clause.b(id.b((int)(model.getType())));
    return clause;
  }
}
