/*
 * Builds JSON request bodies and their signatures for SignatureInterceptor. buildBody either adds
 * the request id to the body's existing common object, or wraps the body under params beside a
 * common object of public parameters. sign hashes the resulting text with one of two keys.
 */
package net.jalvovia;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import tv.yixia.component.third.net.bb.BbNetPublicParams;

import app.util2.Logger;
import com.obdezo.StringUtils2;

/**
 * RequestSigner 生成签名的类
 */

public class RequestSigner {
    public static final String PARAMS_KEY = "params";
    public static final String COMMON_KEY = "common";

    private static final String SIGN_KEY_MAIN = "YOUR_MAIN_SIGN_KEY";
    private static final String SIGN_KEY_SECOND = "YOUR_SECOND_SIGN_KEY";

    static String signWithMainKey(String value) {
        return sign(value, SIGN_KEY_MAIN);
    }

    static String signWithSecondKey(String value) {
        return sign(value, SIGN_KEY_SECOND);
    }

    static String buildBody(JSONObject params, boolean publicParams, String reqId) {
        String contents;
        // Without public params, the caller's JSON must already hold a common object. If it does
        // not, getJSONObject throws, the exception is only printed, and the body goes out
        // unchanged without _reqId.
        if (!publicParams) {
            try {
                JSONObject common = params.getJSONObject(COMMON_KEY);
                common.put("_reqId", reqId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            contents = params.toString();
        } else {
            JSONObject root = new JSONObject();
            Map<String, ?> publicMap;

            if (publicParams) {
                publicMap = BbNetPublicParams.getPublicRequestParamsForPost();
            } else {
                publicMap = new HashMap<>();
            }

            JSONObject common = new JSONObject(publicMap);

            try {
                root.put(PARAMS_KEY, params);
                common.put("_reqId", reqId);
                root.put(COMMON_KEY, common);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            contents = root.toString();
        }
        return contents;
    }


    private static String sign(String value, String signKey) {
        // Appends the key to the value, hashes with calcMd5 and keeps characters 2 through 21, a
        // 20-character lowercase slice. A hash shorter than 22 characters would make substring
        // throw.
        String sign = StringUtils2.calcMd5(value + signKey).substring(2, 22).toLowerCase(Locale.US);
        if (Logger.isEnabled()) {
            Logger.debug("NetWorkInterceptor", "value: " + value + " sign = " + sign);
        }
        return sign;
    }
}
