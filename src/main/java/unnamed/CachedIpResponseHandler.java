/*
 * Wraps a caller's response handler for asynchronous requests so the owning LauncherHttpClient
 * sees the status first. A status that passes isSuccessStatus is handed to the wrapped handler,
 * and a 200 from one of the owner's own hosts also refreshes that host's cached IP list. A failing
 * status from an own host makes the request be rewritten to a cached IP and executed again on the
 * same client.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

class CachedIpResponseHandler implements ResponseHandler<String> {

	final String host;
	final ResponseHandler responseHandler;
	final LauncherHttpClient owner;
	final boolean isOwnHost;
	final HttpUriRequest request;
	final HttpClient client;

	CachedIpResponseHandler(final LauncherHttpClient owner,
			final boolean isOwnHost,
			final String host,
			final ResponseHandler responseHandler,
			final HttpUriRequest request,
			final HttpClient client) {
		this.owner = owner;
		this.isOwnHost = isOwnHost;
		this.host = host;
		this.responseHandler = responseHandler;
		this.request = request;
		this.client = client;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		return handleCachedResponse(response);
	}

	public String handleCachedResponse(HttpResponse response) throws IOException {
		// Stays null when the response or its status line is missing, or when an own-host retry
		// cannot be built; the wrapped handler is not called in those cases.
		String str = null;
		if (response != null && response.getStatusLine() != null) {
			int statusCode = response.getStatusLine().getStatusCode();

			if (BuildFlags.logEnabled) {
				Log.d("Launcher.Global", "origin statusCode is:" + statusCode);
			}

			if (owner.isSuccessStatus(statusCode)) {
				if (statusCode == HttpStatus.SC_OK && isOwnHost) {
					owner.cacheHostIps(owner.context, host);
				}

				if (responseHandler != null) {
					str = (String) responseHandler.handleResponse(response);
				}
			} else {
				// Retry through a cached IP when the original host answered with an error
				if (isOwnHost) {
					HttpUriRequest newRequest = owner.rewriteToCachedIp(request, host);
					if (newRequest != null) {
						// The retry uses the wrapped handler rather than this one, so a second
						// failing status is not retried again.
						str = (String) client.execute(newRequest, responseHandler);
					}
				}
			}
		}
		return str;
	}
}
