/*
 * Location source contract: start and stop requests, release resources, and deliver results by
 * callback or getter.
 */
package app.location;

import android.content.Context;

public interface LocationService {
	void setDebug(boolean debug);

	LocationInfo getLocationInfo();

	void start(Context context);

	void stop();

	void destroy();

	void setCallback(LocationCallback callback);

}
