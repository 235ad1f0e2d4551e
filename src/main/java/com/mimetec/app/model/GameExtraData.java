/*
 * Parcelable description of one extra game or ad item, so that it can be put into an Intent or
 * Bundle. Fields are set through setters, written field by field in writeToParcel and read back in
 * the Parcel constructor, and that read must follow exactly the same order and types as the write.
 * A new field therefore has to be added to both at the same position. isValid requires a positive
 * type plus a non-empty package and title, and several getters turn null strings into the empty
 * string.
 */
package com.mimetec.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GameExtraData implements Parcelable {

    public static int STATUS_ENABLED = 1;
    public static int STATUS_DISABLED = 0;

    private int extraType;
    private String packageName;
    private String title;
    private String apkUrl;
    private String iconUrl;
    private long size;
    private String summary;
    private String category;
    private String source;
    private String tag;
    private String adUnitId;
    private String channel;

    private String extraInfo;
    private String reportUrl;
    private int retryCount;

    private boolean fullScreen;

    private String screenMode;

    /**
     * Required by Parcelable. createFromParcel and newArray delegate to the two helpers, which
     * call the Parcel constructor and allocate an array of nulls of the requested size.
     */
    public static final Creator <GameExtraData> CREATOR = new Creator <GameExtraData>() {
        public GameExtraData readGameExtraData(Parcel parcel) {
            return new GameExtraData(parcel);
        }
        public GameExtraData[] newGameExtraDataArray(int size) {
            return new GameExtraData[size];
        }
        public GameExtraData createFromParcel(Parcel parcel) {
            return readGameExtraData(parcel);
        }
        public GameExtraData[] newArray(int size) {
            return newGameExtraDataArray(size);
        }
    };

    public GameExtraData() {
        super();
    }

    /**
     * Reads in the exact sequence writeToParcel writes: an int type, then title before
     * packageName, size as a long, sortIndex as an int, and so on. A mismatch in order or type
     * shifts every later value; for example, reading packageName first would put the title into
     * it.
     */
    protected GameExtraData(Parcel parcel) {
        super();
        this.extraType = parcel.readInt();
        this.title = parcel.readString();
        this.packageName = parcel.readString();
        this.apkUrl = parcel.readString();
        this.iconUrl = parcel.readString();
        this.size = parcel.readLong();
        this.sortIndex = parcel.readInt();
        this.summary = parcel.readString();
        this.category = parcel.readString();
        this.source = parcel.readString();
        this.tag = parcel.readString();
        this.adUnitId = parcel.readString();
        this.extraInfo = parcel.readString();
        // fullScreen travels as one byte, and any nonzero byte restores true.
        this.fullScreen = parcel.readByte() != 0x00;
        this.channel = parcel.readString();
        this.screenMode = parcel.readString();
        // Nested Parcelable, rebuilt with GameAdExtras' class loader; a null written by
        // writeParcelable reads back as null.
        this.adExtras = parcel.readParcelable(GameAdExtras.class.getClassLoader());
        this.extraData = parcel.readString();
        this.reportUrl = parcel.readString();
        this.retryCount = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(extraType);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(apkUrl);
        dest.writeString(iconUrl);
        dest.writeLong(size);
        dest.writeInt(sortIndex);
        dest.writeString(summary);
        dest.writeString(category);
        dest.writeString(source);
        dest.writeString(tag);
        dest.writeString(adUnitId);
        dest.writeString(extraInfo);
        // true is written as 1 and false as 0, to match the constructor's nonzero check.
        dest.writeByte((byte) (fullScreen ? 0x01 : 0x00));
        dest.writeString(this.channel);
        dest.writeString(this.screenMode);
        dest.writeParcelable(this.adExtras, flags);
        dest.writeString(this.extraData);
        dest.writeString(this.reportUrl);
        dest.writeInt(this.retryCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Declared mid-class, but parceled between size and summary.
     */
    private int sortIndex;

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Returns false for an extraType of 0 or below, or for a null or empty packageName or title.
     * For example, type 2 with a package set but a title of "" is invalid. No other field is
     * checked.
     */
    public boolean isValid(){
        if (extraType <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        return true;
    }

    /**
     * Returns "" instead of null, so callers need no null check; the field itself, and what is
     * parceled, can still be null.
     */
    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Same null-to-empty rule as getChannel.
     */
    public String getAdUnitId() {
        return adUnitId == null ? "" : adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Null becomes "" here, while getOrientation reads the raw field.
     */
    public String getScreenMode() {
        return screenMode == null ? "" : screenMode;
    }

    // "cross_screen" -> 0, "auto" -> 2, anything else -> 1
    public int getOrientation() {
        // A null screenMode matches neither string, so it yields 1.
        return TextUtils.equals(screenMode, "cross_screen") ? 0 : (TextUtils.equals(screenMode, "auto") ? 2 : 1);
    }

    public void setScreenMode(String screenMode) {
        this.screenMode = screenMode;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    private GameAdExtras adExtras;

    public GameAdExtras getAdExtras() {
        return adExtras;
    }

    public void setAdExtras(GameAdExtras adExtras) {
        this.adExtras = adExtras;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * Separate from extraInfo; the two are parceled as independent strings.
     */
    private String extraData;

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
