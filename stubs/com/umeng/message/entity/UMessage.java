// Stand-in for Umeng push's message: the fields the app reads, taken from the message's JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String msg_id;
    public String custom;
    public String title;
    public String text;
    public int builder_id;

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id");
        custom = json.optString("custom", null);
        title = json.optString("title");
        text = json.optString("text");
        builder_id = json.optInt("builder_id");
    }
}
