/*
 * Obtains a device location through the AMap client and hands it to the registered callback. start
 * builds the listener, options and client only once, then stops and restarts a request on every
 * call. The listener copies each result field into one shared LocationInfo, stops the client and
 * then calls the callback. Failed results take this same path, so callers check getErrorCode.
 * destroy drops the client, and the next start creates a fresh client with the kept listener and
 * options.
 */
package app.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocationService implements LocationService {
	private AMapLocationListener listener;
	private AMapLocationClientOption option;
	private AMapLocationClient client;
	private boolean debug;

	/**
	 * A single instance that each result overwrites; getLocationInfo returns this same object, so
	 * a held reference always shows the latest result.
	 */
	private LocationInfo locationInfo = new LocationInfo();

	/**
	 * Read when a result arrives, not when start runs, so a callback set after start still gets
	 * that result.
	 */
	private LocationCallback callback;

	@Override
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	@Override
	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	@Override
	public void start(Context context) {
		if (listener == null) {
			listener = new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation amapLocation) {
					locationInfo.setErrorCode(amapLocation.getErrorCode());
					locationInfo.setLocationType(amapLocation.getLocationType());
					locationInfo.setLocationDetail(amapLocation.getLocationDetail());
					locationInfo.setDescription(amapLocation.getDescription());

					locationInfo.setLatitude(amapLocation.getLatitude());
					locationInfo.setLongitude(amapLocation.getLongitude());

					locationInfo.setProvince(amapLocation.getProvince());
					locationInfo.setCity(amapLocation.getCity());
					locationInfo.setDistrict(amapLocation.getDistrict());
					locationInfo.setCityCode(amapLocation.getCityCode());
					locationInfo.setAdCode(amapLocation.getAdCode());
					locationInfo.setAddress(amapLocation.getAddress());
					locationInfo.setCountry(amapLocation.getCountry());

					locationInfo.setRoad(amapLocation.getRoad());
					locationInfo.setStreet(amapLocation.getStreet());
					locationInfo.setStreetNum(amapLocation.getStreetNum());

					locationInfo.setAoiName(amapLocation.getAoiName());
					locationInfo.setBuildingId(amapLocation.getBuildingId());
					locationInfo.setFloor(amapLocation.getFloor());

					locationInfo.setAccuracy(amapLocation.getAccuracy());
					locationInfo.setGpsAccuracyStatus(amapLocation.getGpsAccuracyStatus());

					locationInfo.setTime(amapLocation.getTime());

					if (debug) {
						Log.d("BBLocation", "===" + amapLocation.toStr(1));
					}
					// Stops the client once the result is copied, so the request ends with the
					// result it delivered.
					if (client != null) {
						client.stopLocation();
					}
					if (callback != null) {
						callback.onLocation(locationInfo);
					}
				}
			};
		}
		if (option == null) {
			option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			// Mock locations are refused, once-location with latest fix makes each request resolve
			// to one result, and needAddress asks for the region and street fields copied above.
			option.setMockEnable(false);
			option.setNeedAddress(true);
			option.setOnceLocation(true);
			option.setOnceLocationLatest(true);
		}
		if (client == null) {
			client = new AMapLocationClient(context);
			client.setLocationListener(listener);
			client.setLocationOption(option);

		}
		// Stopping first cancels a request still running from an earlier start, so a repeated call
		// begins a fresh request.
		if (client != null) {
			client.stopLocation();
			client.startLocation();
		}
	}

	@Override
	public void stop() {
		if (client != null) {
			client.stopLocation();
		}
	}

	@Override
	public void destroy() {
		if (client != null) {
			client.onDestroy();
		}
		client = null;
	}

	@Override
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
}
