/*
 * Keeps one shared record of the user's location in three places: fields set in memory, a cache
 * store that the plain getters read, and a gps store written on saves with a non-zero tag. After
 * coarse-location permission is found or granted through checkLocationPermission or
 * onPermissionResult, a location request starts, and its callback copies each complete fix into
 * the fields and saves it as TYPE_CITY. saveLocation weighs the tag against the stored type and
 * posts a WeatherConfig when the cached adCode changes. On construction a fixed default city is
 * saved while the stored type is TYPE_ADDRESS or absent.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.location.LocationCallback;
import app.location.LocationInfo;
import app.location.LocationManager;

import com.pelteno.recyclerview.weather.WeatherConfig;

import app.deviceinfo.PreferenceStore;
import app.util2.Logger;
import app.util2.MainThreadHandler;

public class LocationHelper {
    /**
     * Lower values rank higher: saveLocation only writes when its tag is not above the stored
     * type, so a fix saved as TYPE_CITY replaces the TYPE_ADDRESS default but not the reverse.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_REGION = 2;
    public static final int TYPE_ADDRESS = 3;

    private static final String TAG = "LocationHelper";


    private static LocationHelper sInstance;
    /**
     * Matched in onPermissionResult, where a parameter of the same name hides it; that is why the
     * class-qualified reference is used there.
     */
    private static int requestCode = 1000;

    public static LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocationHelper(context);
                }
            }
        }
        return sInstance;
    }

    private final PreferenceStore cacheStore; // region 缓存
    private final PreferenceStore gpsCacheStore; // gps 缓存
    private final PreferenceStore permissionStore; // 获取定位权限 缓存
    private final String firstRequestKey = "isFirstRequest"; // 首次获取定位权限
    private int type = TYPE_NONE; //当前所定义位置类型
    /**
     * In-memory copy written by the setters and persisted by saveLocation; the getters read
     * cacheStore, never these fields.
     */
    private double longitude = 0;
    private double latitude = 0;
    private String cityCode;
    private String adCode;
    private String province;
    private String city;
    private String region;

    public LocationHelper(Context context) {
        // setDefaultLocation has to run after all three stores are assigned, because it reads the
        // type from cacheStore and saving writes both caches.
        cacheStore = new PreferenceStore(context.getApplicationContext(), "location_info");
        gpsCacheStore = new PreferenceStore(context.getApplicationContext(), "location_gps_info");
        permissionStore = new PreferenceStore(context, "ps_nbzd_wen");
        setDefaultLocation();
    }


    // 确认是否有权限
    public boolean checkLocationPermission(Activity activity) {
        // The permission request is made only while firstRequestKey is still unset, and the flag
        // flips whether or not a dialog was shown, so later calls never ask again. The user's
        // answer arrives later through onPermissionResult, and the check below only sees the state
        // at this moment. Returns false on every path.
        try {
            boolean isFirstRequest = permissionStore.getBoolean(firstRequestKey, true);
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
            if (isFirstRequest) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
                permissionStore.putBoolean(firstRequestKey, false);
            }
            // Anything other than PERMISSION_DENIED counts as held, so each call made with the
            // permission already held starts a new update.
            if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_DENIED) {
                requestLocationUpdate(activity.getApplication());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    // 获取结果权限
    public void onPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that carry another request code, or no permissions at all, are ignored.
        if (LocationHelper.requestCode != requestCode || permissions == null || permissions.length == 0) {
            return;
        }
        // Only the first granted ACCESS_COARSE_LOCATION entry starts an update, and returning
        // right after it keeps one result from starting two.
        for (int i = 0; i < permissions.length; i++) {
            if (!TextUtils.equals(permissions[i], Manifest.permission.ACCESS_COARSE_LOCATION) || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            requestLocationUpdate(activity.getApplication());
            return;
        }
    }

    private void setDefaultLocation() {
        // getType defaults to TYPE_ADDRESS, so this runs on first launch and whenever the stored
        // type is still TYPE_ADDRESS. On first launch the cached adCode is empty, so this save
        // also posts a WeatherConfig.
        if (TYPE_ADDRESS <= getType()) {
            setLatitude(0);
            setLongitude(0);
            setCityCode("0769");
            setAdCode("441900");
            setProvince("广东省");
            setCity("东莞市");
            setRegion("");
            saveLocation(TYPE_ADDRESS);
        }
    }

    private void requestLocationUpdate(final Context context) {
        // Both callers pass the Application, so the runnable holds no Activity while it waits for
        // the main thread.
        MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback goes in before start(): a fix can come back from start() at once.
                LocationManager.getInstance().setCallback(new LocationCallback() {
                    @Override
                    public void onLocation(LocationInfo info) {
                        // A fix that lacks an adCode, cityCode or city is dropped without touching
                        // the fields.
                        if (TextUtils.isEmpty(info.getAdCode()) || TextUtils.isEmpty(info.getCityCode()) || TextUtils.isEmpty(info.getCity())) {
                            return;
                        }
                        setLatitude(info.getLatitude());
                        setLongitude(info.getLongitude());
                        setCityCode(info.getCityCode());
                        setAdCode(info.getAdCode());
                        setProvince(info.getProvince());
                        setCity(info.getCity());
                        setRegion(info.getDistrict());
                        Logger.debug(TAG, LocationHelper.this.toString());
                        // TYPE_CITY passes the rank check in saveLocation unless the stored type
                        // is TYPE_NONE.
                        saveLocation(TYPE_CITY);
                        // latitude is read after saveLocation, so a rejected save leaves the
                        // cached value reloaded there; with a zero, destroy is skipped and the
                        // callback stays set.
                        if (latitude != 0) {
                            LocationManager.getInstance().destroy();
                        }
                    }
                });
                LocationManager.getInstance().start(context);
                LocationManager.getInstance().setDebug(Logger.isEnabled());
            }
        });
    }

    // tag 非 0 时同时写入 gps 缓存
    public void saveLocation(int tag) {
        // The save is rejected when the tag ranks below the stored type or no adCode is set: the
        // fields are reset from cacheStore, unsaved values are lost, and nothing is written. For
        // example, a stored TYPE_CITY (1) and a tag of TYPE_ADDRESS (3) end here.
        if (tag > getType() || TextUtils.isEmpty(adCode)) {
            setLatitude(getLatitude());
            setLongitude(getLongitude());
            setCityCode(getCityCode());
            setAdCode(getAdCode());
            setProvince(getProvince());
            setCity(getCity());
            setRegion(getRegion());
            return;
        }
        // 定位搜索到的省市团区和本地保存的不一致，返回天气界面需要刷新
        boolean isSame = TextUtils.isEmpty(adCode) ? true : (adCode.equals(getAdCode()));
        // The tag becomes the stored type, so later saves must carry this tag or a lower one.
        setType(tag);
        Logger.debug(TAG, toString());
        // Coordinates are stored as strings and parsed back by the getters, which turn an empty
        // string into 0.
        cacheStore.putString("mLongitude", longitude + "");
        cacheStore.putString("mLatitude", latitude + "");
        cacheStore.putString("mCityCode", cityCode);
        cacheStore.putString("mAdCode", adCode);
        cacheStore.putString("mProvince", province);
        cacheStore.putString("mCity", city);
        cacheStore.putString("mRegion", region);
        cacheStore.putInt("mType", type);
        if (tag != LocationHelper.TYPE_NONE) {
            gpsCacheStore.putString("mLongitude", longitude + "");
            gpsCacheStore.putString("mLatitude", latitude + "");
            gpsCacheStore.putString("mCityCode", cityCode);
            gpsCacheStore.putString("mAdCode", adCode);
            gpsCacheStore.putString("mProvince", province);
            gpsCacheStore.putString("mCity", city);
            gpsCacheStore.putString("mRegion", region);
            gpsCacheStore.putInt("mType", type);
        }
        if (!isSame) {
            EventBus.getDefault().post(new WeatherConfig(0));
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Getters return the last saved values, so a setter alone changes nothing they report until
     * saveLocation writes it.
     */
    public double getLongitude() {
        String value = cacheStore.getString("mLongitude", "");
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    public double getLatitude() {
        String value = cacheStore.getString("mLatitude", "");
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    public String getCityCode() {
        return cacheStore.getString("mCityCode", "");
    }

    public String getAdCode() {
        return cacheStore.getString("mAdCode", "");
    }

    public String getProvince() {
        return cacheStore.getString("mProvince", "");
    }

    public String getCity() {
        return cacheStore.getString("mCity", "");
    }

    public String getRegion() {
        return cacheStore.getString("mRegion", "");
    }

    /**
     * An absent type reads as TYPE_ADDRESS, the lowest rank, so any first save passes the rank
     * check.
     */
    public int getType() {
        return cacheStore.getInt("mType", TYPE_ADDRESS);
    }

    /**
     * The gps getters mirror the ones above against gpsCacheStore, which only saves with a
     * non-zero tag fill.
     */
    public double getGpsLongitude() {
        String value = gpsCacheStore.getString("mLongitude", "");
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    public double getGpsLatitude() {
        String value = gpsCacheStore.getString("mLatitude", "");
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    public String getGpsCityCode() {
        return gpsCacheStore.getString("mCityCode", "");
    }

    public String getGpsAdCode() {
        return gpsCacheStore.getString("mAdCode", "");
    }

    public String getGpsProvince() {
        return gpsCacheStore.getString("mProvince", "");
    }

    public String getGpsCity() {
        return gpsCacheStore.getString("mCity", "");
    }

    public String getGpsRegion() {
        return gpsCacheStore.getString("mRegion", "");
    }

    public int getGpsType() {
        return gpsCacheStore.getInt("mType", TYPE_ADDRESS);
    }

    @Override
    public String toString() {
        // Prints the in-memory fields, which can differ from what the getters return between a
        // setter call and saveLocation.
        return "\n mType = " + type +
                "\n mLongitude = " + longitude +
                "\n mLatitude = " + latitude +
                "\n mCityCode = " + cityCode +
                "\n mAdCode = " + adCode +
                "\n mProvince = " + province +
                "\n mCity = " + city +
                "\n mRegion = " + region;
    }
}
