package com.lanveto.push;

/**
 * Turns a raw push message into the message that is shown; null drops it.
 */
public interface IMsgParser<T> {
    IMessage parse(T message);
}
