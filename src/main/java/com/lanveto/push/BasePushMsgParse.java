package com.lanveto.push;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;
import app.util2.Logger;

public class BasePushMsgParse {

    /**
     * Fills msg from its JSON body. Returns true only when the body parses and has an "extras"
     * object. Setters called before a failure stay applied, since msg is changed in place.
     * Exceptions are caught and reported as false.
     */
    public static boolean parse(@NonNull BaseMessage<?> msg) {
        boolean res = false;
        try {
            String content = msg.getMsgBody();
            if (content != null) {

                if (Logger.isEnabled()) {
                    Logger.debug("Push", "content>>"+content);
                }

                JSONObject json = new JSONObject(content);
                if (json != null) {
                    String id = json.optString("msgId", "");
                    msg.setTaskId(json.optString("taskId"));
                    // Missing "type" reads as 0, which matches no show-type branch below.
                    int type = json.optInt("type");
                    msg.setContentType(json.optInt("contentType", 0));
                    String title = json.optString("title", "");
                    String conetnt = json.optString("content", "");
                    long time = json.optLong("time");
                    msg.setId(id);
                    msg.setTitle(title);
                    msg.setContent(conetnt);
                    msg.setShowType(type);
                    msg.setTime(time);
                    msg.setABId(json.optString("abId"));
                    msg.setImage(json.optString("img"));
                    msg.setSoundType(json.optInt("soundType",0));
                    msg.setGoldNum(json.optInt("multiNum", 0));
                    JSONObject ext = json.optJSONObject("extras");
                    if (ext != null) {
                        // Set first as the default; the type-specific branches below may overwrite
                        // it.
                        msg.setVId(ext.optString("videoId", ""));

                        if (type == BaseMessage.SHOW_TYPE_USER_HOME) {
                            msg.setVId(ext.optString("userId", ""));
                        }
                        if (type == BaseMessage.SHOW_TYPE_WEB_PAGE) {
                            msg.setVId(ext.optString("url", ""));
                            String informType = ext.optString("informType", "");
                            msg.setInformType(informType);
                        }
                        if(type == BaseMessage.SHOW_TYPE_UPDATE_TIPS){
                            String informType = ext.optString("informType", "");
                            if(TextUtils.isEmpty(informType)){
                                return res;
                            }
                            msg.setInformType(informType);
                            // These checks run in sequence, not as alternatives. For an informType
                            // other than "2060", the second block overwrites the cmtId branch's
                            // videoId with the same field. For "4010", all three blocks run, and
                            // jumpUrl/userId win.
                            if(!TextUtils.equals(informType,"3010")){
                                JSONObject detail = ext.optJSONObject("informDetail");
                                if(detail != null){
                                    msg.setVId(detail.optString("videoId", ""));
                                    msg.setCMId(detail.optString("cmtId", ""));
                                }
                            }
                            if(!TextUtils.equals(informType,"2060")){
                                JSONObject detail = ext.optJSONObject("informDetail");
                                if(detail != null){
                                    msg.setVId(detail.optString("videoId", ""));
                                }
                            }
                            if(TextUtils.equals(informType,"4010")){
                                JSONObject detail = ext.optJSONObject("informDetail");
                                if(detail != null){
                                    msg.setVId(detail.optString("jumpUrl", ""));
                                    msg.setCMId(detail.optString("userId", ""));
                                }
                            }
                        }
                        // Empty informType fails the whole parse here too.
                        if(type == 5){
                            String informType = ext.optString("informType", "");
                            if(TextUtils.isEmpty(informType)){
                                return res;
                            }
                            msg.setInformType(informType);
                            JSONObject detail = ext.optJSONObject("informDetail");

                            if(TextUtils.equals(informType,"3")){
                                // Throws when informDetail is missing. The outer catch turns this
                                // into a false result.
                                msg.setContent(detail.toString());
                            }else {
                                if(!TextUtils.equals(informType,"4")){
                                    if(detail != null) {
                                        msg.setVId(detail.optString("userId", ""));
                                        msg.setCMId(detail.optString("jumpUrl", ""));
                                    }
                                }
                            }

                        }
                        if (type == 6){
                            msg.setVId(ext.optString("scheme",""));
                        }
                        if (type == 7){
                            msg.setVId(ext.optString("scheme",""));
                        }
                        if (type == 8){
                            msg.setInformType(ext.optString("mediaType", ""));
                            msg.setVId(ext.optString("mediaId",""));
                        }

                        // Runs last for every type, so contentId is always read from extras.
                        msg.setContentId(ext.optString("contentId", ""));
                        res = true;
                    }
                }

            }
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.error("PushClient", "parse msg err:"+e.toString());
            }
        }
        return res;
    }
}
