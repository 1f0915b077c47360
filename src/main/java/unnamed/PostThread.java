/*
 * Background thread behind LauncherHttpClient.postAsync that builds and sends one POST. run gets a
 * client and request from the owner and picks the body: multipart when files are given, with form
 * params as UTF-8 string parts, or a URL-encoded form otherwise. It then applies the proxy, adds
 * the headers map as a Cookie header and passes everything to the owner's executeAsync. Responses
 * reach the caller through the handler. Exceptions are logged and sent to the listener's
 * onFailure, and the client is closed in finally if one was created.
 */
package unnamed;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.protocol.HTTP;

class PostThread extends Thread {

	final ResponseCallback listener;
	/**
	 * Raw map from form field name to File; entries are cast when used, so keys must be Strings
	 * and values Files.
	 */
	final Map files;
	final Map headers;
	final ResponseHandler responseHandler;
	/**
	 * Raw list whose items are cast to NameValuePair when building a multipart body.
	 */
	final List params;
	final LauncherHttpClient owner;
	final String url;

	PostThread(final LauncherHttpClient owner,
			final String url,
			final Map files,
			final List params,
			final Map headers,
			final ResponseHandler responseHandler,
			final ResponseCallback listener) {
		this.owner = owner;
		this.url = url;
		this.files = files;
		this.params = params;
		this.headers = headers;
		this.responseHandler = responseHandler;
		this.listener = listener;
	}

	@Override
	public void run() {
		AndroidHttpClient client = null;
		try {
			client = owner.createClient();
			
			HttpClientParams.setRedirecting(client.getParams(), true);

			HttpPost httpPost = owner.createPost(url);
			// An empty files map falls through to the URL-encoded form; with no files and no
			// params, the POST is sent without a body.
			if (files != null && files.size() > 0) {
				List<Part> formParts = new ArrayList<Part>();
				Iterator entries = files.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry entry = (Map.Entry) entries.next();
					String key = (String) entry.getKey();
					File value = (File) entry.getValue();
					formParts.add(new FilePart(key, value));
				}

				if (params != null) {
					Iterator iter = params.iterator();

					while (iter.hasNext()) {
						NameValuePair nameValuePair = (NameValuePair) iter
								.next();
						formParts.add(new StringPart(nameValuePair.getName(),
								nameValuePair.getValue(), HTTP.UTF_8));
					}
				}

				Part[] parts = formParts.toArray(new Part[0]);
				httpPost.setEntity(new MultipartEntity(parts));
			} else if (params != null) {
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
						params, HTTP.UTF_8);
				httpPost.setEntity(urlEntity);
			}

			// Runs after createPost because createPost replaces the request params that applyProxy
			// writes into.
			owner.applyProxy(httpPost);
			if (headers != null) {
				// The headers map is encoded as cookies by buildCookieHeader, not added as
				// individual headers.
				String cookie = LauncherHttpClient.buildCookieHeader(headers);
				httpPost.addHeader("Cookie", cookie);
			}

			owner.executeAsync(client, httpPost, responseHandler);
		} catch (ClientProtocolException e) {
			Log.e("Launcher.Global", "HTTP protocol error.", e);
			if (listener != null) {
				listener.onFailure(e);
			}
		} catch (InterruptedIOException e) {
			Log.e("Launcher.Global", "ConnectTimeout error.", e);
			// Records the timeout in the owner's flag for this worker thread only.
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
