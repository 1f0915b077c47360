/*
 * HTTP helper over AndroidHttpClient for GET, POST, file download and bitmap fetches, run
 * synchronously or on GetThread and PostThread for getAsync and postAsync. Each synchronous call
 * creates its own client and builds the request with optional per-request timeouts, proxy and
 * Cookie header. It then runs the request through executeWithFallback and closes the client in
 * finally; failures are logged and become null or false. For own hosts, a 200 resolves the host's
 * IPs and caches them in a shared map and in the "hosts" SharedPreferences. A failing own-host
 * request is retried against a cached or freshly resolved IP, keeping the original Host header. A
 * per-thread flag records timeouts so that, with useHostCache on, later client creation on that
 * thread is refused until resetTimeout.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.os.FileUtils;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class LauncherHttpClient {
	/**
	 * Used for both connect and socket timeouts; 0, the default, leaves the library defaults in
	 * place.
	 */
	private final int timeoutMillis;
	/**
	 * Gates the per-thread timeout flag: when false, markTimeout does nothing and isTimedOut
	 * returns false.
	 */
	private final boolean useHostCache;
	final Context context;
	/**
	 * Null on a thread that was never marked or reset, which isTimedOut treats as not timed out.
	 */
	private static final ThreadLocal<Boolean> timeoutFlag = new ThreadLocal<Boolean>();
	/**
	 * Shared by all instances and keyed by host name; each entry pairs the time the IPs were
	 * cached with the IP strings, and the synchronized wrapper makes each single map call
	 * thread-safe.
	 */
	private static final Map<String, CachedEntry<Long, List<String>>> hostIpCache = Collections.synchronizedMap(new HashMap<String, CachedEntry<Long, List<String>>>());
	static final Header acceptEncodingHeader = new BasicHeader(
			"Accept-Encoding", "gzip");
	/**
	 * Difference between the monotonic elapsed-realtime clock and a wall-clock time, so
	 * elapsedRealtime minus this value estimates that time; updateTimeOffset replaces it using the
	 * server's Date header.
	 */
	private static long timeOffset = SystemClock.elapsedRealtime()
			- System.currentTimeMillis();

	public LauncherHttpClient(Context context) {
		this(context, 0);
	}

	public LauncherHttpClient(Context context , int timeoutSec) {
		this(context, timeoutSec, false);
	}
	
	public LauncherHttpClient(Context context , int timeoutSec, boolean useHostCache) {
		this.context = context;
		// Seconds to milliseconds, e.g. 15 becomes 15000.
		this.timeoutMillis = timeoutSec * 1000;
		this.useHostCache = useHostCache;
	}


	/**
	 * Returns at once; the body or failure reaches responseCallback on the new GetThread, not on
	 * the calling thread.
	 */
	public void getAsync(String url, Map<String, String> params,
			ResponseCallback<String> responseCallback) {
		if (BuildFlags.logEnabled) {
			Log.d("Launcher.Global", "Perform HTTP GET request. URL: " + url);
		}

		// This handler is later wrapped by CachedIpResponseHandler in executeAsync, so it only
		// sees responses that pass the status check or come from a retry.
		ResponseHandler<String> handler = new StringResponseHandler(this, responseCallback);
		new GetThread(this, url, params, handler, responseCallback).start();
	}

	/**
	 * Returns the body only for status 200, else null. status[0] receives the code whenever a
	 * status line exists, so a caller can tell an HTTP error from a network failure, which leaves
	 * the array untouched.
	 */
	public String getWithStatus(String url, Map<String, String> cookie, int[] status) {
		String content = null;
		if (BuildFlags.logEnabled) {
			Log.d("Launcher.Global", "Perform HTTP GET request. URL: " + url);
		}

		AndroidHttpClient client = null;
		try {
			client = createClient();

			HttpClientParams.setRedirecting(client.getParams(), true);
			HttpGet get = createGet(url);
			applyProxy(get);
			// The gzip request header pairs with getResponseStream, which decodes the body when
			// the server answers with gzip.
			get.addHeader(acceptEncodingHeader);
			if (cookie != null) {
				String cookieStr = buildCookieHeader(cookie);
				get.addHeader("Cookie", cookieStr);
			}

			// An own-host request may already have been retried against a cached IP before its
			// result reaches this point.
			HttpResponse resp = executeWithFallback(client, get);

			try {
				// A missing or unparsable Date header is only logged; the status and body are
				// still processed.
				Header hDate = resp.getFirstHeader("Date");
				Date date = new Date(hDate.getValue());
				updateTimeOffset(date.getTime());
			} catch (Throwable t) {
				Log.w("Launcher.Global", "Failed to read Date header from http response", t);
			}

			StatusLine statusLine = resp.getStatusLine();
			if (statusLine == null) {
				if (BuildFlags.strictMode) {
					Log.e("Launcher.Global", "No status from response");
				}
			} else {
				int statusCode = statusLine.getStatusCode();
				if (status != null && status.length > 0) {
					status[0] = statusCode;
				}

				if (statusCode != HttpStatus.SC_OK) {
					if (BuildFlags.strictMode) {
						Log.e("Launcher.Global", "Status Code is invalid: " + statusCode);
					}
				} else {
					content = readBody(resp);
					if (BuildFlags.logEnabled) {
						Log.d("Launcher.Global", "status: " + statusCode + ", content: " + content);
					}
				}
			}
		} catch (ClientProtocolException e) {
			Log.e("Launcher.Global", "HTTP protocol error.", e);
		} catch (InterruptedIOException e) {
			Log.e("Launcher.Global", "ConnectTimeout error.", e);
			markTimeout();
		} catch (IOException e) {
			Log.e("Launcher.Global", "Perform GET request failed.", e);
		} catch (Throwable e) {
			Log.e("Launcher.Global", "Unexpected exception has thrown.", e);
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception ignore) {}
			}
		}

		return content;
	}

	public String getString(String url, Map<String, String> cookie) {
		return getWithStatus(url, cookie, null);
	}

	public String getString4(String url, Map<String, String> cookie) {
		return getString(url, cookie);
	}

	/**
	 * The body is chosen in order: a given entity wins, then a multipart body when files are
	 * present, with formData added as UTF-8 string parts, then a URL-encoded form from formData.
	 * With none of them, the POST has no body. Returns the body, or "" when getRespInfo is false,
	 * on success and null otherwise.
	 */
	public String postRequest(String url, List<NameValuePair> formData,
			HttpEntity entity, Map<String, File> files, boolean getRespInfo, int[] status, Map<String, String> respHeaders) {
		if (BuildFlags.logEnabled) {
			Log.d("Launcher.Global", "Perform HTTP POST request. URL: " + url);
		}

		AndroidHttpClient client = null;
		try {
			client = createClient();

			HttpClientParams.setRedirecting(client.getParams(), true);

			HttpPost httpPost = createPost(url);
			if (entity != null) {
				httpPost.setEntity(entity);
			} else if (files != null && files.size() > 0) {
				List<Part> formParts = new ArrayList<Part>();
				for (Map.Entry<String, File> f : files.entrySet()) {
					formParts.add(new FilePart(f.getKey(), f.getValue()));
				}

				if (formData != null) {
					for (NameValuePair p : formData) {
						formParts.add(new StringPart(p.getName(), p.getValue(), HTTP.UTF_8));
					}
				}
				Part[] parts = formParts.toArray(new Part[0]);
				httpPost.setEntity(new MultipartEntity(parts));
			} else if (formData != null) {
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(formData, HTTP.UTF_8);
				httpPost.setEntity(urlEntity);
			}

			// Must follow createPost, because createPost replaces the request params that
			// applyProxy writes the proxy into.
			applyProxy(httpPost);
			HttpResponse response = executeWithFallback(client, httpPost);

			if (respHeaders != null) {
				Header[] allHeaders = response.getAllHeaders();
				// Repeated header names overwrite each other, so respHeaders keeps only the last
				// value for each name.
				for (Header eachHeader : allHeaders) {
					respHeaders.put(eachHeader.getName(), eachHeader.getValue());
				}
			}

			StatusLine statusLine = response.getStatusLine();
			if (statusLine == null) {
				if (BuildFlags.strictMode) {
					Log.e("Launcher.Global", "No status from response");
				}
			} else {
				int statusCode = statusLine.getStatusCode();
				if (status != null && status.length > 0) {
					status[0] = statusCode;
				}

				// A status of 0 is accepted when the caller asked for the status code
				if (!(statusCode == HttpStatus.SC_OK || (status != null && statusCode == 0))) {
					if (BuildFlags.strictMode) {
						Log.e("Launcher.Global", "Status Code is invalid: " + statusCode);
					}
				} else {
					String content;
					if (getRespInfo) {
						content = readBody(response);
						if (BuildFlags.logEnabled) {
							Log.d("Launcher.Global", "status: " + statusCode + ", content: " + content);
						}
					} else {
						// The empty string lets callers tell success without a body apart from
						// failure, which returns null.
						content = "";
					}
					return content;
				}
			}
		} catch (ClientProtocolException e) {
			Log.e("Launcher.Global", "HTTP protocol error.", e);
		} catch (InterruptedIOException e) {
			Log.e("Launcher.Global", "ConnectTimeout error.", e);
			markTimeout();
		} catch (IOException e) {
			Log.e("Launcher.Global", "Perform GET request failed.", e);
		} catch (Throwable e) {
			Log.e("Launcher.Global", "Unexpected exception has thrown.", e);
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception ignore) {}
			}
		}
		return null;
	}

	public String postForm(String url, List<NameValuePair> formData,
			boolean getRespInfo, int[] status) {
		return postRequest(url, formData, null, null, getRespInfo, status, null);
	}

	public String postFormWithHeaders(String url, List<NameValuePair> formData,
			boolean getRespInfo, int[] status, Map<String, String> respHeaders) {
		return postRequest(url, formData, null, null, getRespInfo, status, respHeaders);
	}

	/**
	 * Passing null formData is harmless here because a non-null entity takes priority in
	 * postRequest.
	 */
	public String postEntity(String url, HttpEntity entity,
			boolean getRespInfo, int[] status, Map<String, String> respHeaders) {
		return postRequest(url, null, entity, null, getRespInfo, status, respHeaders);
	}

	/**
	 * headers is turned into a Cookie header by PostThread, not sent as separate HTTP headers. The
	 * callback hears a response only when CachedIpResponseHandler passes it on to the handler.
	 */
	public void postAsync(String url, List<NameValuePair> formData, Map<String, String> headers,
			Map<String, File> files, ResponseCallback<String> responseCallback) {
		if (BuildFlags.logEnabled) {
			Log.d("Launcher.Global", "Perform HTTP POST request. URL: " + url);
		}
		
		ResponseHandler<String> handler = new PostStringResponseHandler(this, responseCallback);
		PostThread postThread = new PostThread(this, url, files, formData, headers, handler,
				responseCallback);
		postThread.start();
	}

	/**
	 * Returns null when host caching is on and the calling thread is marked as timed out;
	 * otherwise it returns a fresh client that the caller must close.
	 */
	final AndroidHttpClient createClient() {
		AndroidHttpClient client = null;
		if (!isTimedOut()) {
			// The argument is the User-Agent string sent with each request.
			client = AndroidHttpClient.newInstance("home-client");
			if (timeoutMillis > 0) {
				try {
					HttpConnectionParams.setConnectionTimeout(client.getParams(), timeoutMillis);
					HttpConnectionParams.setSoTimeout(client.getParams(), timeoutMillis);
				} catch (Throwable ignore) {}
			}
		}
		return client;
	}

	/**
	 * Timeouts are also set on the request's own params so they apply per request. setParams
	 * replaces the params object, so proxy settings must be applied afterwards.
	 */
	HttpPost createPost(String url) {
		HttpPost httpPost = new HttpPost(ServerSetting.url(url));
		if (timeoutMillis > 0) {
			try {
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
				HttpConnectionParams.setSoTimeout(params, timeoutMillis);
				httpPost.setParams(params);
			} catch (Throwable ignore) {}
		}
		return httpPost;
	}

	/**
	 * Same per-request timeout handling as createPost, with the same ordering requirement for
	 * applyProxy.
	 */
	final HttpGet createGet(String url) {
		HttpGet get = new HttpGet(ServerSetting.url(url));
		if (timeoutMillis > 0) {
			try {
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
				HttpConnectionParams.setSoTimeout(params, timeoutMillis);
				get.setParams(params);
			} catch (Throwable ignore) {}
		}
		return get;
	}

	/**
	 * A limit of -1 disables the size check.
	 */
	public boolean downloadFile(String url, Map<String, String> cookie,
			File target) {
		return downloadFileWithLimit(url, cookie, target, -1);
	}

	/**
	 * A limitSize of 0 or less disables the check; otherwise a declared Content-Length above it
	 * aborts before anything is written. An unknown length (-1) passes the check, so with a limit
	 * of 1000 a response of unknown length is still saved in full.
	 */
	public boolean downloadFileWithLimit(String url,
			Map<String, String> cookie, File target, int limitSize) {
		if (BuildFlags.logEnabled) {
			Log.d("Launcher.Global", "Perform HTTP GET request. URL: " + url);
		}

		AndroidHttpClient client = null;
		try {
			client = createClient();

			HttpClientParams.setRedirecting(client.getParams(), true);

			HttpGet get = createGet(url);
			applyProxy(get);
			get.addHeader(acceptEncodingHeader);

			if (cookie != null) {
				String cookieStr = buildCookieHeader(cookie);
				get.addHeader("Cookie", cookieStr);
			}

			HttpResponse resp = executeWithFallback(client, get);

			StatusLine statusLine = resp.getStatusLine();
			if (statusLine == null) {
				return false;
			}

			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				try {
					if (limitSize > 0) {
						HttpEntity entity = resp.getEntity();
						long len = entity.getContentLength();
						if (len > limitSize) {
							return false;
						}
					}

					saveToFile(resp, target);

					if (BuildFlags.logEnabled) {
						Log.d("Launcher.Global", "status: " + statusCode + ", target: " + target);
					}
					return true;
				} catch (IOException e) {
					if (target != null && target.exists()) {
						target.delete();
					}
				}
				return false;
			} else {
				return false;
			}
		} catch (ClientProtocolException e) {
			Log.e("Launcher.Global", "HTTP protocol error.", e);
		} catch (InterruptedIOException e) {
			Log.e("Launcher.Global", "ConnectTimeout error.", e);
			markTimeout();
		} catch (IOException e) {
			Log.e("Launcher.Global", "Perform GET request failed.", e);
		} catch (Throwable e) {
			Log.e("Launcher.Global", "Unexpected exception has thrown.", e);
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception ignore) {}
			}
		}
		return false;
	}

	// Routes the request through the system proxy when not on Wi-Fi
	void applyProxy(HttpUriRequest request) {
		// A missing ConnectivityManager is treated like having no active network, which leaves the
		// request unchanged.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
			return;
		} 

		String proxyHost = Proxy.getHost(context);
		if (proxyHost == null) {
			return;
		}
		int proxyPort = Proxy.getPort(context);
		// A negative port means no proxy port is configured, so the request goes direct.
		if (proxyPort < 0) {
			return;
		}
		HttpHost hp = new HttpHost(proxyHost, proxyPort);
		// Writes into the request's params, which is why this must run after createGet or
		// createPost has set them.
		ConnRouteParams.setDefaultProxy(request.getParams(), hp);
	}

	/**
	 * Creates missing parent directories and copies the body to target, decoding gzip if needed.
	 * If the copy reports failure, it deletes target and throws IOException.
	 */
	private static void saveToFile(HttpResponse resp, File target) throws IOException {
		InputStream is = null;
		try {
			is = getResponseStream(resp);
			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			boolean success = FileUtils.copyToFile(is, target);
			if (!success) {
				if (target != null && target.exists()) {
					target.delete();
				}
				throw new IOException("Failed to copy response to " + target);
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * The body is gzip-decoded when needed and joined line by line by readStream.
	 */
	public static String readBody(HttpResponse resp) throws IOException {
		return readStream(getResponseStream(resp));
	}

	/**
	 * Gzip decoding is chosen only when the entity's Content-Encoding lists a gzip element.
	 */
	private static InputStream getResponseStream(HttpResponse resp) throws IOException {
		InputStream is;
		HttpEntity entity = resp.getEntity();
		Header header = entity.getContentEncoding();
		if (hasHeaderElement(header, "gzip")) {
			is = AndroidHttpClient.getUngzippedContent(entity);
		} else {
			is = entity.getContent();
		}

		return is;
	}

	/**
	 * Lines are joined with '\r' in place of the original line endings, and a trailing line break
	 * is dropped, so "a\nb\n" becomes "a\rb". Bytes are decoded with the platform default charset.
	 */
	private static String readStream(InputStream in) throws IOException {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				if (sb.length() != 0)  {
					sb.append('\r');
				}
				sb.append(line);
			}

			return sb.toString();
		} finally {
			if (br != null) {
				br.close();
			}
		}
	}

	/**
	 * Compares element names exactly, so "gzip" matches a value of "deflate, gzip" but not "GZIP".
	 */
	private static boolean hasHeaderElement(Header header, String element) {
		if (header == null || element == null) {
			return false;
		}

		HeaderElement[] elements = header.getElements();
		int elementsNum = elements.length;
		for (int i = 0; i < elementsNum; i++) {
			HeaderElement headerElement = elements[i];
			if (element.equals(headerElement.getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A max of -1 disables the size check.
	 */
	public Bitmap getBitmap(String url, Map<String, String> cookie, boolean lowMem) {
		return getBitmapWithLimit(url, cookie, lowMem, -1);
	}

	/**
	 * Returns null for any non-200 status, an oversize body, out-of-memory during decoding or any
	 * exception.
	 */
	public Bitmap getBitmapWithLimit(String url, Map<String, String> cookie, boolean lowMem, int max) {
		if (BuildFlags.logEnabled) {
			Log.d("Launcher.Global", "Perform HTTP GET request. URL: " + url);
		}
		
		AndroidHttpClient client = null;
		try {
			client = createClient();

			HttpClientParams.setRedirecting(client.getParams(), true);

			HttpGet get = createGet(url);
			applyProxy(get);
			get.addHeader(acceptEncodingHeader);

			if (cookie != null) {
				String cookieStr = buildCookieHeader(cookie);
				get.addHeader("Cookie", cookieStr);
			}

			HttpResponse resp = executeWithFallback(client, get);

			StatusLine statusLine = resp.getStatusLine();
			if (statusLine == null) {
				return null;
			}

			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				InputStream is = getResponseStream(resp);

				BitmapFactory.Options options = null;
				// max is checked only inside the lowMem branch, so with lowMem false a body of any
				// size is decoded.
				if (lowMem) {
					try {
						options = new BitmapFactory.Options();
						if (max > 0) {
							HttpEntity entity = resp.getEntity();
							long len = entity.getContentLength();
							if (len > max) {
								return null;
							}
						}
						options.inPurgeable = true;
						// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the
						// memory of the decoded image at the cost of alpha.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inDither = false;
						options.inInputShareable = true;
					} catch (OutOfMemoryError e) {
						return null;
					}
				}

				Bitmap bmp = null;
				try {
					if (options == null) {
						bmp = BitmapFactory.decodeStream(is);
					} else {
						bmp = BitmapFactory.decodeStream(is, null, options);
					}
				} catch (OutOfMemoryError oom) {}

				return bmp;
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			Log.e("Launcher.Global", "HTTP protocol error.", e);
		} catch (InterruptedIOException e) {
			Log.e("Launcher.Global", "ConnectTimeout error.", e);
			markTimeout();
		} catch (IOException e) {
			Log.e("Launcher.Global", "Perform GET request failed.", e);
		} catch (Throwable e) {
			Log.e("Launcher.Global", "Unexpected exception has thrown.", e);
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception ignore) {}
			}
		}
		return null;
	}

	/**
	 * Each entry becomes ";name=value", with the separator placed even before the first pair, so
	 * {a: "x y"} gives ";a=x+y". Names q and t, in any case, keep their raw value, and all other
	 * values are URL-encoded as UTF-8. Null or empty names are skipped. An exception, such as
	 * encoding a null value, ends the loop and returns what was built so far. Pair order follows
	 * the map's iteration order.
	 */
	public static String buildCookieHeader(Map<String, String> cookie) {
		StringBuilder sb = new StringBuilder();
		if (cookie != null) {
			try {
				Set<Map.Entry<String, String>> entries = cookie.entrySet();
				for (Map.Entry<String, String> entry : entries) {
					String name = entry.getKey();
					if (name == null || name.equals("")) {
						continue;
					}

					if (!name.toLowerCase().equals("q") && !name.toLowerCase().equals("t")) {
						sb.append(";").append(entry.getKey())
								.append("=").append(
										URLEncoder.encode(entry.getValue(), HTTP.UTF_8));
					} else {
						sb.append(";").append(name).append("=")
								.append(entry.getValue());
					}
				}
			} catch (Exception e) {
				if (BuildFlags.strictMode) {
					Log.e("Launcher.Global", e.getMessage(), e);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Keeps only the scheme and host and drops any port, path and query; an input that is not a
	 * valid URL is returned unchanged.
	 */
	public static String getOrigin(String url) {
		String origin = url;
		try {
			URL u = new URL(url);
			origin = u.getProtocol() + "://" + u.getHost();
		} catch (Exception ignore) {}

		return origin;
	}

	private boolean isTimedOut() {
		boolean result = false;
		if (useHostCache) {
			// Null means this thread was never marked, which counts as not timed out.
			Boolean ignore = timeoutFlag.get();
			if (ignore != null) {
				result = ignore.booleanValue();
				Log.e("Launcher.Global", "thread time out before");
			}
		}
		return result;
	}

	/**
	 * Sets the flag for the current thread only, so a timeout on a worker thread does not affect
	 * the caller's thread.
	 */
	final void markTimeout() {
		if (useHostCache) {
			Log.e("Launcher.Global", "time out " + Thread.currentThread());
			timeoutFlag.set(true);
		}
	}

	/**
	 * Clears the flag only for the calling thread, whatever useHostCache is.
	 */
	public static void resetTimeout() {
		timeoutFlag.set(false);
	}

	// Retries requests to own hosts through a cached or resolved IP when the first attempt fails
	private HttpResponse executeWithFallback(HttpClient client, HttpUriRequest request)
			throws Exception {
		// A response whose status passes isSuccessStatus is returned at once, and a 200 from an
		// own host also refreshes the IP cache. On an exception, a null response, a missing status
		// line or a failing status, an own host is retried once through rewriteToCachedIp. Other
		// hosts get the first exception rethrown, or the failing response returned as is.
		URI uri = request.getURI();
		String host = uri == null ? null : uri.getHost();
		boolean isOwnHost = isOwnHost(host);

		Exception exception = null;
		HttpResponse responseGet = null;
		try {
			responseGet = client.execute(request);
			if (responseGet != null) {
				StatusLine status = responseGet.getStatusLine();
				if (status != null) {
					int statusCode = status.getStatusCode();

					if(BuildFlags.logEnabled) {
						Log.d("Launcher.Global", "origin statusCode is:" + statusCode);
					}

					if (isSuccessStatus(statusCode)) {
						if (statusCode == HttpStatus.SC_OK && isOwnHost) {
							cacheHostIps(context, host);
						}
						return responseGet;
					}
				}
			}

		} catch (Exception e) {
			exception = e;
		}

		if (isOwnHost) {
			HttpUriRequest newRequest = rewriteToCachedIp(request, host);
			if (newRequest != null) {
				// The retry's response or exception is returned directly; a second failure is not
				// retried and replaces the first exception.
				return client.execute(newRequest);
			}
		}

		if (exception != null) {
			throw exception;
		}

		return responseGet;
	}

	/**
	 * The handler is wrapped so that status-based retries happen inside the response callback.
	 * Exceptions from the first attempt, whether from the connection or from the handler, trigger
	 * one retry through a cached IP with the unwrapped handler.
	 */
	void executeAsync(HttpClient client, HttpUriRequest request,
			ResponseHandler<String> responseHandler) throws IOException {
		URI uri = request.getURI();
		String host = uri == null ? null : uri.getHost();
		boolean isOwnHost = isOwnHost(host);

		CachedIpResponseHandler cachedResponseHandler = null;
		if (responseHandler != null) {
			cachedResponseHandler = new CachedIpResponseHandler(this, isOwnHost, host,
					responseHandler, request, client);
		}

		try {
			client.execute(request, cachedResponseHandler);
		} catch (Exception e) {
			if (isOwnHost) {
				HttpUriRequest newRequest = rewriteToCachedIp(request, host);
				if (newRequest != null) {
					client.execute(newRequest, responseHandler);
					return;
				}
			}
			// For other hosts, or when no IP can be found, the original exception reaches the
			// calling thread's catch blocks.
			throw e;
		}
	}

	// Points the request at a cached or DNS-resolved IP, keeping the original host in the Host header
	HttpUriRequest rewriteToCachedIp(HttpUriRequest request, String host) {
		// Changes and returns the passed request rather than a copy. Returns null when no IP was
		// found or the request is not an HttpRequestBase.
		HttpUriRequest newRequest = null;
		URI uri = request.getURI();
		String ip = pickCachedIp(context, host);

		// With nothing cached, asks DnsManager.resolve using a throwaway client that is closed
		// here.
		if (TextUtils.isEmpty(ip)) {
			AndroidHttpClient newClient = null;
			try {
				newClient = AndroidHttpClient.newInstance("User-Agent");
				ip = DnsManager.resolve(host, newClient);
				if (BuildFlags.logEnabled)
					Log.d("Launcher.Global", "use dnsmanager ip:" + ip + " for host "
							+ host);
			} finally {
				if (newClient != null) {
					newClient.close();
				}
			}
		} else {
			if (BuildFlags.logEnabled)
				Log.d("Launcher.Global", "use chache ip:" + ip + " for host " + host);
		}
		
		// The new URI keeps the scheme, user info, port, path, query and fragment but swaps the
		// host for the IP, and the Host header carries the original name. If building the URI
		// fails, the old URI stays but the header is still added and the request returned.
		if (!TextUtils.isEmpty(ip) && request instanceof HttpRequestBase) {
			try {
				((HttpRequestBase) request).setURI(new URI(uri.getScheme(), uri
						.getUserInfo(), ip, uri.getPort(), uri.getPath(), uri
						.getQuery(), uri.getFragment()));
			} catch (URISyntaxException e) { }
			((HttpRequestBase) request).addHeader("Host", uri.getHost());

			newRequest = request;
		}

		return newRequest;
	}

	/**
	 * Suffix match with a leading dot, so only names with a subdomain in front of these domains
	 * count.
	 */
	private boolean isOwnHost(String host) {
		return host!=null && (
				host.endsWith(".home-one.example")
				|| host.endsWith(".home-two.example")
				|| host.endsWith(".home-three.example"));
	}

	/**
	 * Only 401 through 500 count as failures: 200, 302 and 400 pass, 404 and 500 fail, and 503
	 * passes.
	 */
	boolean isSuccessStatus(int statusCode) {
		return statusCode == HttpStatus.SC_OK
				|| statusCode <= 400 || statusCode > 500;
	}
	
	/**
	 * Skips the DNS lookup when the entry, from memory or preferences, is less than an hour old.
	 * For example, with the IPs cached at time T, a 200 at T+30 min returns early, while at T+61
	 * min the host is resolved again. A timestamp in the future also forces a refresh.
	 */
	void cacheHostIps(Context context, String host) {
		loadCachedIps(context, host);
		
		if (hostIpCache.containsKey(host)) {
			long ts = hostIpCache.get(host).timestamp.longValue();
			long now = System.currentTimeMillis();
			if (now > ts && (now - ts) < 60 * 60 * 1000) {
				if (BuildFlags.logEnabled)
					Log.d("Launcher.Global", "cacheHostIps in expire duration " + host);
				return;
			}
		}

		StringBuilder sb = new StringBuilder();
		List<String> cachedIps = new ArrayList<String>();
		try {
			// Blocking DNS lookup on the request's own thread; loopback addresses are dropped, and
			// if none remain nothing is stored.
			for (InetAddress ip : InetAddress.getAllByName(host)) {
				if (ip.isLoopbackAddress()) {
					continue;
				}

				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(ip.getHostAddress());
				cachedIps.add(ip.getHostAddress());
			}
			
			if (sb.length() > 0) {
				hostIpCache.put(host, new CachedEntry<Long, List<String>>(System
						.currentTimeMillis(), cachedIps));
				// The stored form puts the timestamp after the IPs, e.g. two IPs give
				// "ip1,ip2,<millis>", which loadCachedIps splits back apart.
				sb.append(",").append(System.currentTimeMillis());
				if (BuildFlags.logEnabled)
					Log.d("Launcher.Global", "cacheHostIps:" + host + ":" + sb.toString());

				// MODE_MULTI_PROCESS makes readers in other processes reload the file when it
				// changes.
				SharedPreferences sp = context.getSharedPreferences("hosts", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
				sp.edit().putString(host, sb.toString()).commit();
			}
		} catch (UnknownHostException e) {
			if (BuildFlags.logEnabled) 
				Log.e("Launcher.Global", "error cache host Ips:" + host, e);
		}
	}

	/**
	 * Picks one IP at random from the entry, or null when nothing is cached. Lists built by
	 * cacheHostIps and loadCachedIps hold at least one entry, so nextInt gets a positive bound.
	 */
	private String pickCachedIp(Context context, String host) {
		loadCachedIps(context, host);

		String ip = null;
		if (hostIpCache != null && hostIpCache.containsKey(host)) {
			List<String> ipList = hostIpCache.get(host).addresses;
			ip = ipList.get(new Random().nextInt(ipList.size()));
		}
		return ip;
	}

	// Stored value is the comma-separated IPs followed by the caching timestamp
	private void loadCachedIps(Context context, String host) {
		// An existing in-memory entry always wins, and preferences are read only when the host is
		// missing from the map.
		if (hostIpCache.containsKey(host)) {
			if (BuildFlags.logEnabled)
				Log.d("Launcher.Global", "no need to setup cache ip");
		} else {
			SharedPreferences sp = context.getSharedPreferences("hosts", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			String ipString = sp.getString(host, "");

			long ts = 0;
			if (!TextUtils.isEmpty(ipString)) {
				String[] values = ipString.split(",");
				// At least one IP plus the timestamp are required: "a,b,42" gives IPs a and b with
				// timestamp 42, while a value with no comma is ignored.
				if (values == null || values.length <= 1) {
					return;
				}

				try {
					ts = Long.parseLong(values[values.length - 1]);
				} catch (Exception e) {
					// An unparsable timestamp leaves the host uncached.
					return;
				}

				// Every value except the last is taken as an IP, in stored order.
				List<String> ipList = new ArrayList<String>(values.length - 1);
				int ipCount = values.length - 1;
				for (int i = 0; i < ipCount; i++) {
					ipList.add(values[i]);
				}

				if (BuildFlags.logEnabled)
					Log.d("Launcher.Global", "setup ip cache:" + host + " " + ipList);
				
				hostIpCache.put(host, new CachedEntry<Long, List<String>>(ts, ipList));
			}
		}
	}

	/**
	 * date is the server time in milliseconds; for example, an elapsed realtime of 5000 and a
	 * server time of 1000000 give an offset of -995000.
	 */
	static void updateTimeOffset(long date) {
		timeOffset = SystemClock.elapsedRealtime() - date;
	}
}
