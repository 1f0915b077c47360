/*
 * Uploads one file to S3 with a single signed PUT. The constructor fixes the request time from the
 * local clock plus the server offset; doInBackground builds the object key from it, performUpload
 * builds and signs the headers, and putWithHeaders streams the file through a progress-counting
 * entity. Progress is throttled into percentages, a record removed from the active table aborts
 * the transfer by throwing, and onPostExecute maps the result string to the callback, staying
 * silent after such an abort.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class S3UploadTask extends BackgroundTask<String ,Integer,String>{

	private UploadCallback listener;
	private Object id;
	private String bucket;
	private String secretKey;
	private String securityToken;
	private String accessKey;
	private long requestTime;
	private Calendar calendar;
	private String endpointUrl;
	private String keyPrefix;
	private UploadRequest request;
	private String objectKey;
	boolean cancelled = false;
	public S3UploadTask(UploadRequest req,UploadCallback cb,String bucket,String secretKey,String securityToken,String accessKey,long offset){

		this.listener = cb;
		this.id = req.id;
		this.bucket = bucket;
		this.secretKey = secretKey;
		this.securityToken = securityToken;
		this.accessKey = accessKey;
		// Server-corrected time keeps the Date header within the skew S3 accepts; the same instant
		// names the key's date folders.
		this.requestTime = System.currentTimeMillis()+offset;
		this.calendar = Calendar.getInstance();

		calendar.setTimeInMillis(requestTime);
		this.request = req;
		// Virtual-hosted address; the signed resource path instead names the bucket as its first
		// segment.
		this.endpointUrl = "https://"+bucket+".s3.amazonaws.com/";
		// Bucket names containing prod get an extra fixed key prefix.
		this.keyPrefix = (this.bucket.contains("prod") ? "prod-holalauncher/":"");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... P) {
		// Combines the prefix with the target folder, GMT date folders and a random name.
		this.objectKey = this.keyPrefix + this.request.buildKey(calendar);
		return performUpload();
	}

	private String performUpload(){
		// Any throwable, including the abort thrown from the progress listener, leaves this at
		// fail.
		String status = "fail";
		HttpsURLConnection conn = null;
		try{
			Map<String, String> headers = new HashMap<String, String>();

			headers.put("x-amz-acl", "public-read");
			headers.put("User-Agent", "aws-sdk-java/1.9.6 Windows_7/6.1 Java_HotSpot(TM)_Client_VM/24.71-b01/1.7.0_71 com.amazonaws.services.s3.transfer.TransferManager/1.9.6");
			headers.put("Content-Type", "application/octet-stream");
			// Date and the security token must be in the map before signRequest runs, since it
			// signs only what is present; Authorization and Host are added after and are not
			// signed.
			headers.put("Date",formatHttpDate(new Date(this.requestTime)));
			headers.put("x-amz-security-token", securityToken);
			headers.put("Authorization","AWS " + this.accessKey +":"+ signRequest(objectKey,headers,secretKey,bucket));
			headers.put("Host",this.bucket+".s3.amazonaws.com");
			status = putWithHeaders(headers);
		}catch(Throwable t){
			// any failure, including a user cancel, is reported as "fail"
		}finally{
			if(conn != null)
				conn.disconnect();
		}
		return status;
	}
	
	private boolean isStillActive() {
		return this.request.isNotActive();
	}
	
	private String putWithHeaders(Map<String,String> headers) throws IOException {
		String b = "fail";
		HttpPut p = new HttpPut(ServerSetting.url(endpointUrl+objectKey));
		for (Entry<String, String> entry : headers.entrySet()) {
			p.addHeader(entry.getKey(), entry.getValue());
		}
		// Expect: 100-continue lets the server refuse, for example on a bad signature, before the
		// file body is sent.
		p.getParams().setParameter("http.protocol.expect-continue", true);
		p.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, true);

		// A missing file throws FileNotFoundException, which performUpload turns into fail.
		final HttpEntity en = createFileEntity(new File(this.request.localPath));
		if (en == null)
			return b;

		this.request.markUploading();
		final long contentLength = en.getContentLength();
		ProgressHttpEntity e = new ProgressHttpEntity(en, new ProgressListener(){
			private long lastReport = 0;
			@Override
			public void onProgress(long downloadedBytes) {
				// isStillActive is true once the record id has left the active table; the thrown
				// exception unwinds through the HTTP write, and the flag suppresses onFailure.
				if (isStillActive()) {
					cancelled = true;
					throw new RuntimeException("user cancel");
				}

				long curTime = SystemClock.elapsedRealtime();
				// Reports at most every 500 ms, plus the final chunk; e.g. 2_500 of 10_000 bytes
				// gives 25.
				if (curTime - lastReport >= 500 || downloadedBytes >= contentLength) {
					lastReport = curTime;
					int progress = (int) (downloadedBytes * 100 / contentLength);
					publishProgress(progress);
				}
			}
		});

		return executeRequest(p, e) ? "success" : "fail";
	}

	/** Converts file data to HTTP entity */
	private HttpEntity createFileEntity(File f) throws FileNotFoundException {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/octet-stream");
		headers.put("Content-Length", f.length()+"");
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			return new StreamEntity(in, headers);
		} catch (FileNotFoundException t) {
			throw t;
		}
	}

	private boolean executeRequest(HttpPut p, HttpEntity e) throws IOException {
		boolean ret = false;
		DefaultHttpClient httpClient = null;
		try {
			// 45 s to connect and 60 s between reads; each upload uses its own client, whose
			// connection manager is shut down in finally.
			int timeout = 45000;
			int soTimeout = 60000;
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			p.setEntity(e);
			HttpResponse r = httpClient.execute(p);
			e = r.getEntity();
			InputStream in = e.getContent();
			StringBuffer sb = new StringBuffer();
			byte[] b = new byte[4096];
			// The body is read fully only to log it with a non-200 status; only 200 counts as
			// success.
			for (int n; (n = in.read(b)) != -1;) {
				sb.append(new String(b, 0, n));
			}
			int code = r.getStatusLine().getStatusCode();
			if (code != 200)
				Log.d("Launcher.S3UploadAsyncTask", "code is " + code + ", " + sb);

			ret = (code == 200);
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null)
				httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (this.listener != null) {
			this.listener.onProgress(this.request, progress[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// remoteKey is set only when a listener exists to receive it.
		if ("success".equals(result)) {
			if (this.listener != null) {
				request.remoteKey = objectKey;
				this.listener.onSuccess(this.request);
			}
		} else {
			if (!cancelled && this.listener != null) {
				this.listener.onFailure(this.request);
			}
		}
	}

	/**
	 * Formats RFC 1123 style dates in GMT with US day and month names, as HTTP Date headers need.
	 */
	private String formatHttpDate(Date date) {
		final SimpleDateFormat mFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		try {
			final TimeZone mTimeZone = TimeZone.getTimeZone("GMT+0");
			mFormat.setTimeZone(mTimeZone);
			return mFormat.format(date);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	/**
	 * Examines the details of the request and returns an HMAC signature to upload
	 *
	 * @return String signature for the request
	 * @param objectKey
	 * @param headers
	 * @param secretKey
	 * @param bucket
	 */
	private String signRequest(String objectKey, Map<String, String> headers,String secretKey, String bucket) {
		// HMAC-SHA1 of the canonical string under the secret key; null if signing throws.
		String sign = null;

		String stringToSign = buildStringToSign("PUT", "/"+bucket+"/"+objectKey,
				headers, null 	);
		try {
			sign =	HmacSigner.sign(stringToSign, secretKey, "HmacSHA1");
		} catch (Exception t) {
		}
		return sign;
	}


	/**
	 * With this task's headers the TreeMap orders content-md5, content-type, date, then x-amz-acl
	 * and x-amz-security-token, giving PUT, an empty MD5 line, application/octet-stream, the date,
	 * x-amz-acl:public-read, x-amz-security-token:<token>, each newline-ended, then /bucket/key.
	 */
	private String buildStringToSign(String method, String resourcePath, Map<String, String> addiHeaders, String dateHeader) {
		StringBuilder stringToSign = new StringBuilder();
		stringToSign.append(method + "\n");

		SortedMap<String, String> headersToSign = new TreeMap<String, String>();
		if (addiHeaders != null && addiHeaders.size() > 0) {
			for (Entry<String, String> entry : addiHeaders.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key == null) continue;
				key = key.toLowerCase(Locale.getDefault());
				if (key.equals("content-type")
						|| key.equals("content-md5")
						|| key.equals("date")
						|| key.startsWith("x-amz-")) {
					headersToSign.put(key, value);
				}
			}
		}

		// An x-amz-date header empties the plain date slot, so the time is signed only once, among
		// the x-amz lines.
		if (headersToSign.containsKey("x-amz-date")) {
			headersToSign.put("date", "");
		}
		if (dateHeader != null) {
			headersToSign.put("date", dateHeader);
		}

		// Content-type and content-md5 always take a line, empty when absent, so the slots stay
		// positional.
		if (!headersToSign.containsKey("content-type")) {
			headersToSign.put("content-type", "");
		}
		if (!headersToSign.containsKey("content-md5")) {
			headersToSign.put("content-md5", "");
		}

		for (Entry<String, String> entry : headersToSign.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// x-amz headers are signed as name:value; the others contribute only their value.
			if (key.startsWith("x-amz-")) {
				stringToSign.append(key).append(':');
				if (value != null) stringToSign.append(value);
			} else if (value != null) {
				stringToSign.append(value);
			}
			stringToSign.append("\n");
		}
		stringToSign.append(resourcePath);
		return stringToSign.toString();
	}

}
