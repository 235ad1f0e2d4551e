/*
 * Event carrying one of three page kinds, SERVICE, PRIVACY or ABOUT, to open.
 */
package com.mimetec.app.event;

public class OpenWebViewEvent {
    public OpenWebViewEvent(EventType type) {
        this.type = type;
    }

    public EventType type;

    public enum EventType {
        //服务协议
        SERVICE,
        PRIVACY,
        ABOUT
    }
}
