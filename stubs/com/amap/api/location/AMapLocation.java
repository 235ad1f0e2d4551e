// Stands in for the AMap location SDK's AMapLocation (the SDK is not served by Maven Central).
package com.amap.api.location;

import android.location.Location;

/**
 * A fix from the platform's location providers. The stand-in does no reverse geocoding, so the
 * address parts are null.
 */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return 0;
    }

    public int getLocationType() {
        return 0;
    }

    public String getLocationDetail() {
        return getProvider();
    }

    public String getDescription() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getAdCode() {
        return null;
    }

    public String getAddress() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getRoad() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNum() {
        return null;
    }

    public String getAoiName() {
        return null;
    }

    public String getBuildingId() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    public String toStr(int type) {
        return toString();
    }
}
