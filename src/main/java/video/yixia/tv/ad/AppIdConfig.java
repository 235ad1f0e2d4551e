/*
 * Holds the app ids and keys of the third-party ad SDKs as public static strings. They start from
 * built-in defaults and can be overwritten at runtime by updateFromJson. Readers such as
 * SigmobAdRequestImpl read these fields each time they are called, so an update applied before a
 * request takes effect for that request. A key that is absent, JSON null or empty leaves the
 * current value unchanged, so a partial configuration only touches the ids it carries.
 */
package video.yixia.tv.ad;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppIdConfig {

    /**
     * Each default stays in place until updateFromJson finds a non-empty string under the key
     * spelled exactly like the field name.
     */
    public static String csjAppid = "YOUR_CSJ_APP_ID";
    public static String gdtAppid = "YOUR_GDT_APP_ID";
    public static String xinguAppid = "YOUR_XINGU_APP_ID";
    public static String sigmobAppid = "YOUR_SIGMOB_APP_ID";
    public static String sigmobKey = "YOUR_SIGMOB_APP_KEY";
    public static String feimaAppid = "YOUR_FEIMA_APP_ID";
    public static String feimaSecret = "YOUR_FEIMA_SECRET";
    public static String mintegralAppid = "YOUR_MINTEGRAL_APP_ID";
    public static String mintegralKey = "YOUR_MINTEGRAL_APP_KEY";
    public static String kuaishouAppid = "YOUR_KUAISHOU_APP_ID";
    public static String bxmAppid = "YOUR_BXM_APP_ID";
    public static String paiAppid = "YOUR_PAI_APP_ID";

    /**
     * json must be non-null, because isNull is called on it directly. Every key follows the same
     * steps. isNull is true both for a missing key and for an explicit JSON null, and both become
     * an empty string, which TextUtils.isEmpty then skips. optString turns non-string values into
     * text, so a numeric value 42 is stored as "42". For example {"csjAppid":"abc","gdtAppid":""}
     * replaces csjAppid only, and gdtAppid keeps its previous value.
     */
    public static void updateFromJson(JSONObject json){
        String csjAppidJson = json.isNull("csjAppid") ? "" : json.optString("csjAppid");
        if(!TextUtils.isEmpty(csjAppidJson)){
            csjAppid = csjAppidJson;
        }
        String gdtAppidJson = json.isNull("gdtAppid") ? "" : json.optString("gdtAppid");
        if(!TextUtils.isEmpty(gdtAppidJson)){
            gdtAppid = gdtAppidJson;
        }
        String sigmobAppidJson = json.isNull("sigmobAppid") ? "" : json.optString("sigmobAppid");
        if(!TextUtils.isEmpty(sigmobAppidJson)){
            sigmobAppid = sigmobAppidJson;
        }
        String sigmobKeyJson = json.isNull("sigmobKey") ? "" : json.optString("sigmobKey");
        if(!TextUtils.isEmpty(sigmobKeyJson)){
            sigmobKey = sigmobKeyJson;
        }
        String xinguAppidJson = json.isNull("xinguAppid") ? "" : json.optString("xinguAppid");
        if(!TextUtils.isEmpty(xinguAppidJson)){
            xinguAppid = xinguAppidJson;
        }
        String feimaAppidJson = json.isNull("feimaAppid") ? "" : json.optString("feimaAppid");
        if(!TextUtils.isEmpty(feimaAppidJson)){
            feimaAppid = feimaAppidJson;
        }
        String feimaSecretJson = json.isNull("feimaSecret") ? "" : json.optString("feimaSecret");
        if(!TextUtils.isEmpty(feimaSecretJson)){
            feimaSecret = feimaSecretJson;
        }
        String mintegralAppidJson = json.isNull("mintegralAppid") ? "" : json.optString("mintegralAppid");
        if(!TextUtils.isEmpty(mintegralAppidJson)){
            mintegralAppid = mintegralAppidJson;
        }
        String mintegralKeyJson = json.isNull("mintegralKey") ? "" : json.optString("mintegralKey");
        if(!TextUtils.isEmpty(mintegralKeyJson)){
            mintegralKey = mintegralKeyJson;
        }
        String kuaishouAppidJson = json.isNull("kuaishouAppid") ? "" : json.optString("kuaishouAppid");
        if(!TextUtils.isEmpty(kuaishouAppidJson)){
            kuaishouAppid = kuaishouAppidJson;
        }
        String bxmAppidJson = json.isNull("bxmAppid") ? "" : json.optString("bxmAppid");
        if(!TextUtils.isEmpty(bxmAppidJson)){
            bxmAppid = bxmAppidJson;
        }
        String paiAppidJson = json.isNull("paiAppid") ? "" : json.optString("paiAppid");
        if(!TextUtils.isEmpty(paiAppidJson)){
            paiAppid = paiAppidJson;
        }
    }

}
