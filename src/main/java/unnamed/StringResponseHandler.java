/*
 * Response handler for getAsync. It first updates the shared time offset from the response's Date
 * header, then reads the full body as text, reports the status and body to the listener and
 * returns the body. A response without a status line yields null without a callback.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class StringResponseHandler implements ResponseHandler<String> {
	final ResponseCallback listener;
	final LauncherHttpClient owner;

	StringResponseHandler(final LauncherHttpClient owner,
			final ResponseCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		return parseResponse(response);
	}

	public String parseResponse(HttpResponse response) throws IOException {
		try {
			// A missing or unparsable Date header is only logged and never stops the body from
			// being read.
			Header hDate = response.getFirstHeader("Date");
			Date date = new Date(hDate.getValue());
			LauncherHttpClient.updateTimeOffset(date.getTime());
		} catch (Throwable t) {
			Log.w("Launcher.Global", "Failed to read Date header from http response", t);
		}

		StatusLine statusLine = response.getStatusLine();
		if (statusLine == null) {
			return null;
		} else {
			int statusCode = statusLine.getStatusCode();
			// Reads the body for any status code that reaches this handler, so error bodies are
			// delivered too.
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
