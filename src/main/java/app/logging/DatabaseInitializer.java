/*
 * Sets up the DBFlow library once for the app. It builds a FlowConfig from the given context,
 * registers the generated database holder class, and hands the config to FlowManager. A null
 * context returns early and leaves DBFlow uninitialised, so database calls made later cannot rely
 * on setup having happened.
 */
package app.logging;

import android.content.Context;

import com.raizlabs.android.dbflow.config.BoboLogerGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class DatabaseInitializer {

    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        FlowConfig.Builder builder = new FlowConfig.Builder(context);
        for (Class<? extends DatabaseHolder> holderClass : holderClasses()) {
            builder.addDatabaseHolder(holderClass);
        }
        FlowManager.init(builder.build());
    }

    /**
     * Returns a fresh list on each call; to register another holder, add it here.
     */
    private static List<Class<? extends DatabaseHolder>> holderClasses() {
        List<Class<? extends DatabaseHolder>> ret = new ArrayList<>();
        ret.add(BoboLogerGeneratedDatabaseHolder.class);
        return ret;
    }

}
