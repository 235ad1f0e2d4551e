/*
 * Sets up DBFlow with the two generated database holders, without opening any database at init.
 * checkAndInit runs that setup only when reading the current config fails.
 */
package com.mimetec.app.extra;

import android.content.Context;

import app.deviceinfo.AppContext;

import com.raizlabs.android.dbflow.config.BoboDbGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.BoboLogerGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class DbInitializer {
    /**
     * 初始化数据库
     */
    public static void init(Context context) {
        // A null argument falls back to the app-wide context; if that is null too, nothing is
        // initialised.
        if (null == context) {
            context = AppContext.getContext();
        }
        if (null != context) {
            // openDatabasesOnInit(false) defers opening each database until it is first used.
            FlowConfig.Builder userInfoBuilder = new FlowConfig.Builder(context)
                    .openDatabasesOnInit(false);
            List<Class<? extends DatabaseHolder>> list = getDatabaseHolders();
            for (Class<? extends DatabaseHolder> holder : list) {
                userInfoBuilder.addDatabaseHolder(holder);
            }
            FlowManager.init(userInfoBuilder.build());
        }
    }
    private static List<Class<? extends DatabaseHolder>> getDatabaseHolders() {
        List<Class<? extends DatabaseHolder>> list = new ArrayList<>();
        list.add(BoboDbGeneratedDatabaseHolder.class);
        list.add(BoboLogerGeneratedDatabaseHolder.class);
        return list;
    }

    /**
     * init runs only when FlowManager.getConfig() throws an Exception. Errors that are not Exceptions
     * propagate to the caller.
     */
    public static void checkAndInit(Context context) {
        try {
            // DBFlow's getConfig throws when FlowManager has not been initialised, which is what
            // leads to init here.
            FlowManager.getConfig();
        } catch (Exception e) {
                init(context);
        }
    }
}
