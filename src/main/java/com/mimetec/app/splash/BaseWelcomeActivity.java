/*
 * Runs a splash screen that waits for a startup ad, shows it in an inflated layout, and then opens
 * MainActivity. A subclass calls showMainActivity to arm a fallback MSG_GO_MAIN timer, then
 * checkAndRequestAd, which loads ads on a worker thread through CommonAdLoader. AdLoadCallback
 * passes the first ad to tryShowAd, which posts MSG_SHOW_AD to MainHandler; the handler then calls
 * showStartupAd and showSdkAdView, and an ad that fails comes back as MSG_NO_AD for
 * showNextReserveAd. The flags adPresented, adClicked and readyToEnterMain are shared by the SDK
 * listener, the handler, the countdown and the lifecycle callbacks, and they decide through
 * isAdBlocking whether enterMainActivity may run.
 */
package com.mimetec.app.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mimetec.app.MainActivity;
import com.mimetec.app.R;
import com.mimetec.app.ad.ThirdSdkAdManager;
import com.mimetec.app.deliver.AppLifeStatistics;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.request.AdReportManager;
import com.mimetec.app.deliver.ActivityLifecycle;
import com.mimetec.app.util.SplashViewHelper;
import com.mimetec.app.views.TimingRingProgressView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.CommonAdLoader;
import time.TimeProvider;
import tv.yixia.component.third.image.GlideImageLoader;
import tv.yixia.component.third.net.model.NetException;

import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import video.yixia.tv.lab.system.CommonTools;
import com.download.v1.thread.DownloadThreadPool;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 进入主页前的欢迎页
 */
public abstract class BaseWelcomeActivity extends FragmentActivity implements
		TimingRingProgressView.TimeoutListener {
	/**
	 * Values accepted by the StartupMarker annotation below.
	 */
	public static final int STATE_NONE = -1;
	public static final int STATE_SHOW_AD = 1;
	public static final int STATE_ENTER_MAIN = STATE_SHOW_AD + 1;
	/**
	 * statType starts as TYPE_SPLASH and is the first argument of every reportSplashStart call.
	 */
	private static final int TYPE_NONE = 0x0;
	private static final int TYPE_SPLASH = TYPE_NONE + 0x1;
	private static final int TYPE_MAIN = TYPE_SPLASH + 0x1;

	/**
	 * These are instance fields, so MainHandler reads them through the activity. MainHandler
	 * dispatches MSG_SHOW_AD and MSG_NO_AD itself, and every message, MSG_GO_MAIN included, is
	 * also passed to onMessage.
	 */
	protected final int MSG_IDLE = 0x0f;
	protected final int MSG_GO_MAIN = MSG_IDLE + 0x1;
	protected final int MSG_RESERVED = MSG_GO_MAIN + 0x1;
	protected final int MSG_SHOW_AD = MSG_RESERVED + 0x1;
	protected final int MSG_NO_AD = MSG_SHOW_AD + 0x1;
	protected String tag = "BaseWelcomeActivity";
	protected MainHandler mainHandler;
	protected Dialog loadingDialog;
	/*广告加载*/
	private List<BbAdInfo2> adDataList;
	/**
	 * Created lazily on the first request and released in onDestroy.
	 */
	private CommonAdLoader adLoader;
	private long requestStartTime;
	/**
	 * Assigned in showSdkAdView and emptied before a reserve ad is tried.
	 */
	private ViewGroup adContainer;
	/**
	 * These defaults are overwritten from GlobalPrefs in onCreate: delayEnterTime arms the
	 * fallback timer, showAdWaitingTime goes to the SDK splash call, and sdkTimeoutTime is only
	 * logged.
	 */
	protected long delayEnterTime = 2000, showAdWaitingTime = 800, sdkTimeoutTime = 3000;
	private long startTimeMillis;
	protected int statType = TYPE_SPLASH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Captured before super.onCreate so the elapsed time logged in showMainActivity includes
		// the framework setup.
		startTimeMillis = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		//开屏广告请求等待时间，默认3秒
		delayEnterTime = GlobalPrefs.getInstance().getLong("bb_splash_request_wait_time", 3 * 1000);
		//开屏广告展示等待时间，默认为请求等待时间的0.75倍
		showAdWaitingTime = GlobalPrefs.getInstance().getLong("bb_splash_show_ad_wait_time", (long) (delayEnterTime * .75));
		//sdk接口超时时间，默认3秒
		sdkTimeoutTime = GlobalPrefs.getInstance().getLong("bb_splash_sdk_timeout_time", 3 * 1000);
		// The handler is created last, so a subclass must call super.onCreate before anything
		// posts to mainHandler; it is bound to the main looper because onCreate runs on the UI
		// thread.
		mainHandler = new MainHandler(this);
	}

	/**
	 * 检查广告间隔时长
	 */
	protected long getStartupIntervalMillis() {
		// Returning 0 means checkAndRequestAd requests an ad whenever elapsed time since the
		// stored startup is not negative; subclasses can override to enforce a gap.
		return 0;
	}

	/**
	 * 请求开屏广告
	 */
	protected void requestStartupAd() {
		Context context = GlobalAppContext.getContext();
		boolean isNetAvailable = NetworkUtils2.isNetworkAvailable(context);
		// Without a network no request is made: status 7 is reported and the main page opens at
		// once.
		if (!isNetAvailable) {
			StatisticsReporter.reportSplashStart(statType, 7);
			enterMainActivity();
			return;
		}
		// 广告网络请求
		if (adLoader == null) {
			adLoader = new CommonAdLoader(new AdLoadCallback(this));
		}
		requestStartTime = System.currentTimeMillis();
		adLoader.setRequestType(2);
		adLoader.loadAds(401);
		StatisticsReporter.reportSplashStart(statType, 8);
	}

	protected void showMainActivity() {
		View decorView = null;
		try {
			decorView = (getWindow()).getDecorView();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		if (decorView == null) {
			decorView = new View(this);
		}
		// Does not open the main page directly; it arms MSG_GO_MAIN after the full delayEnterTime
		// as a fallback if no ad is presented. onADPresent cancels this timer.
		decorView.post(() -> {
			// With delayEnterTime 3000 and this runnable running 200 ms after onCreate, gap is
			// 2800; gap is only logged, and the timer still uses 3000.
			long use = System.currentTimeMillis() - startTimeMillis;
			long gap = delayEnterTime - use;

			if (Logger.isEnabled()) {
				Logger.error(tag, "showMainActivity gap = " + gap + "; delayEnterTime = " + delayEnterTime + "; showAdWaitingTime = " + showAdWaitingTime);
			}
            // mainHandler is null once onStop or onDestroy has run, and then no timer is armed.
            if(mainHandler != null) {
                mainHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, delayEnterTime);
            }
        });
	}

	private void showStartupAd(BbAdInfo2 startupAd) {
		// Each guard reports and returns without entering the main page, which leaves the pending
		// MSG_GO_MAIN to move on.
		if (startupAd == null) {
			StatisticsReporter.reportAdShowEmpty(10, "startupAd == null");
			return;
		}
		if (readyToEnterMain.get()) {
			StatisticsReporter.reportAdShowEmpty(9, "isReadyToShowMainPage");
			return;
		}
		boolean isValidContextForGlide = GlideImageLoader.isValidContext(this);
		if (!isValidContextForGlide) {
			StatisticsReporter.reportAdShowEmpty(1, "isValidContextForGlide");
			return;
		}
		try {
			// setContentView replaces the layout on each call, so every ad gets a fresh ViewStub
			// to inflate.
			setContentView(R.layout.bb_v1_startup_page);
			boolean success = showSdkAdView((ViewStub) findViewById(R.id.stub_startup_ad_view), startupAd);
			// A refused SDK call moves on to the next ad in adDataList, or to the main page if
			// none is left.
			if (!success) {
				showNextReserveAd(startupAd);
				String errorMsg = "showSdkAdView error";
				StatisticsReporter.reportAdShowEmpty(6, errorMsg);
			}
		} catch (Throwable throwable) {
			if (Logger.isEnabled()) {
				Logger.error(tag, "loadStartupAdView message:" + throwable.getMessage());
				throwable.printStackTrace();
			}
			// Any exception while building the ad view abandons ads and opens the main page.
			StatisticsReporter.reportAdShowEmpty(8, throwable.getMessage());
			enterMainActivity();
		}
	}

	/**
	 * The skip touch listener
	 */
	private class SkipTouchListener implements View.OnTouchListener {
		long pressDownTime = 0L;
		long pressDuration;
		int downX = 0;
		int downY = 0;
		int upX = 0;
		int upY = 0;
		BbAdInfo2 ad;
		ImageView imageView;
		TimingRingProgressView countdownView;
		int clickType;

		/**
		 * Instantiates a new Skip touch listener.
		 *
		 * @param ad            the ad
		 * @param imageView     the image view
		 * @param countdownView the countdown view
		 */
        public SkipTouchListener(int clickType, BbAdInfo2 ad,
                                 ImageView imageView,
                                 TimingRingProgressView countdownView) {
            this.ad = ad;
            this.imageView = imageView;
            this.countdownView = countdownView;
            this.clickType = clickType;
        }

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pressDownTime = System.currentTimeMillis();
					downX = (int) event.getRawX();
					downY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					pressDuration = System.currentTimeMillis() - pressDownTime;
					upX = (int) event.getRawX();
					upY = (int) event.getRawY();
					onTouchUp();
					break;
			}
			// Consuming every event is needed for this view to receive ACTION_UP.
			return true;
		}

		private void onTouchUp() {
			if (this.countdownView != null) {
				this.countdownView.stopTimer();
			}
			// showSdkAdView only ever passes 2, so a release always skips when this listener is
			// attached.
			if (clickType == 2) {
				skipAdAndEnter(ad);
			}
		}
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a destroyed activity alive; if it
	 * has been collected, messages are dropped.
	 */
	protected static class MainHandler extends Handler {
		WeakReference<BaseWelcomeActivity> activityRef;

		MainHandler(BaseWelcomeActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseWelcomeActivity activity = activityRef.get();
			if (activity != null) {
				activity.onMessage(msg);
				// The instanceof test also rejects a null obj.
				if (msg.what == activity.MSG_SHOW_AD && msg.obj != null && msg.obj instanceof BbAdInfo2) {
					activity.showStartupAd((BbAdInfo2) msg.obj);
				} else if (msg.what == activity.MSG_NO_AD) {
					activity.showNextReserveAd((BbAdInfo2) msg.obj);
				}
			}
		}
	}

	/**
	 * Called for every message before the base dispatch; the base class never acts on MSG_GO_MAIN
	 * itself, so subclasses decide what it does.
	 */
	public abstract void onMessage(Message msg);

	@Override
	public void onTimeout() {
		// Only acts while an ad is on screen; clearing adPresented first lets isAdBlocking pass,
		// and in the background nothing is started here.
		if (adPresented) {
			adPresented = false;
			if (ActivityLifecycle.isForeground()) {
				enterMainActivity();
			}
		}
	}

	/**
	 * Wraps the ad in a MSG_SHOW_AD message so showStartupAd runs on the handler's looper even
	 * when tryShowAd is called from a worker thread.
	 */
	private class DelayedAdShowTask implements Runnable {
		private final BbAdInfo2 ad;

		DelayedAdShowTask(BbAdInfo2 ad) {
			this.ad = ad;
		}

		@Override
		public void run() {
			if (mainHandler != null) {
				Message message = mainHandler.obtainMessage(MSG_SHOW_AD);
				message.obj = ad;
				mainHandler.sendMessage(message);
			}
		}
	}

	protected boolean tryShowAd(BaseWelcomeActivity baseWelcomeActivity, BbAdInfo2 dataBean) {
		boolean postSuccess = false;
		if (mainHandler != null) {
			// Reports success whenever a handler exists, whether or not the ad later shows.
			postSuccess = true;
			DelayedAdShowTask delayedAdShowTask = new DelayedAdShowTask(dataBean);
			// In landscape the message is posted 10 ms later through the decor view; otherwise it
			// is sent right away.
			if (CommonTools.isLandscape(getApplicationContext())) {
				getWindow().getDecorView().postDelayed(delayedAdShowTask, 10);
			} else {
				delayedAdShowTask.run();
			}
		}
		return postSuccess;
	}

	protected boolean isAdBlocking() {
		// True once the main page has been entered, while an ad is presented, or after an ad was
		// clicked.
		return readyToEnterMain.get() || adPresented || adClicked;
	}

	private void skipAdAndEnter(BbAdInfo2 ad) {
		// Flags are cleared before the statistics call so the click on skip cannot block entering
		// the main page.
		resetAdStateAndEnter();
		ad.setStartType(AppLifeStatistics.getInstance().getEnterType());
		StatisticsDeliver.sendAdClickEventStatistics(ad, 4, 402);
	}

	private void resetAdStateAndEnter() {
		adPresented = false;
		adClicked = false;
		enterMainActivity();
	}

	protected void enterMainActivity() {
		Logger.error(tag, "enterMainActivity : " + readyToEnterMain.get() + " " + adPresented);
		// Clearing adPresented here leaves only readyToEnterMain and adClicked able to block.
		// Setting readyToEnterMain before starting makes later calls from the timer, countdown or
		// SDK callbacks do nothing, so MainActivity starts once until onDestroy resets the flag.
		adPresented = false;
		if (!isAdBlocking()) {
			readyToEnterMain.set(true);
			dismissLoadingDialog();
			IntentUtils.safeStartActivity(this, new Intent(this, MainActivity.class));
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/*广告显示、点击相关*/
	protected boolean adPresented = false;
	/**
	 * Set by onADClicked; it keeps onStop from finishing the activity and blocks enterMainActivity
	 * until resetAdStateAndEnter clears it.
	 */
	protected boolean adClicked = false;
	protected AtomicBoolean readyToEnterMain = new AtomicBoolean(false);

	private class AdLoadCallback implements CommonAdLoader.AdLoadListener {
		private WeakReference<BaseWelcomeActivity> activityRef;

		/**
		 * Instantiates a new Ad load callback.
		 *
		 * @param baseWelcomeActivity the base welcome activity
		 */
		public AdLoadCallback(BaseWelcomeActivity baseWelcomeActivity) {
			activityRef = new WeakReference<>(baseWelcomeActivity);
		}

		@Override
		public void onAdsLoaded(List<BbAdInfo2> list, String result) {
			Logger.warn(tag, "onSuccess : " + result);
			BaseWelcomeActivity baseWelcomeActivity = activityRef.get();
			// The empty list is checked before the activity, so MSG_GO_MAIN is sent at once even
			// if the activity is gone.
			if (CollectionUtil.empty(list)) {
				StatisticsReporter.reportAdRequestError(1, System.currentTimeMillis() - requestStartTime, "adDataList == null || adDataList.size() = 0 : " + (list == null ? "null" : list.size()) + " serverResult : " + result);
				if (mainHandler != null) {
					mainHandler.sendEmptyMessage(MSG_GO_MAIN);
				}
				return;
			} else if (baseWelcomeActivity == null || baseWelcomeActivity.isFinishing()) {
				StatisticsReporter.reportAdRequestError(2, System.currentTimeMillis() - requestStartTime, "onSuccess : baseWelcomeActivity == null : " + (baseWelcomeActivity == null ? "null" : baseWelcomeActivity.isFinishing()));
				return;
			}
			handleAdList(list, baseWelcomeActivity);
		}

		private void handleAdList(List<BbAdInfo2> list, BaseWelcomeActivity baseWelcomeActivity) {
			try {
				// The whole list is kept for reserve fallback, but the loop flag lets only the
				// first element reach tryShowAd; the others are shown only through
				// showNextReserveAd.
				baseWelcomeActivity.adDataList = list;
				StatisticsReporter.reportAdRequest(list.size(), System.currentTimeMillis() - requestStartTime);
				if (Logger.isEnabled()) {
					Logger.debug(tag, "onResponseSuccess");
				}
				boolean alreadyShow = false;
				for (int i = 0; i < list.size(); i++) {
					BbAdInfo2 infoBean = list.get(i);
					if (!alreadyShow) {
						alreadyShow = true;
						baseWelcomeActivity.tryShowAd(baseWelcomeActivity, infoBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				StatisticsReporter.reportAdRequestError(4, TimeProvider.getTimestampMillis() - requestStartTime, e.getMessage());
				if (mainHandler != null) {
					// The pending fallback timer is removed first so MSG_GO_MAIN is delivered once
					// now instead of again later.
					mainHandler.removeMessages(MSG_GO_MAIN);
					mainHandler.sendEmptyMessage(MSG_GO_MAIN);
				}
			}
		}

		@Override
		public void onAdsFailed(List<BbAdInfo2> result, NetException e) {
			Logger.error(tag, "onFailure : " + e);
			BaseWelcomeActivity baseWelcomeActivity = activityRef.get();
			if (baseWelcomeActivity != null && !baseWelcomeActivity.isFinishing()) {
				baseWelcomeActivity.adPresented = false;
			}
			StatisticsReporter.reportAdRequestError(3, System.currentTimeMillis() - requestStartTime, "errorCode : " + e.getErrorCode() + " statusCode : " + e.getStatusCode() + " errorMsg : " + e.getMessage());
			if (mainHandler != null) {
				// A failed request cancels the fallback timer and goes to the main page
				// immediately.
				mainHandler.removeMessages(MSG_GO_MAIN);
				mainHandler.sendEmptyMessage(MSG_GO_MAIN);
			}
		}
	}

	@Override
	protected void onDestroy() {
		ThirdSdkAdManager.getInstance().pauseAds();
		if (mainHandler != null) {
			// Removing all callbacks and messages stops a pending fallback or ad message from
			// reaching a dying activity.
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		// Reset so this flag no longer blocks entering the main page.
		readyToEnterMain.set(false);
		if (adLoader != null) {
			adLoader.release();
			adLoader = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dropping the handler here means no timer or SDK message is handled after the splash
		// leaves the screen, and tryShowAd then returns false.
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		// Leaving the splash without clicking an ad finishes it; after a click it stays alive so
		// onResume can open the main page when the user returns.
		if (!adClicked) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * dismiss loading dialog
	 */
	protected void dismissLoadingDialog() {
		try {
			// Errors while dismissing are swallowed, and the field is cleared in every case.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		loadingDialog = null;
	}

	/**
	 * Show next reserve ad.
	 *
	 * @param commonAdBean the common ad bean
	 */
	private void showNextReserveAd(BbAdInfo2 commonAdBean) {
		if (CollectionUtil.empty(adDataList)) {
			if (Logger.isEnabled()) {
				Logger.error(tag, " showAdDataReserve : adDataList is null");
			}
			return;
		}
		// Example: list [A, B, C] and A fails gives index 0, next B, list [B, C]; then B fails,
		// next C; then C fails in [C], 1 is not below 1, so the main page opens. An ad that is not
		// in the list, or null, gives -1 and also opens the main page.
		int lastIndex = adDataList.indexOf(commonAdBean);
		if (Logger.isEnabled()) {
			Logger.error(tag, " showAdDataReserve : lastIndex : " + lastIndex + " : " + adContainer.getChildCount());
		}
		BbAdInfo2 nextAdData = null;
		if (lastIndex >= 0) {
			if (lastIndex + 1 < adDataList.size()) {
				nextAdData = adDataList.get(lastIndex + 1);
			}
		}
		// 如果已经显示了广告，则不尝试显示其他广告，直接进入主页
		if (isAdBlocking() || nextAdData == null) {
			if (Logger.isEnabled()) {
				Logger.error(tag, " showAdDataReserve isshowAd() : " + isAdBlocking() + ", commonAdBean : " + nextAdData);
			}
			enterMainActivity();
			return;
		}
		// The failed ad is removed so the next failure looks up its index in the shortened list.
		adDataList.remove(commonAdBean);
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		if (Logger.isEnabled()) {
			Logger.error(tag, " showAdDataReserve : " + nextAdData.getAds_pid());
		}
		BbAdInfo2 nextAdForPost = nextAdData;
		// Runs tryShowAd on a pool thread, which sends the next ad back to the handler as
		// MSG_SHOW_AD.
		DownloadThreadPool.getInstance().submit(() -> tryShowAd(BaseWelcomeActivity.this, nextAdForPost));
	}

	// region ==============第三方广告处理================
	protected void checkAndRequestAd() {
		// Reads the last startup time on a pool thread; a missing pref defaults to now, so elapsed
		// time is near zero and passes the default interval of 0.
		DownloadThreadPool.getInstance().submit(() -> {
			long lastStartupTime = GlobalPrefs.getInstance().getLong("bb_last_startup_time", System.currentTimeMillis());
			if (System.currentTimeMillis() - lastStartupTime >= getStartupIntervalMillis()) {
				// 请求开屏广告
				requestStartupAd();
			} else {
				// Status 9 records that the interval check skipped the request.
				StatisticsReporter.reportSplashStart(statType, 9);
			}
		});
	}

	/**
	 * The startup state marker.
	 */
	@IntDef(value = {STATE_NONE, STATE_SHOW_AD, STATE_ENTER_MAIN})
	@Retention(RetentionPolicy.SOURCE)
	public @interface StartupMarker {
	}

	/**
	 * Inflates the ad layout, wires the skip button and countdown, and hands the container to
	 * ThirdSdkAdManager with showAdWaitingTime; the boolean from that call is returned, and the
	 * listener then drives the shared flags.
	 */
	private boolean showSdkAdView(ViewStub viewStub, BbAdInfo2 ad) throws Throwable {
		Logger.warn(tag, "showSdkAdView");
		RelativeLayout rl_ad_container = null;
		if (viewStub != null) {
			rl_ad_container = (RelativeLayout) viewStub.inflate();
		}

		if (rl_ad_container == null) {
			return false;
		}

		// This cast requires the stub's parent in the layout to be a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_ad_container
				.getLayoutParams();
		layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_110);
		rl_ad_container.setLayoutParams(layoutParams);

		adContainer = rl_ad_container.findViewById(R.id.splash_container);
		TextView timeText = (TextView) findViewById(R.id.trp_startup_ad_time_txt);
		View timeView = findViewById(R.id.trp_startup_ad_time_view);
		TimingRingProgressView skipBtn = (TimingRingProgressView) rl_ad_container
				.findViewById(R.id.trp_startup_ad_countdown_view);
		// Ads with pid type 2005 get no skip listener.
		if (ad.getAds_pid_type() != 2005) {
			skipBtn.setOnTouchListener(new SkipTouchListener(2, ad, null, skipBtn));
		}
		SplashViewHelper splashViewHelper = new SplashViewHelper();
		splashViewHelper.init();
		timeText.setTextColor(Color.WHITE);
		Logger.warn(tag, "sendMessageDelayed ：" + sdkTimeoutTime);
		timeView.setVisibility(View.VISIBLE);
		// Alpha 0 keeps the time view laid out but invisible until onADPresent sets it to 1.
		timeView.setAlpha(0f);

		boolean loadSdkSplash = ThirdSdkAdManager.getInstance().showSplashAd(this, adContainer, timeView, null, ad, showAdWaitingTime, new ThirdSdkAdAssistant.SdkSplashADListener() {
			@Override
			public void onADPresent() {
				if (Logger.isEnabled()) {
					Logger.warn(tag, "onADPresent : " + ad.getAds_pid());
				}
				// Presenting cancels the fallback timer, so from now on only the countdown, skip,
				// dismissal or a resume after a click opens the main page.
				adPresented = true;
				if (mainHandler != null) {
					if (Logger.isEnabled()) {
						Logger.warn(tag, "removeMessages MSG_GO_MAIN");
					}
					mainHandler.removeMessages(MSG_GO_MAIN);
				}
				// 显示跳过按钮，启动倒计时
				if (ad == null || ad.getAds_pid_type() != 9005) {
					if (timeText != null && splashViewHelper != null) {
						timeText.setText(splashViewHelper.getText());
					}
					if (timeView != null) {
						timeView.setAlpha(1f);
					}
					if (skipBtn != null) {
						skipBtn.setVisibility(View.VISIBLE);
						skipBtn.setTimingProgressListener(BaseWelcomeActivity.this);
						// When these 5000 ms run out, onTimeout is called on this activity.
						skipBtn.setTotalTime(5000);
					}
				}
			}

			@Override
			public void onADTick(long millisUntilFinished) {
				Logger.warn(tag, "onADTick : " + millisUntilFinished);
			}

			@Override
			public void onADExposure() {
				if (Logger.isEnabled()) {
					Logger.warn(tag, "onADExposure");
				}
				if (ad != null) {
					AdReportManager.Companion.getInstance().reportExposure(true, ad);
					StatisticsDeliver.onAdShow(AppLifeStatistics.getInstance().getEnterType(), ad);
				}
			}

			@Override
			public void onADDismissed() {
				if (Logger.isEnabled()) {
					Logger.warn(tag, "onADDismissed ： " + adClicked + " canJumpImmediately:: " + canJumpImmediately);
				}
				// Without a click the main page opens. After a click it opens only if the activity
				// is resumed; otherwise onResume opens it when the user comes back.
				if (!adClicked || canJumpImmediately) {
					resetAdStateAndEnter();
				}
			}

			@Override
			public void onNoAD(int errorCode, String msg) {
				if (Logger.isEnabled()) {
					Logger.error(tag, ad.getAds_pid() + " onNoAD errorCode : " + errorCode + "  errorMsg : " + msg);
				}
				// The failure goes through MSG_NO_AD so showNextReserveAd runs on the handler's
				// looper.
				if (ad != null && mainHandler != null) {
					Message message = mainHandler.obtainMessage(MSG_NO_AD);
					message.obj = ad;
					mainHandler.sendMessage(message);
				}
			}

			@Override
			public void onADClicked(boolean isDownloadable) {
				Logger.warn(tag, "onADClicked : " + isDownloadable);
				// Set before the statistics calls so onStop keeps the activity while the ad's
				// target is open.
				adClicked = true;
				// 更新进入类型
				ad.setStartType(AppLifeStatistics.getInstance().getEnterType());
				// 发送广告点击事件
				StatisticsDeliver.sendAdClickEventStatistics(ad, 4, 401);
			}
		});
		Logger.warn(tag, "showSdkAdView loadSdkSplash: " + loadSdkSplash);
		return loadSdkSplash;
	}

	// endregion

	public boolean canJumpImmediately = false;

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(tag, "onResume:" + adClicked + " : " + canJumpImmediately);
		// Returning after an ad click clears the flags and opens the main page.
		if (adClicked) {
			resetAdStateAndEnter();
		}
		canJumpImmediately = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		canJumpImmediately = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave the splash with it.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
