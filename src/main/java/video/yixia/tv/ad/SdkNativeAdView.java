/*
 * A RelativeLayout that renders one third-party SDK native ad. It inflates its own layout, and
 * bindAd fills title, description, image and call-to-action text from a ThridSdkAdBean, then lets
 * the bean attach its tracking to the child views. SDK events come back through eventListener,
 * which forwards exposure, clicks and errors to the SdkExpressAdInteractionAd given to bindAd. The
 * close button reports a dismiss to that same callback. Until bindAd runs the callback is null, so
 * events are only logged.
 */
package video.yixia.tv.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import decode.DecodeOptions;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.bumptech.glide.request.RequestOptions;

import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bobo.R;
import tv.yixia.component.third.image.GlideUtil;

public class SdkNativeAdView extends RelativeLayout implements View.OnClickListener {

    protected static final String TAG = "SdkNativeAdView";

    private View rootView;//根布局
    private TextView titleView;//广告标题
    private TextView descView;//广告描述
    private ImageView imageView;//广告图片
    private ImageView closeView;//广告关闭
    private FrameLayout videoContainer;//视频容器
    private TextView downloadView;//下载详情
    private View adView;//三方SDK处理后的广告容器

    private ThridSdkAdBean adBean;//SDK广告数据
    /**
     * Receiver of show, click, error and dismiss events; it is null until bindAd, and every
     * forward checks for that.
     */
    private ThirdSdkAdAssistant.SdkExpressAdInteractionAd interactionAd;

    public SdkNativeAdView(Context context) {
        this(context, null);
    }

    public SdkNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates and looks up its children
     * during construction, before bindAd can be called.
     */
    public SdkNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate2();
    }

    private void inflate2(){
        // With a parent and attachToRoot true, inflate returns this layout itself and the children
        // are already attached when bindViews searches for them.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(),this,true);
        bindViews();
    }

    private void bindViews(){
        titleView = findViewById(R.id.tt_bu_title);
        descView = findViewById(R.id.tt_bu_desc);
        imageView = findViewById(R.id.tt_bu_img);
        closeView = findViewById(R.id.tt_bu_close);
        // Only the close button is wired to onClick here; the other children are passed to the
        // bean later in bindAd.
        closeView.setOnClickListener(this);
        videoContainer = findViewById(R.id.tt_bu_video_container);
        downloadView = findViewById(R.id.tt_bu_download);
    }

    @Override
    public void onClick(View v) {
        // Reports a dismiss with a fixed reason string; nothing happens if bindAd has not supplied
        // a callback yet.
        if(v.getId()==R.id.tt_bu_close){
            if(interactionAd!=null){
                interactionAd.onAdDismiss(adBean,"SdkNativeAdView X click");
            }
        }
    }

    public void bindAd(ThridSdkAdBean bean, ThirdSdkAdAssistant.SdkExpressAdInteractionAd adView){
        this.adBean = bean;
        this.interactionAd = adView;
        titleView.setText(bean.getTitle());
        descView.setText(bean.getDesc());
        // Jump type 3 gets the download label (立即下载, "download now"); every other value gets the
        // view-details label (查看详情).
        downloadView.setText(bean.getJumpType() == 3 ? "立即下载" : "查看详情");
        // The close button is included in the click views, so it is handed to the bean together
        // with title, description and image.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(titleView);
        clickViews.add(descView);
        clickViews.add(imageView);
        clickViews.add(closeView);
        // The view returned by the bean is kept for getContainer, and eventListener is handed over
        // so the bean can report exposure, clicks and errors back to this view.
        this.adView = bean.bindAdToView(getContext(),this,clickViews,eventListener);
        // The image loads at 0.8 of the target size and bypasses Glide's memory cache, and the
        // default square drawable shows until the load finishes.
        RequestOptions option = new RequestOptions()
                .sizeMultiplier(0.8f)
                .set(DecodeOptions.FLAG_OPTION, false)
                .skipMemoryCache(true)
                .placeholder(R.drawable.bb_v2_square_play_default);
        GlideUtil.with(getContext())
                .load(bean.getImageUrl())
                .apply(option)
                .into(new DrawableImageViewTarget(imageView));
        Logger.debug(TAG,"isMediaData : "+bean.isMediaData());
        // The video container is made visible only for media ads; for other ads its visibility is
        // left as the layout defines it.
        if(bean.isMediaData()){
            videoContainer.setVisibility(VISIBLE);
            bean.bindMediaView(getContext(),videoContainer,mediaListener);
        }
    }

    /**
     * 返回SDK处理的容器
     */
    public View getContainer(){
        // Null until bindAd has run.
        return adView;
    }

    /**
     * Both onADClicked and onAdCreativeClick map to the same onAdClicked callback. Errors are
     * forwarded with a fixed code 0, and status changes are only logged.
     */
    public ThridSdkAdBean.ADEventListener eventListener = new ThridSdkAdBean.ADEventListener() {
        @Override
        public void onADExposed(View view) {
            if(Logger.isEnabled()){
                Logger.debug(TAG,"onADExposed : "+titleView.getText().toString());
            }
            if(interactionAd!=null){
                interactionAd.onAdShow(adBean);
            }
        }

        @Override
        public void onADClicked(View view) {
            if(Logger.isEnabled()){
                Logger.debug(TAG,"onADClicked : "+titleView.getText().toString());
            }
            if(interactionAd!=null){
                interactionAd.onAdClicked(adBean);
            }
        }

        @Override
        public void onADError(String msg) {
            if(Logger.isEnabled()){
                Logger.debug(TAG,msg+"  onADError : "+titleView.getText().toString());
            }
            if(interactionAd!=null){
                interactionAd.onError(0,msg);
            }
        }

        @Override
        public void onAdCreativeClick(View view) {
            if(Logger.isEnabled()){
                Logger.debug(TAG,"onAdCreativeClick : "+titleView.getText().toString());
            }
            if(interactionAd!=null){
                interactionAd.onAdClicked(adBean);
            }
        }

        @Override
        public void onADStatusChanged() {
            if(Logger.isEnabled()){
                Logger.debug(TAG,"onADStatusChanged : "+titleView.getText().toString());
            }
        }
    };

    /**
     * Only logs video lifecycle events; none of them is forwarded to interactionAd.
     */
    private ThridSdkAdBean.ADMediaListener mediaListener = new ThridSdkAdBean.ADMediaListener() {
        @Override
        public void onVideoInit() {
            Logger.debug(TAG,"onVideoInit: ");
        }

        @Override
        public void onVideoLoading() {
            Logger.debug(TAG,"onVideoLoading: ");
        }

        @Override
        public void onVideoReady() {
            Logger.debug(TAG,"onVideoReady: ");
        }

        @Override
        public void onVideoLoaded(int duration) {
            Logger.debug(TAG,"onVideoLoaded: ");
        }

        @Override
        public void onVideoStart() {
            Logger.debug(TAG,"onVideoStart: ");
        }

        @Override
        public void onVideoPause() {
            Logger.debug(TAG,"onVideoPause: ");
        }

        @Override
        public void onVideoResume() {
            Logger.debug(TAG,"onVideoResume: ");
        }

        @Override
        public void onVideoCompleted() {
            Logger.debug(TAG,"onVideoCompleted: ");
        }

        @Override
        public void onVideoError(String msg) {
            Logger.debug(TAG,"onVideoError: "+msg);
        }

        @Override
        public void onVideoAdContinuePlay() {
            Logger.debug(TAG,"onVideoAdContinuePlay: ");
        }
    };

    private int getLayoutResourceId(){
        return R.layout.bb_sdk_ad_native_ad;
    }
}
