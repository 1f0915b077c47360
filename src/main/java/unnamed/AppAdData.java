package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A self-served ("so") app ad: the placement's ad list comes from the app's own ad server (the
 * ad url of the ad config, {"ads": [{"package", "title", "summary", "icon", "cover", "url"}]}),
 * and the first app not yet installed is the ad. A click opens its link.
 */
public class AppAdData extends AdObject {
	final Context context;
	final String placement;
	final String type;
	private final Handler handler = new Handler(Looper.getMainLooper());
	String packageName;
	String title;
	String summary;
	String iconUrl;
	String coverUrl;
	String clickUrl;
	long loadTime;
	private List<View> clickViews;

	public AppAdData(Context context, String placement, String type) {
		this.context = context;
		this.placement = placement;
		this.type = type;
	}

	public void load(final AdSourceCallback callback) {
		new Thread() {
			@Override
			public void run() {
				final boolean found = fetch();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (found) {
							callback.onLoaded(AppAdData.this);
						} else {
							callback.onError(AppAdData.this, -1, "no fill");
						}
					}
				});
			}
		}.start();
	}

	boolean fetch() {
		HttpURLConnection conn = null;
		try {
			String url = ConfigManager.getAdConfig(context).getAdUrl(placement) + "p=" + Uri.encode(placement);
			conn = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray ads = new JSONObject(out.toString("UTF-8")).optJSONArray("ads");
			PackageManager pm = context.getPackageManager();
			for (int i = 0; ads != null && i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				String pkg = ad.optString("package");
				if (TextUtils.isEmpty(pkg) || isInstalled(pm, pkg)) {
					continue;
				}
				packageName = pkg;
				title = ad.optString("title");
				summary = ad.optString("summary");
				iconUrl = ad.optString("icon", null);
				coverUrl = ad.optString("cover", null);
				clickUrl = ad.optString("url", "market://details?id=" + pkg);
				loadTime = System.currentTimeMillis();
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}

	private static boolean isInstalled(PackageManager pm, String pkg) {
		try {
			pm.getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean hasCoverImage() {
		return !TextUtils.isEmpty(coverUrl);
	}

	public boolean hasIconImage() {
		return !TextUtils.isEmpty(iconUrl);
	}

	@Override
	public String getAdType() {
		return type;
	}

	@Override
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public CharSequence getSummary() {
		return summary;
	}

	@Override
	public String getCoverUrl() {
		return coverUrl;
	}

	@Override
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * The ad server can always be asked.
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isExpired() {
		return loadTime == 0 || System.currentTimeMillis() - loadTime > AdConfig.getPlacementExpire(type);
	}

	@Override
	public void registerView(View view, List<View> clickViews) {
		this.clickViews = clickViews;
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Exception e) {
				}
			}
		};
		for (View v : clickViews) {
			v.setOnClickListener(open);
		}
	}

	@Override
	public void unregisterView() {
		if (clickViews != null) {
			for (View v : clickViews) {
				v.setOnClickListener(null);
			}
			clickViews = null;
		}
	}
}
