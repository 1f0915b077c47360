/*
 * Error listener that only writes the message to the log when debug logging is enabled.
 */
package unnamed;

final class LogErrorListener implements ErrorListener {

	@Override
	public void onError(String error) {
        if (AppPaths2.debugEnabled) {
            Logger2.error("FL.Request", "error = " + error.toString());
        }
    }
	
}
