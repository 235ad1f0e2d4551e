/*
 * Immutable holder pairing an int event type with an untyped payload; create is a public shortcut
 * for the package-private constructor.
 */
package com.daldevik.player.impl;

/**
 * 扩展事件
 */
public class CallbackEvent {

    private final Object value;
    private final int type;

    CallbackEvent(int type, Object value) {
        this.value = value;
        this.type = type;
    }

    public Object getData() {
        return value;
    }

    public int getType() {
        return type;
    }

    public static CallbackEvent create(int type, Object value) {
        return new CallbackEvent(type, value);
    }
}
