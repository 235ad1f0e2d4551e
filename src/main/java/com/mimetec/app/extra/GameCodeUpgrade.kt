/*
 * Queues a plugin download once two events have both happened, in either order: an upgrade config
 * arriving and the game being entered. Each handler records its event on the shared singleton and
 * calls execute only when both are present, so the later of the two triggers it. onDestroy resets
 * both, so a new session needs both events again.
 */
package com.mimetec.app.extra

import android.text.TextUtils
import com.mimetec.app.model.GameExtraData
import download2.DownloadItem
import game.plugin.PluginDownloadManager
import game.plugin.PluginMetaManager
import game.plugin.PluginTaskFactory
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import app.util2.Logger

class GameCodeUpgrade private constructor(){
    companion object{
        private const val StatusInit     = 0
        private const val StatusAlreadyEnterGame   = 1

        /**
         * The single instance is created on first access, and synchronized lazy initialization
         * gives concurrent first callers the same object.
         */
        val instance: GameCodeUpgrade by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GameCodeUpgrade() }
    }

    private var upgradeConfig : JSONObject? = null
    private var status: Int = StatusInit

    fun onDestroy(){
        upgradeConfig = null
        status = StatusInit
    }

    fun onGetUpgradeConfig(jsonObject: JSONObject?){
        // A null config is stored as well, which keeps any download from starting until a non-null
        // config arrives.
        upgradeConfig = jsonObject
        if(Logger.isEnabled()) { Logger.info("tag","onGetUpgradeConfig : $status == ${upgradeConfig}") }
        if(status == StatusAlreadyEnterGame && upgradeConfig != null) execute()
    }

    fun onEnterGame(){
        status = StatusAlreadyEnterGame
        if(Logger.isEnabled()) { Logger.info("tag","onGetUpgradeConfig onEnterGame : $status == ${upgradeConfig}") }
        if(status == StatusAlreadyEnterGame && upgradeConfig != null) execute()
    }

    private fun execute(){
        upgradeConfig?.let { config ->
            val ver = config.optInt("version",0)
            val url = config.optString("url")
            val md5 = config.optString("md5")
            if(Logger.isEnabled()) { Logger.warn("tag","onGetUpgradeConfig execute : $ver == 108") }
            // Queue a download only when the offered version is newer than 108 and than the installed one
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5) && ver > 108 &&  ver> PluginMetaManager.getInstance().getNewVersion("cha")) {
                val data = GameExtraData()
                data.setTitle ("cha")
                data.setApkUrl("js")
                data.setExtraType(ver)
                data.setCategory(md5)
                data.setPackageName(url)
                val task: DownloadItem? = PluginTaskFactory.createTask(0, data, null)
                PluginDownloadManager.getInstance().addTask(task)
            }
        }
    }

}
