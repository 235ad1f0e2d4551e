/*
 * Sends statistics records cached in a DBFlow table from a background pool. scheduleUpload and
 * checkWebpAsync submit work that reaches uploadCachedStatistics, which drops rows retried too
 * often, dispatches the rest by type, and clears the table when the backlog is large. The static
 * sending flag keeps new passes from being submitted while one runs, and lastUploadTime limits
 * passes to one per 5 seconds. checkWebpAsync first reports the WebP check result, then runs a
 * pass.
 */
package com.mimetec.app.global;

import com.mirovex.v1.db.model.StatisticsDeliverModel;
import com.mirovex.v1.db.model.StatisticsDeliverModelAdapter;
import com.mimetec.app.deliver.ReportUrlDispatcher;
import com.mimetec.app.deliver.StatisticsDeliver;
import com.mimetec.app.deliver.StatisticsReporter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import video.yixia.tv.lab.system.WebPUtils;
import com.download.v1.utils.NetworkStatus;
import com.download.v1.thread.DownloadThreadPool;

public class StatisticCacheUploader {
    /**
     * Set true at the start of a pass and false at its end; clearSendingFlag lets other code reset
     * it.
     */
    private static volatile boolean sending;
    private static volatile long lastUploadTime;

    public static void clearSendingFlag() {
        sending = false;
    }

    public static void checkWebpAsync() {
        DownloadThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                checkWebpSupport();
            }
        });
    }

    public static void scheduleUpload() {
        if (!sending) {
            DownloadThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    uploadCachedStatistics();
                }
            });
        }
    }

    private static void checkWebpSupport() {
        int supported = WebPUtils.checkWebpSupported(GlobalAppContext.getContext());
        // Only a non-zero result is reported.
        if ((supported != 0)) {
            HashMap<String, String> data = new HashMap<>();
            data.put("support", String.valueOf(supported));
            StatisticsReporter.report("webp_support_check", data);
        }
        if (!sending) {
            uploadCachedStatistics();
        }

    }


    private static void uploadCachedStatistics() {
        sending = true;
        // Runs only when the network is not OFF and more than 5000 ms have passed since the last
        // pass; lastUploadTime starts at 0, so the first pass is allowed.
        if (NetworkUtils2.getNetworkStatus(GlobalAppContext.getContext()) != NetworkStatus.OFF &&
                System.currentTimeMillis() - lastUploadTime > 5000) {
            // Rows with retry above 2 are deleted first, then rows with retry of 2 or less are
            // selected, so together the two queries cover every row.
            SQLite.delete(StatisticsDeliverModel.class)//
                    .where(StatisticsDeliverModelAdapter.retry.greaterThan(2)).execute();

            List<StatisticsDeliverModel> deliverModelList = SQLite.select(new IProperty[0]).from(StatisticsDeliverModel.class)//
                    .where(StatisticsDeliverModelAdapter.retry.lessThanOrEq(2))//
                    .queryList();
            if (Logger.isEnabled()) {
                Logger.warn("statistic_cache", "deliverModelList size " + deliverModelList.size());
            }
            for (StatisticsDeliverModel model : deliverModelList) {
                // Types 3 and 4 go to the two stored-record uploads, 8 and 7 go to
                // sendStoredStatistics with 1 and 0, and 9 hands the row's URL and id to
                // ReportUrlDispatcher. Rows of any other type are skipped and stay in the table.
                switch (model.getType()) {
                    case 3:
                        StatisticsDeliver.uploadStoredRecord(model);
                        break;
                    case 8:
                        StatisticsDeliver.sendStoredStatistics(model, 1);
                        break;
                    case 7:
                        StatisticsDeliver.sendStoredStatistics(model, 0);
                        break;
                    case 9:
                        String url = model.getData();
                        String file = model.getArg1();
                        int id = model.getId();
                        ReportUrlDispatcher.deliverWithExtra(url, 1, id);
                        break;
                    case 4:
                        StatisticsDeliver.uploadStoredRecord2(model);
                        break;
                }
            }
            // With 500 or more rows selected, the whole table is emptied after dispatch. Example:
            // 600 pending rows are all handed out, then deleted.
            if (deliverModelList.size() >= 500) {
                SQLite.delete().from(StatisticsDeliverModel.class).execute();
                if (Logger.isEnabled()) {
                    Logger.warn("statistic_cache", "clear table");
                }
            }
            // Updated only after a pass that actually ran, so a pass skipped for no network does
            // not delay the next one.
            lastUploadTime = System.currentTimeMillis();
        } else {
            if (Logger.isEnabled()) {
                Logger.warn("statistic_cache", "net not allowed");
            }
        }
        sending = false;
    }
}
