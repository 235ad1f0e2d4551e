/*
 * Event object carrying one string, set at construction and only read afterwards.
 */
package com.mimetec.app.event;

public class JsCallEvent {
    public JsCallEvent(String content) {
        this.content = content;
    }

    private String content;

    public String getContent() {
        return content;
    }
}
