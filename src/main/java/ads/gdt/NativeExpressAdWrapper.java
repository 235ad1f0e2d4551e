package ads.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Wraps one GDT express ad view and relays its events to the interaction listener set by the
 * caller in getRenderView or render.
 */
public class NativeExpressAdWrapper extends AbsThridSdkAdBean implements ThirdSdkAdAssistant.SdkExpressAdInteractionAd {
    private final NativeExpressADView adView;
    private final ThirdSdkAdAssistant.AdSdkConfig config;
    private final ThirdSdkAdAssistant.RequestCallBack callback;
    private ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAd;
    private boolean rendered;

    public NativeExpressAdWrapper(NativeExpressADView adView, ThirdSdkAdAssistant.AdSdkConfig config, ThirdSdkAdAssistant.RequestCallBack callback) {
        super(config.getPid());
        this.adView = adView;
        this.config = config;
        this.callback = callback;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    @Override
    public View getExpressAdView() {
        return adView;
    }

    @Override
    public View getRenderView(ViewGroup container, ThirdSdkAdAssistant.SdkExpressAdInteractionAd ad) {
        interactionAd = ad;
        if (container != null) {
            container.removeAllViews();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            if (!rendered) {
                adView.render();
            }
        }
        return adView;
    }

    @Override
    public void render(Activity context, ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAd) {
        if (interactionAd != null) {
            this.interactionAd = interactionAd;
        }
        adView.render();
    }

    @Override
    public int getSdkAdType() {
        return SDK_AD_TYPE_EXPRESS_GDT;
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
        if (interactionAd != null) {
            interactionAd.onAdShow(this);
        }
    }

    @Override
    public void onAdClicked(ThridSdkAdBean ad) {
        if (interactionAd != null) {
            interactionAd.onAdClicked(this);
        }
    }

    @Override
    public void onAdDismiss(ThridSdkAdBean ad, String msg) {
        if (interactionAd != null) {
            interactionAd.onAdDismiss(this, msg);
        }
    }

    @Override
    public void onRenderFail(View view, String reason, int code) {
        if (callback != null) {
            callback.onResponse(config, 2006, code + "  msg : " + reason);
        }
        if (interactionAd != null) {
            interactionAd.onRenderFail(view, reason, code);
        }
    }

    @Override
    public boolean onRenderSuccess(View view, float width, float height) {
        rendered = true;
        boolean result = interactionAd != null && interactionAd.onRenderSuccess(view, width, height);
        if (callback != null) {
            callback.onResponse(config, 2007, String.valueOf(result ? 1 : 0));
        }
        return result;
    }
}
