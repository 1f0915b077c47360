/*
 * Response handler for postAsync that reads the whole body as text, passes the status code and
 * body to the listener and also returns the body. A response without a status line yields null and
 * no callback. Unlike StringResponseHandler, it does not read the Date header.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class PostStringResponseHandler implements ResponseHandler<String> {

	final LauncherHttpClient owner;
	final ResponseCallback listener;

	PostStringResponseHandler(final LauncherHttpClient owner,
			final ResponseCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		return parseResponse(response);
	}

	public String parseResponse(HttpResponse response) throws IOException {
		StatusLine statusLine = response.getStatusLine();
		if (statusLine == null) {
			return null;
		} else {
			int statusCode = statusLine.getStatusCode();
			// Reads the body for any status code, so the listener also receives error bodies that
			// reach this handler.
			String content = LauncherHttpClient.readBody(response);
			if (BuildFlags.logEnabled) {
				Log.d("Launcher.Global", "status: " + statusCode + ", content: " + content);
			}

			if (listener != null) {
				listener.onResponse(statusCode, content);
			}
			return content;
		}
	}
}
