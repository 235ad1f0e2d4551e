package com.mimetec.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimetec.app.ad.DispatchAdManager;
import com.mimetec.app.ad.outer.BbAdParamsObj;
import com.mimetec.app.ad.outer.RewardVideoAdManager;
import com.mimetec.app.ad.outer.RewardVideoListener;
import com.mimetec.app.deliver.AppLifeStatistics;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.event.OpenWebViewEvent;
import com.mimetec.app.extra.GameCodeUpgrade;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.permission.PermissionForceImeiActivity;
import com.mimetec.app.push.local.LocalMessageReceiver;
import com.mimetec.app.splash.AdWelcomeActivity;
import com.mimetec.app.splash.AdWelcomeManager;
import com.mimetec.app.update.UpdateChecker;
import com.mimetec.app.user.UserCenterActivity;
import com.mimetec.app.webview.WebPageBuilder;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.pelteno.prompt.PromptProvider;

import net.jalvovia.ApiConstants;

import org.cocos2dx.bb.GameFunction;
import org.cocos2dx.bb.GameFunctionCall;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.deviceinfo.DeviceInfo;
import game.plugin.PluginMetaManager;
import app.util.LocationHelper;
import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;
import video.yixia.tv.lab.location.CellPhoneInfoHelper;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * The main screen: hosts the game and answers its calls (GameFunctionCall) with server requests,
 * queries, pages and ads.
 */
public class MainActivity extends BaseMainActivity implements GameFunctionCall {

    private static final String TAG = "MainActivity";
    /** Set when a forced upgrade was refused: the app closes. */
    public static final String UPGRADE_DIALOG_EXTRA = "upgrade_dialog_extra";

    private DispatchAdManager dispatchAdManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_main_activity);
        GameFunction.setGameFunctionCall(this);
        EventBus.getDefault().register(this);
        if (!startGame()) {
            PromptProvider.getInstance().showToast(this, R.string.bb_game_start_failed);
        }
        dispatchAdManager = new DispatchAdManager(this, (FrameLayout) findViewById(R.id.main_native_ad_container),
                (FrameLayout) findViewById(R.id.main_banner_ad_container), (FrameLayout) findViewById(R.id.main_float_ad_container),
                (ImageView) findViewById(R.id.float_icon_ad_close_icon_img));
        GameCodeUpgrade.Companion.getInstance().onEnterGame();
        AppLifeStatistics.getInstance().reportEnterFinish();
        PermissionForceImeiActivity.requestMissingPermissions(this, PermissionForceImeiActivity.REQUEST_CODE_ALL_PERMISSIONS);
        LocationHelper.getInstance(this).checkLocationPermission(this);
        CellPhoneInfoHelper.getInstance().requestCellInfo(getApplicationContext());
        UpdateChecker.getInstance().checkUpdate(this, null);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(UPGRADE_DIALOG_EXTRA, false)) {
            finish();
        } else if (TextUtils.equals(intent.getAction(), LocalMessageReceiver.ACTION_LOCAL_MESSAGE_PUSH)) {
            AppLifeStatistics.getInstance().enterApp(5);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationHelper.getInstance(this).onPermissionResult(this, requestCode, permissions, grantResults);
        PermissionForceImeiActivity.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        GameFunction.setGameFunctionCall(null);
        GameCodeUpgrade.Companion.getInstance().onDestroy();
        AppLifeStatistics.getInstance().exitApp(1);
        super.onDestroy();
    }

    /** The privacy, service and about pages, opened at the addresses the server config gave. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenWebViewEvent(OpenWebViewEvent event) {
        String key = event.type == OpenWebViewEvent.EventType.PRIVACY ? GlobalPrefs.PROTOCOL_POLICY
                : event.type == OpenWebViewEvent.EventType.SERVICE ? GlobalPrefs.PROTOCOL_SERVICE : GlobalPrefs.PROTOCOL_ABOUTUS;
        openWebPage(GlobalPrefs.getInstance().getString(key, null));
    }

    private void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            new WebPageBuilder.Builder(this).setUrl(url).setShowTitle(true).build().open();
        }
    }

    @Override
    public void invokeJavascriptCommunicate(@NonNull String params) {
        sendWebMessage(params);
    }

    @Override
    public void invokeJavascriptLogin(@NonNull String params) {
        evalInGame(Login_Template, params);
    }

    /** The account is the device's: the game is logged in with its id. */
    @Override
    public void gameLogin(@Nullable String params) {
        invokeJavascriptLogin(json("udid", DeviceInfo.getDeviceId(this)));
    }

    @Override
    public void gameShare(@Nullable String params) {
        GlobalPrefs prefs = GlobalPrefs.getInstance();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, prefs.getString(GlobalPrefs.SHARE_TITLE, ""))
                .putExtra(Intent.EXTRA_TEXT, prefs.getString(GlobalPrefs.SHARE_DES, "") + " " + prefs.getString(GlobalPrefs.SHARE_URL, ""));
        IntentUtils.safeStartActivity(this, Intent.createChooser(share, null));
    }

    /**
     * One call of the game: a server api (answered later through zcJsCommunicate), an ad, or an
     * action answered at once.
     */
    @Override
    public String communicate(@NonNull String params) {
        try {
            JSONObject json = new JSONObject(params);
            String api = json.optString(JSON_KEY_api);
            String ad = json.optString(JSON_KEY_ad);
            if (!TextUtils.isEmpty(api)) {
                requestGameApi(api, json);
                return "";
            } else if (!TextUtils.isEmpty(ad)) {
                runOnUiThread(() -> showAd(ad, json));
                return "";
            }
            return doAction(json.optString(JSON_KEY_communicate), json);
        } catch (Exception e) {
            Logger.error(TAG, "communicate " + params + " : " + e);
            return "";
        }
    }

    private void requestGameApi(final String api, JSONObject params) {
        params.remove(JSON_KEY_api);
        NetGo.<PostRequest>post(ApiConstants.HOST + "/" + api).setParams(params).tag(TAG)
                .submitType("application/json; charset=utf-8")
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        try {
                            invokeJavascriptCommunicate(new JSONObject(response.getBody()).put(JSON_KEY_api, api).toString());
                        } catch (Exception e) {
                            onFailure(new NetException(-1, 0, e.getMessage(), e));
                        }
                    }

                    @Override
                    public void onFailure(NetException error) {
                        invokeJavascriptCommunicate(json(JSON_KEY_api, api, "code", "-1", "msg", String.valueOf(error.getMessage())));
                    }
                });
    }

    private String doAction(String action, JSONObject json) {
        GlobalPrefs prefs = GlobalPrefs.getInstance();
        switch (action) {
            case getCashAlert:
                return String.valueOf(prefs.getInt(GlobalPrefs.GAME_CONFIG_AMOUNT, 30));
            case getAppReviewed:
                return prefs.getString(GlobalPrefs.AZ_XL_JC, "");
            case getRedReviewed:
                return prefs.getString(GlobalPrefs.REDPACKET_URL_WHITELIST, "");
            case getFirstInstall:
                return prefs.getBoolean(GlobalPrefs.NEW_INSTALL_START, false) ? "1" : "0";
            case getGameConfig:
                return prefs.getString(GlobalPrefs.GAME_CONFIG, "");
            case showGameInfo:
                PromptProvider.getInstance().showToast(this, GAME_PLUGIN_ID + " " + PluginMetaManager.getInstance().getNewVersion(GAME_PLUGIN_ID));
                return "";
            case getAppPkg:
                return getPackageName();
            case getGameUdid:
                return DeviceInfo.getDeviceId(this);
            case settingGrantNet:
                IntentUtils.safeStartActivity(this, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                return "";
            case getAppNetStatus:
                return NetworkUtils2.isNetworkAvailable(this) ? "1" : "0";
            case showPrivacyPolicy:
                EventBus.getDefault().post(new OpenWebViewEvent(OpenWebViewEvent.EventType.PRIVACY));
                return "";
            case showUserAgreement:
                EventBus.getDefault().post(new OpenWebViewEvent(OpenWebViewEvent.EventType.SERVICE));
                return "";
            case showGameToast:
                PromptProvider.getInstance().showToast(this, json.optString(JSON_KEY_TOAST));
                return "";
            case showDownloadApp:
                IntentUtils.safeStartActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString(JSON_KEY_DOWNLOAD_URL))));
                return "";
            case checkoutInstallWithPName:
                return isInstalled(json.optString("pname")) ? "1" : "0";
            case jumpNativePageWithScheme:
                String scheme = json.optString(JSON_KEY_NATIVE_SCHEME);
                if (TextUtils.equals(scheme, JUMP_MINE_PAGE)) {
                    runOnUiThread(() -> UserCenterActivity.start(this));
                } else if (TextUtils.equals(scheme, JUMP_WEBVIEW_PAGE)) {
                    runOnUiThread(() -> openWebPage(json.optString(JSON_KEY_LANDING_URL)));
                }
                return "";
            case startVibrate:
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
                return "";
            default:
                return "";
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            return !TextUtils.isEmpty(packageName) && getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showAd(final String ad, JSONObject json) {
        int posId = json.optInt(JSON_KEY_POSID);
        switch (ad) {
            case ad_showBannerAd:
                dispatchAdManager.showBannerAd(new BbAdParamsObj(posId, 0));
                break;
            case ad_hideBannerAd:
                dispatchAdManager.hideBannerAd();
                break;
            case showNativeAd:
                dispatchAdManager.showNativeAd(new BbAdParamsObj(posId, 0));
                break;
            case hideNativeAd:
                dispatchAdManager.hideNativeAd();
                break;
            case ad_showRewardAd:
                showRewardAd(ad, new BbAdParamsObj(posId, 1000));
                break;
            case ad_showInterstitalAd:
                showRewardAd(ad, new BbAdParamsObj(posId, 1002));
                break;
            case ad_showSplashAd:
                startActivityForResult(new Intent(this, AdWelcomeActivity.class), AdWelcomeManager.REQUEST_CODE_AD_WELCOME);
                break;
            case ad_reportUmengEvent:
                Map<String, String> attributes = new HashMap<>();
                JSONObject data = json.optJSONObject(JSON_KEY_event_data);
                if (data != null) {
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        attributes.put(key, data.optString(key));
                    }
                }
                StatisticsReporter.report(json.optString(JSON_KEY_event), attributes);
                break;
            default:
                break;
        }
    }

    /** Reward and interstitial ads; the game hears how each ended. */
    private void showRewardAd(final String ad, final BbAdParamsObj adParams) {
        RewardVideoAdManager.getInstance().requestRewardVideoAd(this, adParams, new RewardVideoListener() {
            @Override
            public void onAdLoadFailed(BbAdInfo2 currentAd, BbAdParamsObj params) {
                replyAd(ad, params, "failed");
            }

            @Override
            public void onAdShown(BbAdInfo2 currentAd, BbAdParamsObj params, boolean success) {
                if (!success) {
                    replyAd(ad, params, "failed");
                }
            }

            @Override
            public void onAdClosed(BbAdInfo2 currentAd, BbAdParamsObj params, boolean success) {
                replyAd(ad, params, success ? "rewarded" : "closed");
            }
        });
    }

    private void replyAd(String ad, BbAdParamsObj params, String result) {
        invokeJavascriptCommunicate(json(JSON_KEY_ad, ad, JSON_KEY_POSID, params == null ? 0 : params.getPosId(), "result", result));
    }

    /** A JSON object of the given key, value pairs. */
    private static String json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
