/*
 * Push message model that extends CustomMessage with a parsed title, content, content type and
 * time, and keeps the raw message it was built from. setMessage copies the raw message's type and
 * id into local fields, and the parser in CWPushView fills the rest from the JSON body. It
 * implements Parcelable through a matching constructor and writeToParcel, and getRealMsgId turns
 * the task or message id into an int for local use.
 */
package com.mimetec.app.push;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanveto.push.CustomMessage;
import com.lanveto.push.IMessage;

public class CwMessage extends CustomMessage implements Parcelable {

    private int mContentType = 0;
    private String mTitle;
    private String mContent;
    /**
     * -1 means no time; CWPushView.onEvent omits the time key for it.
     */
    private long mTime = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setContentType(int contentType) {
        this.mContentType = contentType;
    }

    @Override
    public int getContentType() {
        return mContentType;
    }

    public CwMessage() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a field added or moved in
     * one place but not the other shifts every later value. mOrignMsg is not parcelled, so it is
     * null after unparcelling.
     */
    protected CwMessage(Parcel in) {
        this.mMsgShowStyle = in.readString();
        this.mMsgType = in.readString();
        this.mIsNeedRefreshRedPacketNums = in.readByte() != 0;
        this.mCustomeId = in.readString();
        this.mOrginMsgId = in.readString();
        this.mFrom = in.readInt();
        this.mContentType = in.readInt();
        this.mTitle = in.readString();
        this.mContent = in.readString();
        this.mTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMsgShowStyle);
        dest.writeString(this.mMsgType);
        dest.writeByte(this.mIsNeedRefreshRedPacketNums ? (byte) 1 : (byte) 0);
        dest.writeString(this.mCustomeId);
        dest.writeString(this.mOrginMsgId);
        dest.writeInt(this.mFrom);
        dest.writeInt(this.mContentType);
        dest.writeString(this.mTitle);
        dest.writeString(this.mContent);
        dest.writeLong(this.mTime);
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void setContent(String content) {
        // The content is kept both in the superclass and in mContent; getConetnt returns the local
        // copy.
        super.setContent(content);
        this.mContent = content;
    }

    @Override
    public String getConetnt() {
        return mContent;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    @Override
    public void setTime(long ts) {
        this.mTime = ts;
    }

    @Override
    public String getId() {
        // Returns mCustomeId, filled from the payload's msgId, which is distinct from mOrginMsgId
        // taken from the raw message.
        return mCustomeId;
    }

    @Override
    public void setId(String id) {
        this.mCustomeId = id;
    }

    private String mOrginMsgId;

    public String getOrginMsgId() {
        return mOrginMsgId;
    }

    public void setOrginMsgId(String mOrginMsgId) {
        this.mOrginMsgId = mOrginMsgId;
    }

    @Override
    public void setMessage(@NonNull IMessage msg) {
        // Type and origin id are copied from the raw message before the superclass receives it, so
        // msg must not be null.
        this.mOrignMsg = msg;
        setType(mOrignMsg.getType());
        setOrginMsgId(mOrignMsg.getMsgId());
        super.setMessage(msg);
    }

    @Override
    public int getType() {
        return mFrom;
    }

    public void setType(int type) {
        this.mFrom = type;
    }

    public static final Parcelable.Creator<CwMessage> CREATOR = new Parcelable.Creator<CwMessage>() {
        @Override
        public CwMessage createFromParcel(Parcel source) {
            return new CwMessage(source);
        }

        @Override
        public CwMessage[] newArray(int size) {
            return new CwMessage[size];
        }
    };

    /**
     * 本地消息id：有任务id时用任务id，有金币时再拼接消息id
     */
    public int getRealMsgId() {
        // A numeric task id above zero is used as-is, or joined with getId() when gold is above
        // zero: task "12", id "m5", gold 3 gives "12m5". A non-numeric task id throws inside the
        // try, leaving the fallback to getId(); the resulting string's hashCode is returned.
        String realMsgId = null;
        try {
            String taskId = getTaskId();
            if (!TextUtils.isEmpty(taskId) && Integer.parseInt(taskId) > 0) {
                realMsgId = taskId;
                //做任务补贴过来的消息id 为解决 做任务消息id和普通消息id一样问题
                if (getGoldNum() > 0) {
                    realMsgId = taskId + getId();
                }
            }
        } catch (Throwable e) {

        }

        if (realMsgId == null) realMsgId = getId();
        //最后兼容一下
        if (TextUtils.equals(realMsgId, "0")) {
            realMsgId = String.valueOf(getId());
        }
        //除了上报服务端其他地方使用消息id，防止冲突处理
        return realMsgId.hashCode();
    }

    private IMessage mOrignMsg;
    private String mMsgType;//消息类型
    private String mMsgShowStyle;
    private String mCustomeId;//消息id
    private int mFrom;

    @Override
    public String toString() {
        return "CwMessage{" +
                "mMsgShowStyle='" + mMsgShowStyle + '\'' +
                ", mMsgType='" + mMsgType + '\'' +
                ", mCustomeId='" + mCustomeId + '\'' +
                ", mOrginMsgId='" + mOrginMsgId + '\'' +
                ", mFrom=" + mFrom +
                ", mOrignMsg=" + mOrignMsg +
                ", mContentType=" + mContentType +
                ", mTitle='" + mTitle + '\'' +
                ", mContent='" + mContent + '\'' +
                '}';
    }


    private boolean mIsNeedRefreshRedPacketNums = false;//是否需要刷新红包次数

    public boolean isIsNeedRefreshRedPacketNums() {
        return mIsNeedRefreshRedPacketNums;
    }

    public void setIsNeedRefreshRedPacketNums(boolean mIsNeedRefreshRedPacketNums) {
        this.mIsNeedRefreshRedPacketNums = mIsNeedRefreshRedPacketNums;
    }

}
