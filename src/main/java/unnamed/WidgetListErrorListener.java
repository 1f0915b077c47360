/*
 * On a transport or parse error, reports the widget load as failed with ERROR_DATA, then logs the
 * message when debug logging is on.
 */
package unnamed;

final class WidgetListErrorListener implements ErrorListener {

	final LoadCallback listener;
	
	WidgetListErrorListener(LoadCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onError(String error) {
		WidgetApi.notifyLoadResult(listener, false);
        if (AppPaths2.debugEnabled) {
            Logger2.error("FL.Request", "error = " + error.toString());
        }
	}
}
