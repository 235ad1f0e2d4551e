/*
 * Exposes the location held by the LocationManager singleton as plain values through one shared
 * helper instance. requestCellInfo starts LocationManager, and the getters then read its current
 * location info. When no location info exists yet, the getters return 0 or an empty string instead
 * of failing.
 */
package video.yixia.tv.lab.location;

import android.content.Context;

import app.location.LocationManager;

import app.util2.Logger;
import app.util2.MainThreadHandler;
import com.obdezo.StringUtils2;

public class CellPhoneInfoHelper {

    private CellPhoneInfoHelper() {
    }

    public static CellPhoneInfoHelper getInstance() {
        return SingleHolder.instance;
    }

    @Deprecated
    public void requestCellInfo(final Context context) {
        // The work is posted to a handler, so this method returns before start runs. Getters
        // called right afterwards may still see no location and return their defaults.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LocationManager.getInstance().start(context);
                LocationManager.getInstance().setDebug(Logger.isEnabled());
            }
        });
    }

    public int getLac() {
        // LAC is not provided; always -1
        return -1;
    }

    public double getLatitude() {
        return LocationManager.getInstance().getLocationInfo() == null ? 0 : LocationManager.getInstance().getLocationInfo().getLatitude();
    }

    public double getLongitude() {
        return LocationManager.getInstance().getLocationInfo() == null ? 0 : LocationManager.getInstance().getLocationInfo().getLongitude();
    }

    public String getCityCode() {
        // If there is no location info, the result is an empty string rather than null.
        return LocationManager.getInstance().getLocationInfo() == null ? "" : StringUtils2.maskNull(LocationManager.getInstance().getLocationInfo().getCityCode());
    }

    public String getAdCode() {
        return LocationManager.getInstance().getLocationInfo() == null ? "" : StringUtils2.maskNull(LocationManager.getInstance().getLocationInfo().getAdCode());
    }


    public float getAccuracy() {
        return LocationManager.getInstance().getLocationInfo() == null ? 0 : LocationManager.getInstance().getLocationInfo().getAccuracy();
    }

    /**
     * The instance is created when SingleHolder is first loaded, on the first getInstance call,
     * and the JVM's class initialization creates it only once.
     */
    private static class SingleHolder {
        static CellPhoneInfoHelper instance = new CellPhoneInfoHelper();
    }

}
