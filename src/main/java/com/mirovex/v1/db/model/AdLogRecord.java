/*
 * Defines a DBFlow model for cached ad log rows, plus static helpers for its table. saveRecord
 * fills page, page id, extra, remark, source and count on a new instance and saves it at once;
 * type, refer, extraTwo and adId keep their defaults. The three delete helpers remove rows in one
 * of three ways: by a positive key, by an empty push value, or by a showAt time earlier than the
 * current second.
 */
package com.mirovex.v1.db.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.obdezo.StringUtils2;

/**
 * 广告日志缓存实体
 */
public class AdLogRecord extends BaseModel {
    public static final int MAX_RECORDS = 10;
    public static final String HOME_PAGE = "home";

    private int type;

    private String page;

    private String remark;

    private String pageId;

    private String source;

    private int count;

    private String refer;

    private String extra;

    private String extraTwo;

    private String adId;//aid



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getSource() {
        return source;
    }

    public void setSource(@SourceOnlyMarker String source) {
        this.source = source;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    public static void saveRecord(String page, String pageId, String extra, String remark,
                                  @AdLogRecord.SourceOnlyMarker String source, int count) {
        AdLogRecord record = new AdLogRecord();
        // page and pageId go through StringUtils2.maskNull before storage, while extra, remark and
        // source are stored exactly as given.
        record.setPage(StringUtils2.maskNull(page));
        record.setPageId(StringUtils2.maskNull(pageId));
        record.setExtra(extra);
        record.setCount(count);
        record.setRemark(remark);
        record.setSource(source);
        // Saves on the calling thread, so the row is written when this method returns.
        record.save();
    }

    public static void deleteById(int type) {

        // Zero and negative keys are ignored, and no query is built for them.
        if (type > 0) {
            // async() queues the delete, so this method returns before the row is removed; a read
            // made right after may still see it.
            SQLite.delete(AdLogRecord.class)
                    .where(LocalMessageBeanAdapter.id.is(type))
                    .async().execute();
        }
    }

    public static void deleteHomeRecords() {
        SQLite.delete(AdLogRecord.class)
                .where(LocalMessageBeanAdapter.pushId.is(""))
                .execute();
    }

    public static void deleteExpiredRecords() {
        // Current time in whole seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000. Rows
        // with a smaller showAt are deleted synchronously.
        int seconds = (int) (System.currentTimeMillis() / 1000);
        SQLite.delete(AdLogRecord.class)
                .where(LocalMessageBeanAdapter.showAt.lessThan(seconds))
                .execute();
    }

    /**
     * SOURCE retention drops this marker at compile time, so it only documents source arguments
     * and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnlyMarker {
    }
}
