/*
 * Receives the filled LocationInfo each time a location result arrives.
 */
package app.location;

public interface LocationCallback {
	void onLocation(LocationInfo info);
}
