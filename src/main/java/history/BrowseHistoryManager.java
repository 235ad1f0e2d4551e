package history;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import app.deviceinfo.PreferenceStore;

/**
 * 浏览记录：打开过的链接，最新的在前，存在 PreferenceStore 的 "browse_history"（JSON 数组）
 */
public class BrowseHistoryManager {
    public static final String KEY_BROWSE_HISTORY = "browse_history";

    private static class InstanceHolder {
        static final BrowseHistoryManager INSTANCE = new BrowseHistoryManager();
    }

    public static BrowseHistoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void record(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONArray history = new JSONArray();
        history.put(url);
        try {
            JSONArray old = new JSONArray(PreferenceStore.getInstance().getString(KEY_BROWSE_HISTORY, "[]"));
            for (int i = 0; i < old.length(); i++) {
                if (!url.equals(old.optString(i))) {
                    history.put(old.optString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceStore.getInstance().putString(KEY_BROWSE_HISTORY, history.toString());
    }
}
