package com.lanveto.push;

import com.lanveto.util.Unobfuscatable;

/**
 * Message is a type parameter here, not android.os.Message.
 */
public interface IMessage<Message> extends Unobfuscatable {
    int MSG_TYPE_CUSTOM = 1;
    /**
     * Push channel codes are not consecutive, and some numbers are unused. Compare them only by
     * constant.
     */
    int PUSH_TYPE_MESSAGE = -1;
    int PUSH_TYPE_MI_MESSAGE = 1;
    @Deprecated
    int PUSH_TYPE_J_MESSAGE = 2;
    int PUSH_TYPE_HW_MESSAGE = 3;
    int PUSH_TYPE_S_MESSAGE = 100;
    @Deprecated
    int PUSH_TYPE_B_MESSAGE = 5;
    int PUSH_TYPE_GE_MESSAGE = 6;
    int PUSH_TYPE_MZ_MESSAGE = 7;
    int PUSH_TYPE_AL_MESSAGE = 8;
    int PUSH_TYPE_O_MESSAGE = 11;
    int PUSH_TYPE_GOOGLE_MESSAGE = 12;
    int PUSH_TYPE_VIVO_MESSAGE = 13;
    @Deprecated
    int PUSH_TYPE_U_MESSAGE =  4;
    /**
     * Show types read from a push's JSON "type" field. 5 to 8 are also handled by number in
     * BasePushMsgParse.
     */
    int SHOW_TYPE_SIMPLE_VIDEO_MSG = 1;
    int SHOW_TYPE_USER_HOME = 2;
    int SHOW_TYPE_WEB_PAGE = 3;
    int SHOW_TYPE_UPDATE_TIPS = 4;
    int SHOW_TYPE_SIMPLE_NOTIFY_SHOW_MSG = 400;
    int SHOW_INVOKE = 100;
    String getMsgId();
    int getType();
    String getMsgBody();

    void setTaskId(String taskId);
    String getTaskId();
    String getId();


    boolean nowJump();
    void setNowJump(boolean show);

    @Deprecated
    int getMsgType();
    @Deprecated
    int getShowType();
    @Deprecated
    String getTitle();
    @Deprecated
    String getConetnt();
    @Deprecated
    long getTime();

    Message getMessage();

    void setId(String id);
    @Deprecated
    void setShowType(int type);
    @Deprecated
    void setTitle(String title);
    @Deprecated
    void setContent(String title);
    @Deprecated
    void setTime(long time);
    @Deprecated
    void setVId(String vId);
    @Deprecated
    String getVId();
    void setMessage(Message msg);
    @Deprecated
    void setContentId(String contentId);
    @Deprecated
    String getContentId();
    @Deprecated
    void setInformType(String informType);
    @Deprecated
    void setImage(String image);
    @Deprecated
    void setCMId(String cmId);
    @Deprecated
    void setContentType(int contentType);
    @Deprecated
    String getInformType();
    @Deprecated
    int getContentType();
    @Deprecated
    String getImage();
    @Deprecated
    String getCMId();
    @Deprecated
    void setABId(String abId);
    @Deprecated
    String getABId();
    @Deprecated
    void setSoundType(int type);//音效类型
    @Deprecated
    void setIsGoldTask(int isGoldTask);
    @Deprecated
    int getSoundType();
    @Deprecated
    int getIsGoldTask();
    @Deprecated
    int getGoldNum();
    @Deprecated
    void setGoldNum(int num);
}
