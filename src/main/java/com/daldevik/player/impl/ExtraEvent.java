package com.daldevik.player.impl;

/**
 * 扩展事件
 */
public class ExtraEvent {

    private final Object value;
    private final int type;

    /**
     * Pairs an event type with a payload of any kind, possibly null. The payload is read according
     * to the type.
     */
    ExtraEvent(int type, Object value) {
        this.value = value;
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public static ExtraEvent create(int type, Object value) {
        return new ExtraEvent(type, value);
    }
}
