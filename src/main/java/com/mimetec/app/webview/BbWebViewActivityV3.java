package com.mimetec.app.webview;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.mimetec.app.R;
import com.mimetec.app.event.JsCallEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

/**
 * 网页页面，由 {@link WebPageBuilder} 打开，网页在 {@link BaseWebViewFragment} 里
 */
public class BbWebViewActivityV3 extends AppCompatActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_TITLE = "showTitle";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FLAG = "flag";
    // 与 BbAdInfo2.PARAMS_KEY 相同
    public static final String EXTRA_AD_INFO = "paramsBoboAd";

    private BaseWebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_webview_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true)) {
            actionBar.hide();
        }
        if (savedInstanceState == null) {
            webViewFragment = BaseWebViewFragment.newInstance(getIntent().getStringExtra(EXTRA_URL));
            getSupportFragmentManager().beginTransaction().add(R.id.bb_webview_container, webViewFragment).commit();
        } else {
            webViewFragment = (BaseWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.bb_webview_container);
        }
    }

    /**
     * 原生发给网页的参数，转成 json 交给网页
     */
    public void sendWebParams(Map<String, String> params) {
        EventBus.getDefault().post(new JsCallEvent(new JSONObject(params).toString()));
    }

    @Override
    public void onBackPressed() {
        if (webViewFragment != null && webViewFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }
}
