package tv.yixia.component.third.net.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * POST 请求。默认以表单提交参数；submitType 给出其他类型时参数以 JSON 提交；
 * setParams 给出的 JSON 原样作为请求体
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final String FORM = "application/x-www-form-urlencoded";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String submitType = FORM;
    private JSONObject jsonParams;

    public PostRequest(String url) {
        super(url);
    }

    /**
     * 参数值保持原类型（以 JSON 提交时不转成字符串）
     */
    public PostRequest addObjectParams(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public PostRequest setParams(JSONObject json) {
        this.jsonParams = json;
        return this;
    }

    public PostRequest submitType(String submitType) {
        this.submitType = submitType;
        return this;
    }

    @Override
    Request.Builder newRequestBuilder() {
        RequestBody body;
        if (jsonParams != null) {
            body = RequestBody.create(JSON, jsonParams.toString());
        } else if (FORM.equals(submitType)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = form.build();
        } else {
            body = RequestBody.create(MediaType.parse(submitType), new JSONObject(params).toString());
        }
        return new Request.Builder().url(url).post(body);
    }
}
