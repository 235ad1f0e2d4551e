/*
 * Names four cache directories for game plugin files and turns game data into a plugin download
 * item. The apkUrl field acts as a marker: "js" builds a JsPluginDownloadItem, "h5" builds a
 * PluginDownloadItem, and anything else gives null.
 */
package game.plugin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimetec.app.model.GameExtraData;

import download2.DownloadItem;

import java.io.File;

import video.yixia.tv.lab.file.StorageUtils;

public class PluginTaskFactory {
    private static final String JS_DIR_NAME = "bb_game_plugin_js";
    private static final String APK_DIR_NAME = "bb_game_plugin_apk";
    private static final String SO_DIR_NAME = "bb_game_plugin_so";
    private static final String ZIP_DIR_NAME = "bb_game_plugin_zip";

    /**
     * JsPluginDownloadItem builds its install paths beneath this directory.
     */
    public static File getJsCacheDir(Context context){
        return StorageUtils.getCacheDirectory(context,JS_DIR_NAME);
    }

    public static File getApkCacheDir(Context context){
        return StorageUtils.getCacheDirectory(context,APK_DIR_NAME);
    }

    /**
     * SoPluginDownloadItem builds its install paths beneath this directory.
     */
    public static File getSoCacheDir(Context context){
        return StorageUtils.getCacheDirectory(context,SO_DIR_NAME);
    }

    public static File getZipCacheDir(Context context){
        return StorageUtils.getCacheDirectory(context,ZIP_DIR_NAME);
    }

    @Nullable
    public static DownloadItem createTask(int type, GameExtraData gameExtraData, Bundle bundle) {
        if (gameExtraData == null) {
            return null;
        }
        DownloadItem downloadItem = null;
        // Title serves as both the item key and the alias. packageName becomes the download URI,
        // extraType the version, category the expected MD5, and bundle the tag.
        if (TextUtils.equals(gameExtraData.getApkUrl(), "js")) {
            try {
                downloadItem = new JsPluginDownloadItem.Builder(gameExtraData.getTitle())
                        .setKey(gameExtraData.getPackageName())
                        .setVersion(gameExtraData.getExtraType())
                        .setName(gameExtraData.getTitle())
                        .setType(type)
                        .setExtra(bundle)
                        .setMd5(gameExtraData.getCategory())
                        .build();
            } catch (Exception e) {
                // An invalid build, such as extraType 0 or an empty title, is caught here and
                // leaves downloadItem null.
                e.printStackTrace();
            }
        } else if (TextUtils.equals(gameExtraData.getApkUrl(), "h5")) {
            try {
                // The same GameExtraData fields feed this builder, with packageName as the file
                // name and title as the plugin id.
                downloadItem = new PluginDownloadItem.Builder(gameExtraData.getTitle())
                        .setFileName(gameExtraData.getPackageName())
                        .setVersion(gameExtraData.getExtraType())
                        .setPluginId(gameExtraData.getTitle())
                        .setType(type)
                        .setTag(bundle)
                        .setMd5(gameExtraData.getCategory())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null means no data, an unrecognized marker, or a failed build. No SoPluginDownloadItem
        // is ever produced here.
        return downloadItem;
    }
}
