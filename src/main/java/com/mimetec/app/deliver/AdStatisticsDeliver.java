/*
 * Sends ad tracking URLs as GET requests and stores failed ones as StatisticsDeliverModel rows so
 * they can be sent again. Direct calls use the id -100 to mean no row exists yet; on failure they
 * save a new row in which dup=false is rewritten to dup=true. Calls that carry a real row id
 * delete that row on success, or add one to its retry count on failure when arg1 is 1. Every
 * failure is also passed to StatisticsDeliver.sendMonitorFailStatistics.
 */
package com.mimetec.app.deliver;

import android.text.TextUtils;

import com.mirovex.v1.db.model.ServerDataResult;
import com.mirovex.v1.db.model.StatisticsDeliverModel;
import com.mirovex.v1.db.model.StatisticsDeliverModelAdapter;
import com.mimetec.app.model.ClickInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

public class AdStatisticsDeliver {

    private static final String TAG = "AbsStatisticsDeliverForAd";

    /**
     * -100 is the id meaning no database row exists yet.
     */
    public static void deliver(String requestUrl, int type) {
        deliverWithExtra(requestUrl, type, -100);
    }

    @SuppressWarnings("unused")
    public static void deliverWithExtra(String requestUrl, int type, final int id) {
        // The row type is fixed at 9, and the caller's type becomes arg1, which ends up in the
        // retry column. For example, deliver(url, 0) becomes deliverRequest(url, 9, 0, -100), and
        // on failure saves type 9 with retry 0.
        AdStatisticsDeliver.deliverRequest(requestUrl, 9, type, id);
    }

    /**
     * A null or empty URL is dropped without a request; otherwise the outcome arrives later in the
     * callback.
     */
    protected static void deliverRequest(final String requestUrl, final int type, final int arg1, final int id) {
        if (!TextUtils.isEmpty(requestUrl)) {
            NetGo.get(requestUrl).requestType(1)
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            if (id != -100) {
                                SQLite.delete().from(StatisticsDeliverModel.class).where(StatisticsDeliverModelAdapter.id.eq(id)).execute();
                            }
                        }

                        @Override
                        public void onFailure(NetException error) {
                            String realUrl = requestUrl;
                            if (id == -100) {
                                // Failures with error code -1004 are not stored.
                                if (error.getErrorCode() != -1004) {
                                    StatisticsDeliverModel statisticsDeliverModel = new StatisticsDeliverModel();
                                    // For example, "...&dup=false&..." is saved as
                                    // "...&dup=true&..."; URLs without dup=false are saved
                                    // unchanged.
                                    if (realUrl.contains("dup=false")) {
                                        realUrl = realUrl.replace("dup=false", "dup=true");
                                    }
                                    statisticsDeliverModel.setUrl(realUrl);
                                    statisticsDeliverModel.setType(type);
                                    statisticsDeliverModel.setRetry(arg1);
                                    try {
                                        statisticsDeliverModel.save();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (arg1 == 1) {
                                    // The increment runs in SQL as retry = retry + 1 on the row
                                    // matching id.
                                    SQLite.update(StatisticsDeliverModel.class).set(StatisticsDeliverModelAdapter.retry.eq(StatisticsDeliverModelAdapter.retry.plus(1)))
                                            .where(StatisticsDeliverModelAdapter.id.eq(id)).execute();
                                }
                            }
                            // A null error turns each of these three fields into an empty string.
                            String errorCode = (error == null ? "" : ("" + error.getErrorCode()));
                            String errorMsg = (error == null ? "" : ("" + error.getMessage()));
                            String statusCode = (error == null ? "" : ("" + error.getStatusCode()));
                            StatisticsDeliver.sendMonitorFailStatistics(errorCode, statusCode, errorMsg, realUrl, id);
                        }
                    });
        }
    }

    @SuppressWarnings("unused")
    public static void request(String url, JavaBeanCallback<ServerDataResult<ClickInfo>> callback) {
        if (!TextUtils.isEmpty(url)) {
            // The URL also serves as the request tag.
            NetGo.get(url).requestType(1).tag(url)
                    .enqueue(callback);
        }
    }
}
