/*
 * Declares bulk operations that act on the whole set of download tasks.
 */
package app.download;

public interface TaskOperations {
	void startAll();
	void resumeAll();
	void pauseAll();
	void deleteAll();
}
