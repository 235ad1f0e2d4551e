/*
 * Adapts an SDK UMessage to the BaseMessage contract. setMessage stores the message and copies its
 * msg_id into the inherited id, so msg must not be null. getMsgBody returns the custom payload, or
 * null before any message is set.
 */
package com.lanveto.push.upush;

import com.lanveto.push.BaseMessage;
import com.umeng.message.entity.UMessage;

public class UmMessage extends BaseMessage<UMessage> {
    private UMessage mMessage;
    private int type = 4;

    @Override
    public UMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(UMessage msg) {
        mMessage = msg;
        mMsgId = msg.msg_id;
    }

    @Override
    public String getMsgBody() {
        return mMessage != null ? mMessage.custom : null;
    }

    @Override
    public int getType() {
        return type;
    }
}
