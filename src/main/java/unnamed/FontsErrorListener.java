/*
 * On a request error, reports null fonts to the callback, the same signal a failed result gives,
 * then logs the message when debug logging is enabled.
 */
package unnamed;

final class FontsErrorListener implements ErrorListener {

	final FontListCallback callback;
	
	FontsErrorListener(FontListCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onError(String error) {
		if (callback != null) {
			callback.onFontsLoaded(null);
		}
        if (AppPaths2.debugEnabled) {
            Logger2.error("FL.Request", "error = " + error.toString());
        }
	}
}
