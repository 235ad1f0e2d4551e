/*
 * Adapts a loaded native express ad to the shared ad-bean interface: render() starts SDK rendering
 * and installs listeners, and the SDK's render, show, click and dismiss events are forwarded to
 * the current interaction listener. Render outcomes are also reported to the request callback with
 * codes 2006 (failure) or 2007 (success). The view produced by a successful render is cached in
 * renderedView, so getRenderView() only returns a view after render() has run and the SDK has
 * called onRenderSuccess. The listener field is read when each event fires, so whichever listener
 * getRenderView() or render() stored last receives later events.
 */
package ad.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThirdSdkAdAssistant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.util2.Logger;

public class NativeExpressAdWrapper extends AbsThridSdkAdBean {
    TTNativeExpressAd ttExpressAd;
    /**
     * Null until onRenderSuccess fires; holds the SDK's rendered view for reuse by getRenderView.
     */
    protected View renderedView;
    /**
     * Replaced by both getRenderView and render; the SDK callbacks read it at event time rather
     * than capturing it.
     */
    private ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAd;
    private ThirdSdkAdAssistant.RequestCallBack requestCallBack;
    private ThirdSdkAdAssistant.AdSdkConfig adConfig;
    private final String logTag = "TTExpressAdBean";

    public NativeExpressAdWrapper(TTNativeExpressAd ttNativeExpressAd, ThirdSdkAdAssistant.AdSdkConfig adCfg, ThirdSdkAdAssistant.RequestCallBack callBack) {
        super(adCfg.getPid());
        this.ttExpressAd = ttNativeExpressAd;
        this.adConfig = adCfg;
        this.requestCallBack = callBack;
    }

    @Override
    public int getSdkAdType() {
        return 202;
    }

    @Override
    public View getExpressAdView() {
        return ttExpressAd.getExpressAdView();
    }

    @Override
    public boolean showInteractionAd(Activity activity) {
        try {
            // Exceptions from the SDK are caught and printed, and false is returned so callers can
            // tell the ad was not shown.
            ttExpressAd.showInteractionExpressAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public View getRenderView(final ViewGroup container, final ThirdSdkAdAssistant.SdkExpressAdInteractionAd listener) {
        this.interactionAd = listener;
        // Before a successful render this adds nothing and returns null.
        if (renderedView != null) {
            container.removeAllViews();
            // A View can have only one parent, so it is detached from any earlier container first;
            // otherwise addView would throw IllegalStateException.
            if (renderedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) renderedView.getParent()).removeView(renderedView);
            }
            container.addView(renderedView);
        }
        return renderedView;
    }

    @Override
    public void render(Activity activity, ThirdSdkAdAssistant.SdkExpressAdInteractionAd listener) {
        super.render(activity, interactionAd);
        this.interactionAd = listener;

        ttExpressAd.render();
        ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // Every event is logged at error level, but only when logging is enabled.
                if (Logger.isEnabled())
                    Logger.error(logTag, "requestTTInteractionAd onAdClicked : " + type);
                if (interactionAd != null)
                    interactionAd.onAdClicked(NativeExpressAdWrapper.this);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (Logger.isEnabled())
                    Logger.error(logTag, "requestTTInteractionAd onAdShow : " + type);
                if (interactionAd != null)
                    interactionAd.onAdShow(NativeExpressAdWrapper.this);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (Logger.isEnabled())
                    Logger.error(logTag, code + " requestTTInteractionAd onRenderFail : " + msg);

                // The detail string joins code and message, e.g. code 5 with msg "x" gives "5  msg
                // : x".
                if (requestCallBack != null)
                    requestCallBack.onResponse(adConfig, 2006, code + "  msg : " + msg);

                if (interactionAd != null)
                    interactionAd.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (Logger.isEnabled())
                    Logger.error(logTag, " requestTTInteractionAd onRenderSuccess : " + width + " : " + height);

                // Cached before notifying the listener so getRenderView can attach this view
                // later.
                renderedView = view;

                boolean shouldWork = false;
                if (interactionAd != null) {
                    // If no listener is set, shouldWork stays false and 0 is reported.
                    shouldWork = interactionAd.onRenderSuccess(view, width, height);
                }

                // reports 1 when the listener accepted the rendered view, otherwise 0
                if (requestCallBack != null)
                    requestCallBack.onResponse(adConfig, 2007, String.valueOf(shouldWork ? 1 : 0));

            }

            @Override
            public void onAdDismiss() {
                if (Logger.isEnabled())
                    Logger.error(logTag, " requestTTInteractionAd onAdDismiss : ");
                // Dismissal from the ad itself passes this bean with a null reason; the dislike
                // path below passes a null bean with a reason, so listeners can tell the two
                // apart.
                if (interactionAd != null)
                    interactionAd.onAdDismiss(NativeExpressAdWrapper.this, null);
            }
        });

        ttExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int position, String value) {
                // The reason string joins the chosen position and text, e.g. position 2 with value
                // "x" gives "2 : x".
                if (interactionAd != null)
                    interactionAd.onAdDismiss(null, position + " : " + value);
            }

            @Override
            public void onRefuse() {
            }
        });

    }

    @Override
    public int getInteractionType() {
        return ttExpressAd.getInteractionType();
    }


}
