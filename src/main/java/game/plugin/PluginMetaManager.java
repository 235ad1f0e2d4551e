/*
 * Stores per-plugin install metadata in PreferenceStore under prefixed keys: the installed
 * version, the current folder, and a folder waiting for deletion. JsPluginInstallTask writes these
 * entries. clearOldFilesAsync later deletes every recorded old folder and removes its key.
 */
package game.plugin;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.deviceinfo.PreferenceStore;

import java.io.File;
import java.util.Map;

import com.obdezo.FileUtils2;
import app.util2.Logger;

public class PluginMetaManager {

    public static final String VERSION_KEY_PREFIX = "plugin_new_v_" ;
    private static final String PATH_KEY_PREFIX = "plugin_path_";
    private static final String OLD_PATH_KEY_PREFIX = "plugin_old_path_";

    private PluginMetaManager() {
    }

    /**
     * The Holder class is initialized on the first getInstance call, so the JVM creates the
     * instance once and lazily.
     */
    public static PluginMetaManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static PluginMetaManager INSTANCE = new PluginMetaManager();
    }

    /**
     * Returns -1 both for an empty id and for a plugin that has never been installed.
     */
    public int getNewVersion(@NonNull String pluginId) {
        if (!TextUtils.isEmpty(pluginId)) {
            String key = buildNewVersionKey(pluginId);
            return PreferenceStore.getInstance().getInt(key, -1);
        }
        return -1;
    }

    /**
     * Returns "" when nothing is stored, the value setOldPath and setPath skip.
     */
    public String getPath(@NonNull String pluginId) {
        if (!TextUtils.isEmpty(pluginId)) {
            String path = buildPathKey(pluginId);
            return PreferenceStore.getInstance().getString(path, "");
        }
        return "";
    }

    /**
     * Writes any version, including zero or negative values, and overwrites the previous one.
     */
    public void setNewVersion(String pluginId, int version) {
        if (!TextUtils.isEmpty(pluginId)) {
            String key = buildNewVersionKey(pluginId);
            PreferenceStore.getInstance().putInt(key, version);
        }
    }

    /**
     * One old path is kept per plugin, and a later call replaces the stored one.
     */
    public void setOldPath(String pluginId, String path) {
        if (!TextUtils.isEmpty(pluginId) && !TextUtils.isEmpty(path)){
            String key = buildOldPathKey(pluginId);
            PreferenceStore.getInstance().putString(key,path);
        }
    }

    public void setPath(String pluginId, String path) {
        if (!TextUtils.isEmpty(pluginId) && !TextUtils.isEmpty(path)){
            String key = buildPathKey(pluginId);
            PreferenceStore.getInstance().putString(key,path);
        }
    }

    public void clearOldFilesAsync() {
        // Each call starts a new plain thread, so the caller never blocks on disk deletion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Logger.isEnabled()){
                    Logger.debug("PluginMetaManager","execute clear old file start");
                }
                clearOldFiles();
                if (Logger.isEnabled()){
                    Logger.debug("PluginMetaManager","execute clear old file finish");
                }
            }
        }).start();
    }

    private void clearOldFiles(){
        // Scans every stored entry and selects old-path keys by prefix. For plugin "snake" the key
        // is "plugin_old_path_snake".
        Map<String, ?> all = PreferenceStore.getInstance().getPreferences().getAll();
        if (all == null || all.isEmpty()){
            return;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || !entry.getKey().startsWith(OLD_PATH_KEY_PREFIX)){
                continue;
            }
            if (Logger.isEnabled()){
                Logger.debug("PluginMetaManager","execute clear old file "+entry.getValue());
            }
            try {
                // String.valueOf tolerates entries that were not stored as strings.
                String oldPath = String.valueOf(entry.getValue());
                File file = new File(oldPath);
                FileUtils2.deleteTree(file,true);
                // The key is removed only after deleteTree returns normally. An exception keeps
                // the entry for the next run.
                PreferenceStore.getInstance().remove(entry.getKey());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private String buildOldPathKey(String pluginId){
        return OLD_PATH_KEY_PREFIX+pluginId;
    }
    private String buildNewVersionKey(String pluginId){
        return VERSION_KEY_PREFIX+pluginId;
    }

    private String buildPathKey(String pluginId){
        return PATH_KEY_PREFIX+pluginId;
    }

}
