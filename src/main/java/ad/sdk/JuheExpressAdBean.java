/*
 * Wraps one feed AdView from the ad SDK as an express ad bean and relays its events to a
 * caller-supplied interaction listener. render or getRenderView stores that listener, and the
 * SDK's render results come back through onRenderSuccess and onRenderFail, which also report
 * status codes to the RequestCallBack given at construction. A view that rendered successfully is
 * kept, and later getRenderView calls reuse it in place of the raw SDK view.
 */
package ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.analytics.sdk.client.feedlist.AdView;

import app.util2.Logger;

public class JuheExpressAdBean extends AbsThridSdkAdBean implements ThirdSdkAdAssistant.SdkExpressAdInteractionAd {

    /**
     * Set by onRenderSuccess; once non-null, getRenderView attaches this view instead of the SDK
     * view and starts no new render.
     */
    protected View renderedView;
    private final String tag = "JuheExpressAdBean";
    AdView adView;
    /**
     * Every getRenderView call overwrites this, even with null, but render replaces it only when
     * given a non-null listener; each event forward checks it for null.
     */
    private ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAd;
    private ThirdSdkAdAssistant.AdSdkConfig config;
    private ThirdSdkAdAssistant.RequestCallBack callback;

    public JuheExpressAdBean(AdView adView, ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.RequestCallBack callback) {
        super(config.getPid());
        this.adView = adView;
        this.config = config;
        this.callback = callback;
    }


    @Override
    public View getExpressAdView() {
        return adView.getView();
    }

    public AdView getAdView() {
        return adView;
    }

    public ThirdSdkAdAssistant.SdkExpressAdInteractionAd getInteractionAd() {
        return interactionAd;
    }

    @Override
    public View getRenderView(ViewGroup container, ThirdSdkAdAssistant.SdkExpressAdInteractionAd ad) {
        interactionAd = ad;
        if (Logger.isEnabled())
            Logger.error(tag, " getRenderView : " + ad);
        if (container != null) {
            container.removeAllViews();
            if (renderedView != null) {
                // Android's addView throws when the child already has a parent, so a view reused
                // from an earlier container is detached first.
                if (renderedView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) renderedView.getParent()).removeView(renderedView);
                }
                container.addView(renderedView);
                return renderedView;
            } else if (adView.getView() != null) {
                container.addView(adView.getView());
                adView.render();
                return adView.getView();
            }
        }
        // With a null container nothing is attached: the SDK view is returned while no rendered
        // view exists, otherwise null.
        return renderedView == null ? adView.getView() : null;

    }

    @Override
    public void render(Activity context, ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAd) {
        // The argument replaces the stored listener when one is given, and the parent receives
        // the stored listener.
        if (interactionAd != null) {
            this.interactionAd = interactionAd;
        }
        super.render(context, this.interactionAd);
        if (Logger.isEnabled())
            Logger.error(tag, " render : " + this.interactionAd);
        // The feed listener in XinGuSdkAdRequest routes the render outcome back to this bean by
        // matching its AdView.
        adView.render();
    }

    @Override
    public int getSdkAdType() {
        return 501;
    }

    @Override
    public void onInteractionAdLoad(ThridSdkAdBean ad) {

    }

    @Override
    public void onError(int code, String message) {
        if (interactionAd != null) {
            interactionAd.onError(code, message);
        }
    }

    @Override
    public void onAdShow(ThridSdkAdBean ad) {
        if (Logger.isEnabled())
            Logger.error(tag, " onAdShow : " + interactionAd);
        if (interactionAd != null) {
            interactionAd.onAdShow(this);
        }
    }

    @Override
    public void onAdClicked(ThridSdkAdBean ad) {
        if (Logger.isEnabled())
            Logger.error(tag, " onAdClicked : ");
        if (interactionAd != null) {
            interactionAd.onAdClicked(this);
        }
    }

    @Override
    public void onAdDismiss(ThridSdkAdBean ad, String msg) {
        if (Logger.isEnabled())
            Logger.error(tag, " onAdDismiss : ");
        if (interactionAd != null) {
            // The dismiss message is dropped, and the listener always receives null.
            interactionAd.onAdDismiss(this, null);
        }
    }

    @Override
    public void onRenderFail(View view, String reason, int code) {
        if (Logger.isEnabled())
            Logger.error(tag, code + " onRenderFail : " + reason);
        if (callback != null) {
            // The callback hears first, with code 2006; a failure reported with code 0 and no
            // reason gives the message "0  msg : null".
            callback.onResponse(config, 2006, code + "  msg : " + reason);
        }
        if (interactionAd != null) {
            interactionAd.onRenderFail(view, reason, code);
        }
    }

    @Override
    public boolean onRenderSuccess(View view, float width, float height) {
        if (Logger.isEnabled())
            Logger.error(tag, " onRenderSuccess : " + width + " : " + height + " == " + interactionAd);
        // Stored before the listener runs, so a getRenderView call made inside that callback
        // already reuses it.
        renderedView = view;
        // Stays false when no listener is set; the callback then receives "0", or "1" when the
        // listener returned true.
        boolean result = false;
        if (interactionAd != null) {
            result = interactionAd.onRenderSuccess(view, width, height);
        }
        if (callback != null) {
            callback.onResponse(config, 2007, String.valueOf(result ? 1 : 0));
        }
        return result;
    }
}
