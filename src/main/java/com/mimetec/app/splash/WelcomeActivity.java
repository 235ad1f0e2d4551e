/*
 * Runs the app's launch screen: after the base setup it finishes at once if started on an existing
 * task without intent data, otherwise it initializes statistics, config and the ad SDK. When the
 * "cha" plugin's version is below 108 or its meta file is missing, it shows a loading dialog and
 * installs the bundled game.zip on a pool thread; if not, it arms the base fallback timer and
 * requests a startup ad. A successful install opens the main page about 3 seconds after copying
 * began, and a failed one shows a dialog that exits. onMessage maps MSG_GO_MAIN to
 * enterMainActivity.
 */
package com.mimetec.app.splash;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pelteno.prompt.PromptProvider;
import com.pelteno.view.LoadingDialogHelper;
import com.mimetec.app.deliver.AppLifeStatistics;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalConfig;
import com.mimetec.app.ad.ThirdSdkAdManager;
import com.mimetec.app.model.GameExtraData;

import java.io.File;

import app.ads.config.AdSdkConfig;
import app.deviceinfo.DeviceInfo;
import game.plugin.JsPluginDownloadItem;
import game.plugin.JsPluginInstallTask;
import game.plugin.PluginMetaManager;
import com.obdezo.FileUtils2;
import app.util2.Logger;
import com.download.v1.thread.DownloadThreadPool;

public class WelcomeActivity extends BaseWelcomeActivity {
    /**
     * Passed to reportSplashStart as progress codes, alongside the literal 4 used below.
     */
    public static final int STAGE_COPY = 1;
    public static final int STAGE_CHECK = 2;
    public static final int STAGE_LAUNCH = 3;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		long useTime = System.currentTimeMillis();
		if (Logger.isEnabled()) {
			Logger.warn(tag, "welcome", "enter");
		}
		super.onCreate(savedInstanceState);
		
		if (Logger.isEnabled()) {
			Logger.warn(tag, "welcome", "super enter use time = " + (System.currentTimeMillis() - useTime) + "ms");
		}
		StatisticsReporter.reportSplashStart(statType, STAGE_COPY);

		// A launch that joins an existing task without data finishes at once, before any
		// initialization runs.
		if (!isTaskRoot() && getIntent().getData() == null) {
			if (Logger.isEnabled()) {
				Logger.error(tag, " intent ignore");
			}
			StatisticsReporter.reportSplashStart(statType, STAGE_CHECK);

			finish();
			return;
		}

		AdSdkConfig.getInstance();

		// 初始化文件是否存在
		String plugMetaPath = PluginMetaManager.getInstance().getPath("cha");
		// Stays true when the path is empty or the file does not exist, so initialization runs.
		boolean needInit = true;
		if (!TextUtils.isEmpty(plugMetaPath)) {
			File plugFile = new File(plugMetaPath);
			needInit = !plugFile.exists();
		}
		if (Logger.isEnabled()) {
			Log.e("game", "version = " + PluginMetaManager.getInstance().getNewVersion("cha") + "; path = " + plugMetaPath + "; force = " + needInit);
		}

		AppLifeStatistics.getInstance().enterApp(1);
		//init config
		resetGlobalConfig(1);
		// 初始化广告SDK
		ThirdSdkAdManager.getInstance().initSdk(GlobalAppContext.getContext());
		
		int mainPageVersion = PluginMetaManager.getInstance().getNewVersion("cha");
		if (mainPageVersion < 108 || needInit) {
			StatisticsReporter.reportSplashStart(statType, STAGE_LAUNCH);
			// In this branch there is no fallback timer and no ad request, so only copyGameAssets
			// leads to the main page; posting puts the dialog after onCreate returns.
			getWindow().getDecorView().postDelayed(() -> showInitDialog(), 0);
		} else {
			StatisticsReporter.reportSplashStart(statType, 4);

			// Only on this branch are old plugin files cleared.
			PluginMetaManager.getInstance().clearOldFilesAsync();

			// 显示主页
			super.showMainActivity();
			// 显示广告，判断广告间隔
			checkAndRequestAd();
		}

		AdWelcomeManager.getInstance().register();
		DeviceInfo.initCachedIds(GlobalAppContext.getContext());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The base onStop may already have finished the activity; this also removes the dialog.
		dismissLoadingDialog();
	}

	private void showInitError() {
		dismissLoadingDialog();
		// The dialog's only button finishes the activity.
		PromptProvider.getInstance().showDialog(this, "资源初始化失败!!!", "退出", (dialog, which) -> finish());
	}

	/**
	 * show dialog for resource initialization
	 */
	private void showInitDialog() {
		try {
			// If the dialog cannot be built the copy still runs, just without it.
			loadingDialog = LoadingDialogHelper.createLoadingDialog(this, "正在初始化，请稍候", false);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		DownloadThreadPool.getInstance().submit(() -> copyGameAssets());
	}

	/**
	 * Copy game assets.
	 *
	 */
	private void copyGameAssets() {
		// Starts at 100 so a failed asset copy counts as an error; only 0 from resetCancel counts
		// as success.
		int result = 100;
		long useTime = System.currentTimeMillis();
		GameExtraData gameExtraData = new GameExtraData();
		gameExtraData.setTitle("cha");
		gameExtraData.setExtraType(108);
		gameExtraData.setApkUrl("js");
		gameExtraData.setCategory("4bab233227fc5aedd78e5c5f709aac41");
		gameExtraData.setPackageName("file:///android_asset/game.zip");
		JsPluginDownloadItem item = new JsPluginDownloadItem.Builder(gameExtraData.getTitle())
				.setKey(gameExtraData.getPackageName())
				.setVersion(gameExtraData.getExtraType())
				.setName(gameExtraData.getTitle())
				.setType(0)
				.setExtra(null)
				.setMd5(gameExtraData.getCategory())
				.build();
		String installPath = item.getSavePath();
		JsPluginInstallTask pluginInstallTask = new JsPluginInstallTask(item, null);
		File dest = new File(installPath);
		if (FileUtils2.copyAssetToDirectory(this, "game.zip", dest.getParent(), dest.getName())) {
			result = pluginInstallTask.resetCancel();
		}
		useTime = System.currentTimeMillis() - useTime;
		if (Logger.isEnabled()) {
			Log.e("game", "result = " + result + "; use time = " + useTime + "ms");
		}
		if (result == 0) {
			// If copying took 1200 ms the main page opens 1800 ms later; if it took 4000 ms it
			// opens at once. Posting through the decor view moves the call off the pool thread.
			getWindow().getDecorView().postDelayed(this::enterMainActivity, Math.max(3000 - useTime, 0));
		} else {
			// Failure is shown on the UI thread because this method runs on a pool thread.
			runOnUiThread(() -> showInitError());
		}
	}

	public static void resetGlobalConfig(int actionStartApp) {
		GlobalConfig.getInstance().requestConfig();
	}

	@Override
	public void onMessage(Message msg) {
		// The fallback timer, empty or failed ad loads, and load errors all arrive here as
		// MSG_GO_MAIN.
		if (msg.what == MSG_GO_MAIN) {
			enterMainActivity();
		}
	}
}
