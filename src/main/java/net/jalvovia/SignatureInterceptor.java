/*
 * Signs outgoing requests. Form-encoded bodies are rebuilt with a request id, optional public
 * parameters and a _sign field. Any other body is parsed as JSON, reshaped by
 * RequestSigner.buildBody and sent as a JSON POST. Both paths add the Sign, tpAppId and
 * tpAppIdSign headers. The publicParams flag picks both the body layout and which of
 * RequestSigner's two keys signs it. The request id comes from the request's OkTag when set;
 * otherwise a new one is created and written back to the tag.
 */
package net.jalvovia;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.okhttp.NetModuleUtils;
import tv.yixia.component.third.net.okhttp.OkTag;

import video.yixia.tv.lab.io.IoUtil;
import app.util2.Logger;

import app.deviceinfo.AppContext;
import app.deviceinfo.DeviceInfo;
import app.util2.AppInfo;

/**
 * SignatureInterceptor 签名拦截器
 */

class SignatureInterceptor implements Interceptor {


    private static final String SIGN_PARAM = "_sign";
    private final boolean publicParams;

    public SignatureInterceptor(boolean publicParams) {
        this.publicParams = publicParams;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        // Only an OkTag supplies a request type and impression id. Any other tag, or no tag,
        // leaves okTag null.
        Object object = request.tag();
        OkTag okTag = null;
        int tag = 0;
        if (object instanceof OkTag) {
            okTag = (OkTag) object;
            tag = okTag.getNetRequestType();
        }

        String contentType = requestBody != null && requestBody.contentType() != null ? requestBody.contentType().toString() : "";
        Response response;
        // The match is exact, so a body whose content type string differs in any way, such as
        // carrying a charset parameter, takes the JSON path.
        if (TextUtils.equals(contentType, "application/x-www-form-urlencoded")) {

            request = signFormRequest(request, (FormBody) requestBody, okTag, tag, publicParams);
            response = chain.proceed(request);
        } else {
            String requestContent = buildJsonBody(requestBody, okTag, publicParams);

            // 数据和Key用来便于生成签名
            String sign;
            // With no body and no impression id on the tag, buildJsonBody fails when hashing the
            // missing body and returns null. No sign is made, and the original request is sent
            // with only a warning.
            if (requestContent == null) {
                sign = null;
            } else if (publicParams) {
                sign = RequestSigner.signWithMainKey(requestContent);
            } else {
                sign = RequestSigner.signWithSecondKey(requestContent);
            }
            if (requestContent != null && !TextUtils.isEmpty(sign)) {
                if (Logger.isEnabled()) {
                    Logger.debug("NetWorkInterceptor", "raw data url: " + request.url() + "requestContent: " + requestContent + " sign: " + sign);
                }
                RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestContent);
                // The body is replaced and the method is set to POST, whatever the original method
                // was.
                request = request.newBuilder().addHeader("Sign", sign).addHeader("tpAppId", AppInfo.getPackageName(AppContext.getContext())).addHeader("tpAppIdSign", "com.game.app")
                        .post(newRequestBody).build();
                response = chain.proceed(request);
            } else {
                Log.w("okHttp", "not add public params,please make sure it's you want");
                response = chain.proceed(request);
            }
        }
        return response;
    }

    /**
     * Serializes the body into a buffer and reads it back as UTF-8. A null body or a write error
     * yields an empty string, which the JSON path treats as an empty object.
     */
    private static String readBody(RequestBody requestBody) {
        Buffer requestBuffer = new Buffer();
        try {
            if (requestBody != null) {
                requestBody.writeTo(requestBuffer);
                return requestBuffer.readUtf8();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(requestBuffer);
        }
        return "";
    }

    private static String buildJsonBody(RequestBody requestBody, OkTag okTag, boolean publicParams) {
        String ret = "";
        String oldBodyJson = readBody(requestBody);
        try {
            JSONObject paramsJson;
            if (TextUtils.isEmpty(oldBodyJson)) {
                paramsJson = new JSONObject();
            } else {
                paramsJson = new JSONObject(oldBodyJson);
            }
            String impresId = "";
            if (okTag != null) {
                impresId = okTag.getImpressionId();
            }
            if (TextUtils.isEmpty(impresId)) {
                // The new id is derived from the body's hashCode and stored on the tag. A later
                // pass with the same OkTag reuses it instead of making another.
                impresId = NetModuleUtils.createImpressionId("" + requestBody.hashCode());
                if (okTag != null) {
                    okTag.setImpressionId(impresId);
                }
            }

            ret = RequestSigner.buildBody(paramsJson, publicParams, impresId);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including a body that is not valid JSON, yields null, which the caller
            // takes as no signature.
            ret = null;
        }
        return ret;
    }

    private Request signFormRequest(Request request, FormBody formBody, OkTag okTag, int tag, boolean publicParams) {
        // A TreeMap keeps the keys sorted, which fixes the order used both for the signing text
        // and for the encoded body.
        Map<String, String> allParams = new TreeMap<>();
        if (formBody != null && formBody.size() > 0) {// 获取 body 参数
            int size = formBody.size();
            for (int i = 0; i < size; i++) {
                allParams.put(formBody.name(i), formBody.value(i));
            }
        }

        String impresId = "";
        if (okTag != null) {
            impresId = okTag.getImpressionId();
        }
        if (TextUtils.isEmpty(impresId)) {
            int bodyHashCode = -1;
            if (formBody != null) {
                bodyHashCode = formBody.hashCode();
            }
            impresId = NetModuleUtils.createImpressionId("" + bodyHashCode);
            if (okTag != null) {
                okTag.setImpressionId(impresId);
            }
        }
        // 插入 reqId 到 body 参数
        allParams.put("_reqId", impresId);


        // 将公共参数插入到 body 参数
        Map<String, String> publicParamsMap;
        if (publicParams) {
            publicParamsMap = BbNetPublicParams.getPublicRequestParamsForPostStringType();
        } else {
            publicParamsMap = new HashMap<>();
        }
        if (publicParamsMap != null && !publicParamsMap.isEmpty()) {
            // Public parameters are added after _reqId and the body fields, so any key they share
            // replaces the earlier value.
            allParams.putAll(publicParamsMap);
        }

        StringBuilder signSb = new StringBuilder();

        // With public params, the signing text is every sorted key followed by its value, with no
        // separators: {a=1, b=x} signs as a1bx. Otherwise only the data field is signed. If that
        // field is absent, StringBuilder appends the text null.
        if (publicParams) {
            Iterator<Map.Entry<String, String>> iterator = allParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                signSb.append(entry.getKey());
                signSb.append(entry.getValue() == null ? "" : entry.getValue());
            }
        } else {
            signSb.append(allParams.get("data"));
        }

        String sign;
        if (publicParams) {
            sign = RequestSigner.signWithMainKey(signSb.toString());
        } else {
            sign = RequestSigner.signWithSecondKey(signSb.toString());
        }

        // Added after signing, so _sign is not part of the signed text but does appear in the
        // body.
        allParams.put(SIGN_PARAM, sign);
        byte[] pl = encodeForm(allParams);

        RequestBody formRequestBody = FormBody.create(MediaType.parse("application/x-www-form-urlencoded"), pl);

        return request.newBuilder()
                .addHeader("Sign", sign)
                .addHeader("tpAppId", AppInfo.getPackageName(AppContext.getContext()))
                .addHeader("tpAppIdSign", "com.game.app")
                .post(formRequestBody)
                .build();
    }


    /**
     * URL-encodes each pair as key=value& in map order and leaves a trailing &: {a=1, b=x y}
     * becomes a=1&b=x+y&. The platform always supports utf-8, so the RuntimeException branch is
     * not reached in practice.
     */
    private byte[] encodeForm(Map<String, String> params) {
        StringBuilder encoded = new StringBuilder();
        String charset = "utf-8";
        try {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                encoded.append(URLEncoder.encode(entry.getKey(), charset));
                encoded.append('=');
                encoded.append(URLEncoder.encode(
                        entry.getValue() == null ? "" : entry.getValue(), charset));
                encoded.append('&');
            }
            return encoded.toString().getBytes(charset);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + charset, uee);
        }
    }

}
