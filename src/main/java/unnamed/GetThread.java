/*
 * Background thread that performs one GET for LauncherHttpClient.getAsync. run builds a
 * redirect-following client and request through the owner, adds the gzip Accept-Encoding header
 * and an optional Cookie header, and passes them to the owner's executeAsync. Results reach the
 * caller through the response handler. Exceptions are logged and reported to the listener's
 * onFailure instead. The client, if one was created, is closed when run ends.
 */
package unnamed;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

class GetThread extends Thread {
	final Map params;
	final ResponseCallback listener;
	final ResponseHandler responseHandler;
	final LauncherHttpClient owner;
	final String url;

	GetThread(final LauncherHttpClient owner, final String url, final Map params,
			final ResponseHandler responseHandler,
			final ResponseCallback listener) {
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.responseHandler = responseHandler;
		this.listener = listener;
	}

	@Override
	public void run() {
		AndroidHttpClient client = null;
		try {
			client = owner.createClient();

			HttpClientParams.setRedirecting(client.getParams(), true);
			HttpGet get = owner.createGet(url);
			owner.applyProxy(get);
			get.addHeader(LauncherHttpClient.acceptEncodingHeader);
			if (params != null) {
				// The params map is sent as cookies, not as query parameters.
				String cookie = LauncherHttpClient.buildCookieHeader(params);
				get.addHeader("Cookie", cookie);
			}

			// Status-based and exception-based retries against a cached IP happen inside
			// executeAsync, before any exception reaches the catch blocks below.
			owner.executeAsync(client, get, responseHandler);
		} catch (ClientProtocolException e) {
			Log.e("Launcher.Global", "HTTP protocol error.", e);
			if (listener != null) {
				listener.onFailure(e);
			}
		} catch (InterruptedIOException e) {
			Log.e("Launcher.Global", "ConnectTimeout error.", e);
			// Records the timeout in the owner's per-thread flag for this worker thread only.
			owner.markTimeout();
			if (listener != null) {
				listener.onFailure(e);
			}
		} catch (IOException e) {
			Log.e("Launcher.Global", "Perform GET request failed.", e);
			if (listener != null) {
				listener.onFailure(e);
			}
		} catch (Throwable e) {
			Log.e("Launcher.Global", "Unexpected exception has thrown.", e);
			if (listener != null) {
				listener.onFailure(e);
			}
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception ignore) {}
			}
		}
	}
}
