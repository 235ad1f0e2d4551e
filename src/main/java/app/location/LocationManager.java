/*
 * Process-wide singleton that forwards every LocationService call to a delegate made by
 * createDelegate, which returns an AmapLocationService. Only start and setCallback create the
 * delegate; until one of them runs, the other calls do nothing or return null. destroy leaves the
 * delegate in place, so a later start reuses it.
 */
package app.location;

import android.content.Context;

public class LocationManager implements LocationService {
	private static LocationManager instance = new LocationManager();
	private LocationService delegate;

	private LocationManager() {
	}

	public static LocationManager getInstance() {
		return instance;
	}

	public static LocationService createDelegate() {
		//高德
		return new AmapLocationService();
	}

	@Override
	public void setDebug(boolean debug) {
		// Before the first start() or setCallback() there is no delegate, so setDebug is dropped
		// silently.
		if (delegate != null) {
			delegate.setDebug(debug);
		}
	}

	@Override
	public LocationInfo getLocationInfo() {

		// Null until start or setCallback has created the delegate.
		return delegate != null ? delegate.getLocationInfo() : null;
	}

	@Override
	public void start(Context context) {
		if (delegate == null) {
			delegate = createDelegate();
		}
		delegate.start(context);
	}

	@Override
	public void stop() {
		if (delegate != null) {
			delegate.stop();
		}
	}

	@Override
	public void destroy() {
		if (delegate != null) {
			delegate.destroy();
		}
	}

	@Override
	public void setCallback(LocationCallback callback) {
		if (delegate == null) {
			delegate = createDelegate();
		}
		delegate.setCallback(callback);
	}
}
