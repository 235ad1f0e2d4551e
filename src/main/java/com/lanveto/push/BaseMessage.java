package com.lanveto.push;

import com.lanveto.util.Unobfuscatable;

/**
 * Data holder filled by BasePushMsgParse. Subclasses must supply getMsgBody, getType and
 * getMessage.
 */
public abstract class BaseMessage<T> implements IMessage<T>,Unobfuscatable {
    private String mTitle;
    private String mContent;
    private String mVid;
    private long mTime;
    private int mShowType;
    protected String mMsgId;
    protected String mId;

    private String contentId;
    private int contentType;
    private String abId;
    private String img;
    private String informType;
    private String cmId;
    private int mSoundType;//音效类型
    private int mIsGoldTask;
    private int goldNum; // 倍数
    private String taskId;
    private boolean nowShow;

    /**
     * Default id is "200", so getId is never null until setId is given null. Default show type is
     * the simple-notify type, which DefaultPushView does not display.
     */
    public BaseMessage() {
        mId = "200";
        contentType = 0;
        mShowType = SHOW_TYPE_SIMPLE_NOTIFY_SHOW_MSG;
        nowShow = false;
    }

    public String getMsgId() {
        return mMsgId;
    }

    /**
     * Reports the flag stored by setNowJump; false by default.
     */
    public boolean nowJump() {
        return nowShow;
    }

    public void setNowJump(boolean show) {
        nowShow = show;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getTaskId() {
        return this.taskId;
    }

    /**
     * Always MSG_TYPE_CUSTOM, whatever the payload.
     */
    @Deprecated
    public int getMsgType() {
        return MSG_TYPE_CUSTOM;
    }

    @Deprecated
    public int getShowType() {
        return mShowType;
    }

    @Deprecated
    public void setShowType(int type) {
        mShowType = type;
    }

    @Deprecated
    public String getTitle() {
        return mTitle;
    }

    @Deprecated
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Spelled getConetnt to match IMessage; renaming it breaks the interface.
     */
    @Deprecated
    public String getConetnt() {
        return mContent;
    }

    @Deprecated
    public void setContent(String title) {
        mContent = title;
    }

    @Deprecated
    public String getVId() {
        return mVid;
    }

    @Deprecated
    public void setVId(String vId) {
        mVid = vId;
    }

    @Deprecated
    public void setTime(long time) {
        mTime = time;
    }

    @Deprecated
    public long getTime() {
        return mTime;
    }

    @Deprecated
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Deprecated
    public String getContentId() {
        return contentId;
    }

    @Deprecated
    public void setInformType(String informType) {
        this.informType = informType;
    }

    @Deprecated
    public void setImage(String image) {
        img = image;
    }

    @Deprecated
    public void setCMId(String cmId) {
        this.cmId = cmId;
    }

    @Deprecated
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Deprecated
    public String getInformType() {
        return informType;
    }

    @Deprecated
    public int getContentType() {
        return contentType;
    }

    @Deprecated
    public String getImage() {
        return img;
    }

    @Deprecated
    public String getCMId() {
        return cmId;
    }

    @Deprecated
    public void setABId(String abId) {
        this.abId = abId;
    }

    @Deprecated
    public String getABId() {
        return abId;
    }

    @Deprecated
    public void setSoundType(int type) {
        this.mSoundType = type;
    }

    @Deprecated
    public void setIsGoldTask(int isGoldTask) {
        this.mIsGoldTask = isGoldTask;
    }

    @Deprecated
    public int getSoundType() {
        return mSoundType;
    }

    @Deprecated
    public int getIsGoldTask() {
        return mIsGoldTask;
    }

    /**
     * 倍数
     */
    @Deprecated
    public int getGoldNum(){
        return goldNum;
    }

    /**
     * 倍数
     */
    @Deprecated
    public void setGoldNum(int num){
        this.goldNum = num;
    }
}
