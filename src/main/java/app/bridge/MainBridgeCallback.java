/*
 * Routes a native message to the activity that is showing. A BaseMainActivity receives the params
 * as one JSON object string, a BbWebViewActivityV3 receives the raw map, and any other activity
 * receives nothing.
 */
package app.bridge;

import android.app.Activity;

import com.mimetec.app.BaseMainActivity;
import com.mimetec.app.webview.BbWebViewActivityV3;

import java.util.Map;

import org.json.JSONObject;

import webmessage.NativeMessageHandler;

public class MainBridgeCallback extends DefaultBridgeCallback implements NativeMessageHandler {

    @Override
    public void postMessage(Activity activity, Map<String, String> params) {
        if (activity instanceof BaseMainActivity) {
            JSONObject message = new JSONObject(params);
            ((BaseMainActivity) activity).sendWebMessage(message.toString());
        } else if (activity instanceof BbWebViewActivityV3) {
            ((BbWebViewActivityV3) activity).sendWebParams(params);
        }
    }

}
