package com.lanveto.push;

public class BaseMsgParser<T extends BaseMessage> implements IMsgParser<T>{

    @Override
    public IMessage parse(T message) {
        // Returns the same object on success, so the caller keeps its reference.
        if (message == null) {
            return null;
        }
        boolean parseSuc = BasePushMsgParse.parse(message);
        return parseSuc ? message : null;
    }

}
