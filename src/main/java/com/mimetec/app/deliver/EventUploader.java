/*
 * Implements LogDeliverer by posting batches of logged events in a single request. getEventParams
 * tags each event with a timestamp and an MD5 of the event text. deliver wraps the JSONArray under
 * params.event beside a common object of public device parameters, posts it to EVENT_UPLOAD and
 * returns whether the response was successful.
 */
package com.mimetec.app.deliver;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.model.RawResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.io.IoUtil;

import net.jalvovia.ApiConstants;
import com.obdezo.StringUtils2;
import app.config.ConfigChecks;
import app.deviceinfo.AppContext;
import logger.LogDeliverer;
import time.TimeProvider;

public class EventUploader implements LogDeliverer {

    @Override
    @Nullable
    public Map<String, String> getEventParams(String event) {
        Map<String, String> params = new HashMap<>();
        params.put("_t", TimeProvider.getTimestamp() + "");
        // The same event string always gives the same _uniqueId.
        params.put("_uniqueId", StringUtils2.calcMd5(event));
        return params;
    }

    @Override
    public boolean deliver(final JSONArray logs) {
        // Sends nothing and returns false for a null or empty batch, or when there is no context.
        if (logs == null || logs.length() == 0) {
            return false;
        }
        if (AppContext.getContext() == null) {
            return false;
        }
        JSONObject deviceEntity;
        // These two configurations use the POST public parameters; all others use the statistics
        // set.
        if (ConfigChecks.isKxzhaocha() || ConfigChecks.isFkzyz()) {
            deviceEntity = new JSONObject(BbNetPublicParams.getPublicRequestParamsForPost());
        } else {
            deviceEntity = new JSONObject(BbNetPublicParams.initPublicRequestParamsForStatistic());
        }
        JSONObject root = new JSONObject();
        RawResponse response = null;
        try {
            // The body has the form {"params":{"event":[...]},"common":{...}}.
            JSONObject event = new JSONObject();
            event.put("event", logs);
            root.put("params", event);
            root.put("common", deviceEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the body returns true, whereas a failed request below
            // returns false.
            return true;
        }
        try {
            PostRequest postRequest = NetGo.post(ApiConstants.UserApi.EVENT_UPLOAD).requestType(4);
            response = postRequest.setParams(root).execute();
            return response.isSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whatever happens, including when execute threw and response is still null.
            IoUtil.closeSilently(response);
        }
        return false;
    }

    @Override
    public void reset() {
    }

}
