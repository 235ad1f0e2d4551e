package com.lanveto.push;

import android.support.annotation.NonNull;

/**
 * Wrapper that passes identity, body and task fields through to the wrapped message. The display
 * fields stay in this object. setMessage must be called before any of the passthrough methods.
 */
public class CustomMessage extends BaseMessage<IMessage> {


    public CustomMessage(){

    }
    private IMessage mOrginMsg;

    public IMessage getMessage() {
        return mOrginMsg;
    }

    public void setMessage(@NonNull IMessage message) {
        this.mOrginMsg = message;
    }

    /**
     * Final so subclasses cannot break the passthrough.
     */
    @Override
    public final String getMsgId() {
        return mOrginMsg.getMsgId();
    }

    @Override
    public int getType() {
        return mOrginMsg.getType();
    }

    @Override
    public final String getMsgBody() {
        return mOrginMsg.getMsgBody();
    }

    @Override
    public final void setTaskId(String taskId) {
        mOrginMsg.setTaskId(taskId);
    }

    @Override
    public final String getTaskId() {
        return mOrginMsg.getTaskId();
    }

    @Override
    public String getId() {
        return mOrginMsg.getId();
    }

    @Override
    public void setId(String id) {
        mOrginMsg.setId(id);
    }

    @Override
    public final boolean nowJump() {
        return mOrginMsg.nowJump();
    }

    @Override
    public final void setNowJump(boolean nowJump) {
        mOrginMsg.setNowJump(nowJump);
    }
}
