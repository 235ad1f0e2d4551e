/*
 * An engineer-mode debug panel that inflates its layout into itself and makes this object the
 * single click listener and switch-state listener for every control it wires. Clicks are
 * dispatched by view id in onClick, while toggleToOn and toggleToOff store a flag in
 * PreferenceStore and push the same value into ServerEnv at runtime. The init block reads those
 * same preference keys back to restore each switch. It also fills text views with channel,
 * device-id and signing details. A plugin download listener is registered at the end of init and
 * removed in onDetachedFromWindow.
 */
package com.mimetec.app.setting

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.deviceinfo.AppContext
import app.deviceinfo.DeviceIdUtils
import app.deviceinfo.DeviceInfo
import app.deviceinfo.PreferenceStore
import app.util2.Logger
import com.pelteno.prompt.PromptProvider
import com.pelteno.view.SwitchView
import com.mimetec.app.R
import com.mimetec.app.ad.ThirdSdkAdManager
import com.mimetec.app.ad.outer.BbAdParamsObj
import com.mimetec.app.ad.outer.RewardVideoAdManager
import com.mimetec.app.global.GlobalAppContext
import com.mimetec.app.global.GlobalPrefs
import com.mimetec.app.util.ChannelUtils
import com.mimetec.app.webview.WebPageBuilder
import com.umeng.commonsdk.UMConfigure
import download2.DownloadItem
import download2.DownloadListener
import game.plugin.PluginDownloadManager
import game.plugin.PluginMetaManager
import net.jalvovia.ApiConstants
import org.json.JSONObject
import java.io.File
import env.ServerEnv
import video.yixia.tv.lab.system.ClipboardUtil

/**
 * 调试功能view
 */
class EngineerModelLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener, SwitchView.OnStateChangedListener {
    /**
     * Writes each plugin download event into the id_setting_downloadInfo label; the item and error
     * arguments are used only for the error code text.
     */
    private val downloadListener: DownloadListener = object : DownloadListener {
        override fun onCancel(e: DownloadItem?) {}
        override fun onWaiting(e: DownloadItem?) {
            findViewById<TextView>(R.id.id_setting_downloadInfo).text = "等待中"
        }

        override fun onDownloadStart(e: DownloadItem?) {
            findViewById<TextView>(R.id.id_setting_downloadInfo).text = "开始"
        }

        override fun onDownloading(e: DownloadItem?, l: Long, l1: Long) {
            // Progress is an integer percentage from Long division: 512 of 2048 bytes gives
            // 100*512/2048 = 25, shown as "下载中 (25)%".
            findViewById<TextView>(R.id.id_setting_downloadInfo).text = "下载中 (" + 100 * l / l1 + ")%"
        }

        override fun onError(e: DownloadItem?, i: Int) {
            findViewById<TextView>(R.id.id_setting_downloadInfo).text = "下载出错 $i"
        }

        override fun onDownloadFinish(e: DownloadItem?) {
            findViewById<TextView>(R.id.id_setting_downloadInfo).text = "下载完成"
        }
    }

    /**
     * Unregisters the same listener instance that init added, so the download manager stops
     * updating a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PluginDownloadManager.getInstance().removeListener(downloadListener)
    }

    /**
     * A single if/else chain on the clicked view's id; ids that match no branch are ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.id_setting_umeng) {   //触发崩溃，测试umeng
            // The crash is deliberate and not caught here, so the app goes down and the crash
            // report path can be checked.
            throw IllegalStateException("only test for umeng")
        } else if (view?.id == R.id.id_setting_umeng_test) {   //获取umeng test id
            try {
                // Indexes 0 and 1 of the returned array become the device_id and mac JSON fields;
                // any exception, including a short array, is only printed and nothing is copied.
                val testDeviceInfo = UMConfigure.getTestDeviceInfo(GlobalAppContext.getContext())
                val devices = JSONObject()
                devices.put("device_id", testDeviceInfo[0])
                devices.put("mac", testDeviceInfo[1])

                ClipboardUtil.getInstance(context!!).copyToClipboard(devices.toString())
                PromptProvider.getInstance().show(GlobalAppContext.getContext(), "复制成功,可以去粘贴了")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (view?.id == R.id.id_setting_reward) { //奖励调试
            // Parses the edit text as an Int reward amount. Text that is not a valid number makes
            // the click do nothing.
            val amount = findViewById<EditText>(R.id.enginnner_reward_show_edittxt).text.toString().toIntOrNull() ?: return
            val bbAdParamsObj = BbAdParamsObj(amount, 1000)
            // The cast requires the view's context to be an Activity; any other context makes this
            // click throw ClassCastException.
            RewardVideoAdManager.getInstance().requestRewardVideoAd(context as Activity, bbAdParamsObj, null)
        } else if (view?.id == R.id.reset_uuid_tx) { //随机生成uuid
            // Replaces the device id and labels it as random; the stored backup id is left
            // unchanged, and init compares against it.
            DeviceInfo.refreshDeviceId(context)
            findViewById<TextView>(R.id.deviceid_txt).text = "设备UDID（随机）: " + DeviceInfo.getDeviceId(getContext())
        } else if (view?.id == R.id.revert_uuid_tx) { //恢复原始uuid
            DeviceInfo.resetDeviceId()
            findViewById<TextView>(R.id.deviceid_txt).text = "设备UDID（原始）: " + DeviceInfo.getDeviceId(getContext())
            // Stores the restored id as the backup, so init labels the id "原始" on a later open
            // while they match.
            PreferenceStore.getInstance().putStringAsync("engineer_mode_back_up_uuid", DeviceInfo.getDeviceId(getContext()))
        } else if (view?.id == R.id.deviceid_txt) { //点击拷贝uuid
            // Copies the full label text, prefix included, not only the id.
            ClipboardUtil.getInstance(context!!).copyToClipboard(findViewById<TextView>(R.id.deviceid_txt).text.toString())
            PromptProvider.getInstance().show(getContext(), "复制成功,可以去粘贴了")
        } else if (view?.id == R.id.md5_txt) {              //点击拷贝MD5
            // Copies the whole signing block built in init: package name, MD5 and SHA1 lines.
            ClipboardUtil.getInstance(context!!).copyToClipboard(findViewById<TextView>(R.id.md5_txt).text.toString())
            PromptProvider.getInstance().show(getContext(), "复制成功,可以去粘贴了")
        } else if (view?.id == R.id.id_setting_lottery) { //点击大转盘

            // Opens the page through WebPageBuilder with the title hidden and mode 0. The same
            // cast-to-Activity requirement applies.
            WebPageBuilder.Builder(context as Activity)
                .setUrl(ApiConstants.TEST_PAGE_HOST + "/game/pintu/turntablev2.html")
                .setShowTitle(false)
                .setMode(0)
                .build()
                .open()
        } else if (view?.id == R.id.id_setting_wallet) {    //点击钱包

            // Same builder settings as the turntable page, with only the page path changed.
            WebPageBuilder.Builder(context as Activity)
                .setUrl(ApiConstants.TEST_PAGE_HOST + "/game/pintu/wallet.html")
                .setShowTitle(false)
                .setMode(0)
                .build()
                .open()
        } else if (view?.id == R.id.id_setting_wx_wallet) {    //点击钱包

            // Same builder settings again, opening the withdraw page.
            WebPageBuilder.Builder(context as Activity)
                .setUrl(ApiConstants.TEST_PAGE_HOST + "/game/zlzq/withdraw/index.html")
                .setShowTitle(false)
                .setMode(0)
                .build()
                .open()
        }

    }

    /**
     * Receives a switch's request to turn off; non-SwitchView or null views are ignored, and the
     * switch is closed explicitly before any flag is written.
     */
    override fun toggleToOff(view: View?) {
        if (view == null || view !is SwitchView) {
            return
        }
        view.setOpened(false)
        if (view.id == R.id.switch_https) {
            // The stored key is the one init reads to restore switch_https, so the switch reopens
            // in the same state.
            PreferenceStore.getInstance().putBooleanAsync("kg_not_use_https", false)
            ServerEnv.setHttpsEnabled(false)

        }

        if (view.id == R.id.switch_encryption) {
            PreferenceStore.getInstance().putBooleanAsync("Net_encryption_toggle", false)
            ServerEnv.setEncryptionEnabled(false)
        }

        if (view.id == R.id.switch_debug) {
            // Mirrors toggleToOn: the persisted flag and the logger are switched off together.
            PreferenceStore.getInstance().putBooleanAsync("debug_mode", false)
            ServerEnv.setDebugEnabled(false)
            Logger.setEnabled(false)
        }

        if (view.id == R.id.switch_test_env) {
            PreferenceStore.getInstance().putBooleanAsync("test_env_switch", false)
            ServerEnv.setTestEnvEnabled(false)
        }

        // Only the runtime flag changes here; no preference is written for this switch.
        if (view.id == R.id.switch_jump_reward) {
            ServerEnv.setJumpRewardEnabled(false)
        }


        // For any switch other than switch_global the notice is "已关闭". In the else branch the id
        // is switch_global, so the inner check always passes and the restart notice is shown; no
        // preference is written for switch_global on this path.
        if (view.id != R.id.switch_global) {
            PromptProvider.getInstance().show(AppContext.getContext(), "已关闭")
        } else {
            if (view.id != R.id.switch_debug) {
                PromptProvider.getInstance().show(AppContext.getContext(), "重启app生效")
            }
        }

    }

    /**
     * Mirror of toggleToOff for turning a switch on, with the same null and type guard and the
     * same keys written as true.
     */
    override fun toggleToOn(view: View?) {
        if (view == null || view !is SwitchView) {
            return
        }
        view.setOpened(true)

        if (view.id == R.id.switch_https) {
            PreferenceStore.getInstance().putBooleanAsync("kg_not_use_https", true)
            ServerEnv.setHttpsEnabled(true)
        }

        if (view.id == R.id.switch_encryption) {
            PreferenceStore.getInstance().putBooleanAsync("Net_encryption_toggle", true)
            ServerEnv.setEncryptionEnabled(true)
        }

        // Debug mode turns the server flag and the logger on together, so their output
        // stays consistent without a restart.
        if (view.id == R.id.switch_debug) {
            PreferenceStore.getInstance().putBooleanAsync("debug_mode", true)
            ServerEnv.setDebugEnabled(true)
            Logger.setEnabled(true)
        }

        if (view.id == R.id.switch_test_env) {
            PreferenceStore.getInstance().putBooleanAsync("test_env_switch", true)
            ServerEnv.setTestEnvEnabled(true)
        }

        if (view.id == R.id.switch_jump_reward) {
            // As when turning off, jump-reward only changes the runtime flag.
            ServerEnv.setJumpRewardEnabled(true)
        }

        if (view.id == R.id.switch_global) {
            // Writing an empty string is what init treats as "on": it opens switch_global whenever
            // this stored value is empty.
            GlobalPrefs.getInstance().putString("bobo_game_reward_video_ad", "")
            PromptProvider.getInstance().show(AppContext.getContext(), "注意：仅对本次启动生效")
        } else {
            // Debug is excluded, so enabling it shows no notice, while https, encryption, test-env
            // and jump-reward all show "重启app生效".
            if (view.id != R.id.switch_debug) {
                PromptProvider.getInstance().show(AppContext.getContext(), "重启app生效")
            }
        }

    }


    init {
        // The layout is inflated without a parent and added as this LinearLayout's only child, so
        // every findViewById below searches inside it.
        addView(LayoutInflater.from(context).inflate(R.layout.enigneer_model_layout, null))
        findViewById<TextView>(R.id.id_setting_umeng).setOnClickListener(this)
        findViewById<TextView>(R.id.id_setting_umeng_test).setOnClickListener(this)
        findViewById<TextView>(R.id.id_setting_reward).setOnClickListener(this)
        findViewById<SwitchView>(R.id.switch_https).setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.switch_debug).setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.switch_encryption).setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.switch_global).setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.switch_test_env).setOnStateChangedListener(this)
        findViewById<Button>(R.id.id_setting_lottery).setOnClickListener(this)
        findViewById<Button>(R.id.id_setting_wallet).setOnClickListener(this)
        findViewById<Button>(R.id.id_setting_wx_wallet).setOnClickListener(this)
        findViewById<TextView>(R.id.md5_txt).setOnClickListener(this)

        findViewById<SwitchView>(R.id.switch_jump_reward).setOnStateChangedListener(this)

        findViewById<TextView>(R.id.reset_uuid_tx).setOnClickListener(this)
        findViewById<TextView>(R.id.revert_uuid_tx).setOnClickListener(this)
        findViewById<TextView>(R.id.deviceid_txt).setOnClickListener(this)

        //设置状态
        findViewById<SwitchView>(R.id.switch_https).setOpened(PreferenceStore.getInstance().getBoolean("kg_not_use_https", false))
        // Each switch is restored from the key its toggle writes. Missing keys default to false,
        // so a fresh install shows all of these switches closed.
        findViewById<SwitchView>(R.id.switch_debug).setOpened(PreferenceStore.getInstance().getBoolean("debug_mode", false))
        findViewById<SwitchView>(R.id.switch_encryption).setOpened(PreferenceStore.getInstance().getBoolean("Net_encryption_toggle", false))
        findViewById<SwitchView>(R.id.switch_test_env).setOpened(PreferenceStore.getInstance().getBoolean("test_env_switch", false))
        // Opened when the stored string is empty or missing, matching what toggleToOn writes for
        // this switch.
        findViewById<SwitchView>(R.id.switch_global).setOpened(TextUtils.isEmpty(GlobalPrefs.getInstance().getString("bobo_game_reward_video_ad", "")))
        // This switch is restored from test_jump_reward, a key that the toggle methods here never
        // write.
        findViewById<SwitchView>(R.id.switch_jump_reward).setOpened(PreferenceStore.getInstance().getBoolean("test_jump_reward", false))


        // Builds the channel and screen diagnostics block; the storage path and "channel.data" are
        // joined with no separator added.
        val testStr = " pcid : ${ChannelUtils.getPcid(context)} \n " +
                " pcid2 : ${ChannelUtils.getPcid2(context)} \n " +
                " pcid for sdcard : ${ChannelUtils.getPcidForSdcard(context)} \n " +
                " sdcard : ${File(DeviceIdUtils.getStoragePath() + "channel.data").path} \n " +
                " px : ${DeviceInfo.getScreenSize()} \n" +
                "\n\n"
        val gameVersion = PluginMetaManager.getInstance().getNewVersion("cha")
        // Plugin version and third-party SDK version are appended after the channel block,
        // separated by blank lines.
        findViewById<TextView>(R.id.id_setting_sdkversion).text =
                testStr + "gamePlugin : $gameVersion \n\n" + ThirdSdkAdManager.getInstance().sdkVersion
        /**
         * 设备uuid的展示
         */
        val uuidPreference = PreferenceStore.getInstance().getString("engineer_mode_back_up_uuid", null)
        // Chooses the label from the backup id written on revert: no backup gives a plain label, a
        // backup equal to the current id gives "原始", and a different one gives "随机". Example:
        // after revert then reset, the ids differ, so "随机" is shown.
        if (TextUtils.isEmpty(uuidPreference)) {
            findViewById<TextView>(R.id.deviceid_txt).text = "设备UDID : " + DeviceInfo.getDeviceId(getContext())
        } else if (DeviceInfo.getDeviceId(getContext()) == uuidPreference) {
            findViewById<TextView>(R.id.deviceid_txt).text = "设备UDID（原始）: " + DeviceInfo.getDeviceId(getContext())
        } else {
            findViewById<TextView>(R.id.deviceid_txt).text = "设备UDID（随机）: " + DeviceInfo.getDeviceId(getContext())
        }

        //显示签名信息
        val packageName = GlobalAppContext.getContext().packageName
        // MD5 signature and SHA1 certificate fingerprint are read for this app's own package, so
        // the text shows the signing of the running build.
        val signature = DeviceInfo.getSignature(GlobalAppContext.getContext(), GlobalAppContext.getContext().packageName)
        val fingerprint = DeviceInfo.getCertificateSHA1Fingerprint(GlobalAppContext.getContext())
        val md5String = "$packageName \nMD5 : $signature \nSHA1 : $fingerprint"
        findViewById<TextView>(R.id.md5_txt).text = md5String


        // Registered last, after all views exist, because the listener writes into a view inside
        // the inflated layout.
        PluginDownloadManager.getInstance().addListener(downloadListener)
    }

}
