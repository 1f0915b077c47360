/*
 * Picks and shows a card in the DicePopup host for one AdRequest. When AccountHelper allows it, a
 * dice or gift-box card is shown; otherwise it tries a remote theme or wallpaper card, then a
 * random local wallpaper, and finally a fallback tip. preload runs this search on a new thread
 * while a 10-second timeout on uiHandler marks the request cancelled and shows the fallback;
 * buildCard cancels that timeout once its bitmaps are ready. Remote themes and wallpapers are kept
 * as queues persisted as JSON in CategoryStore2, refilled from the server page after the highest
 * id seen, and the next item's images are prefetched on a HandlerThread that release stops.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperLocalPreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import com.norbelor.launcher.features.account.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemePreloader {
	final Activity activity;
	/**
	 * Head-first queue of remote themes, loaded from CategoryStore2 on first use. It and
	 * wallpapers are read and replaced only while listLock is held.
	 */
	private List<ThemeInfo> themes;
	private List<WallpaperItem2> wallpapers;
	private BitmapLoader imageLoader;
	final ContextHandler uiHandler;
	final String key;
	/**
	 * Runs the queued prefetch downloads one at a time; started in the constructor and stopped by
	 * release.
	 */
	private HandlerThread preloadThread = new HandlerThread("PRELOAD_CONTENT_COVER");
	/**
	 * The pending timeout for the latest preload call. It is read and cleared only under this
	 * object's monitor, which preload and cancelTimeout both take.
	 */
	private CategoryCallback timeoutTask = null;
	private DicePopup cardHost;
	private ContextHandler workerHandler;
	private final Object listLock = new Object();

	/**
	 * Starts the prefetch thread right away, so release must be called to end it.
	 */
	public ThemePreloader(final Activity context, String key, final DicePopup cardPool) {
		this.activity = context;
		uiHandler = new ContextHandler() {
			@Override
			protected Context getHostContext() {
				return ThemePreloader.this.activity;
			}
		};
		this.key = key;
		this.cardHost = cardPool;
		if (imageLoader == null) {
			imageLoader = ImageLoaders.create(activity, cacheDir, null);
		}
		preloadThread.start();
		workerHandler = new ContextHandler(preloadThread.getLooper()) {
			@Override
			protected Context getHostContext() {
				return ThemePreloader.this.activity;
			}
		};
	}

	static final String cacheDir = AppPaths.imageCacheDir;

	/**
	 * Each call replaces any earlier timeout, so only the newest request can still be ended by the
	 * 10-second fallback.
	 */
	public synchronized void preload(final Activity context, final AdRequest request) {
		cancelTimeout(null);
		// The task matches its request by object identity, which lets cancelTimeout(request)
		// remove it only for the request it was made for.
		timeoutTask = new CategoryCallback() {
			@Override
			public void run() {
				request.cancelled = true;

				showFallback(context, request);
			}

			@Override
			public boolean handle(AdRequest cookie) {
				return cookie == request;
			}
		};
		uiHandler.postDelayed(timeoutTask, 10000);
		new Thread() {
			@Override
			public void run() {
				// The fallback order is: dice card, preferred content type, the other type, a
				// random local wallpaper, then the tip. A true result from tryShowNow ends the
				// chain.
				if (!tryShowNow(context, request, this)) {
					boolean preferTheme = rollChance(context, key);

					// A cancelled request counts as success here, so none of the later steps run
					// once the timeout has already shown the fallback.
					boolean succeed = request.cancelled || tryLoadFromList(context, request, preferTheme, this);

					if (!succeed && !request.cancelled) {
						succeed = tryLoadFromList(context, request, !preferTheme, this);
					}
					if (!succeed && !request.cancelled) {
						List<WallpaperHelper> list = WallpaperHelper.loadAll(context);
						if (list != null && list.size() > 0) {
							WallpaperHelper ret = list.get(random.nextInt(list.size()));
							succeed = showLocalCard(context, request, ret, this);
						}
					}
					// The fallback is posted to uiHandler rather than shown from this background
					// thread.
					if (!succeed && !request.cancelled) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								showFallback(context, request);
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * A null request clears whatever timeout is pending. A non-null request clears it only if the
	 * timeout belongs to that same request, so a stale request cannot cancel a newer one's
	 * timeout.
	 */
	private synchronized void cancelTimeout(AdRequest request) {
		if (timeoutTask != null && (request == null || timeoutTask.handle(request))) {
			uiHandler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}

	/**
	 * Runs both from the timeout and as the last step of the chain. Clearing the timeout
	 * afterwards keeps the tip from being shown twice for one request.
	 */
	private void showFallback(Context context, AdRequest request) {
		cardHost.showTip(request, false);
		cancelTimeout(request);
	}

	/**
	 * The network fetch and the card build both run while listLock is held, so a second preload
	 * thread waits rather than taking the same head item.
	 */
	private boolean tryLoadFromList(final Activity context, final AdRequest request, boolean isTheme, Thread thread) {
		boolean succeed = false;
		synchronized (listLock) {
		if (isTheme) {
			if (themes == null) {
				themes = loadThemes(context);
			}
			// A missing or empty queue is refilled synchronously on this thread. If the fetch
			// fails, the queue is left as it was and the method returns false.
			if (themes == null || themes.size() == 0) {
				fetchList(context, true);
			}
			if (themes != null && themes.size() != 0) {
				final ThemeInfo themeInfo = themes.get(0);
				succeed = showThemeCard(context, request, themeInfo, thread);
				// The head item is removed only after its card was accepted. A failed card keeps
				// it at the head, so the next call retries it.
				if (succeed) {
					themes.remove(0);
					saveThemes(context, themes);
					if (themes.size() == 0) {
						fetchList(context, true);
					} else {
						ThemeInfo tmp = themes.get(0);
						if (tmp != null) {
							queueDownload(context, tmp.iconUrl);
							queueDownload(context, tmp.coverUrl);
						}
					}
				}
			}
		} else {
			if (wallpapers == null) {
				wallpapers = loadWallpapers(context);
			}
			if (wallpapers == null || wallpapers.size() == 0) {
				fetchList(context, false);
			}
			if (wallpapers != null && wallpapers.size() != 0) {
				final WallpaperItem2 wallpaperInfo = wallpapers.get(0);
				succeed = showWallpaperCard(context, request, wallpaperInfo, thread);
				if (succeed) {
					wallpapers.remove(0);
					saveWallpapers(context, wallpapers);
					if (wallpapers.size() == 0) {
						fetchList(context, false);
					} else {
						WallpaperItem2 tmp = wallpapers.get(0);
						if (tmp != null) {
							queueDownload(context, tmp.coverUrl);
						}
					}
				}
			}
		}
		}
		return succeed;
	}

	/**
	 * Tab type 1 with icon and cover. Title, summary and both click targets are set on the view
	 * only after the host has accepted it.
	 */
	private boolean showThemeCard(final Activity context, final AdRequest request, final ThemeInfo themeInfo, Thread thread) {
		View view = buildCard(context, request, R.string.a4_, null, themeInfo.coverUrl, themeInfo.iconUrl, thread, 1);
		if (view != null) {
			((TextView) view.findViewById(R.id.em)).setText(themeInfo.title);
			((TextView) view.findViewById(R.id.d0)).setText(themeInfo.summary);
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatsTracker.track("dice", "click", "theme");
					Intent openTheme = new Intent(context, ThemeOnlinePreviewActivity.class);
					openTheme.putExtra("EXTRA_KEY_ID", themeInfo.previewId);
					openTheme.putExtra("REQUEST_TYPE", "6");
					openTheme.putExtra("EXTRA_SKIN_COLOR", themeInfo.getThemeColor(context));
					context.startActivity(openTheme);
				}
			};
			view.findViewById(R.id.cz).setOnClickListener(listener);
			view.findViewById(R.id.en).setOnClickListener(listener);
			return true;
		}
		return false;
	}

	/**
	 * Tab type 2 with cover only. The item's raw JSON is encoded into the intent so the preview
	 * screen can be opened without a new request.
	 */
	private boolean showWallpaperCard(final Activity context, final AdRequest request, final WallpaperItem2 wallpaperItem, Thread thread) {
		View view = buildCard(context, request, R.string.a4a, null, wallpaperItem.coverUrl, null, thread, 2);
		if (view != null) {
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatsTracker.track("dice", "click", "wallpaper");
					Intent openTheme = new Intent(context, WallpaperOnlinePreviewActivity.class);
					openTheme.putExtra("REQUEST_TYPE", "7");
					openTheme.putExtra("EXTRA_KEY_ID", wallpaperItem.id);
					openTheme.putExtra("EXTRA_KEY_DATA", AlbumResponse.encode(wallpaperItem.json));
					context.startActivity(openTheme);
				}
			};
			view.findViewById(R.id.cz).setOnClickListener(listener);
			view.findViewById(R.id.en).setOnClickListener(listener);
			return true;
		}
		return false;
	}

	/**
	 * Uses the wallpaper's bitmap directly, so no download happens. The preview is started in a
	 * cleared new task.
	 */
	private boolean showLocalCard(final Activity activity, final AdRequest cookie, final WallpaperHelper wallpaper, Thread thread) {
		View view = buildCard(activity, cookie, R.string.a4a, wallpaper.getBitmap(), null, null, thread, 2);
		if (view != null) {
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatsTracker.track("dice", "click", "wallpaper");
					Intent intent = new Intent(activity, WallpaperLocalPreviewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("WallpaperCurrentId", wallpaper.getId());
					activity.startActivity(intent);
				}
			};
			view.findViewById(R.id.cz).setOnClickListener(listener);
			view.findViewById(R.id.en).setOnClickListener(listener);
			return true;
		}
		return false;
	}

	// Returns null when a bitmap can't be loaded, the request was cancelled or the host rejects the card.
	private View buildCard(final Activity context, final AdRequest cookie, int stringId, Bitmap cover,
	                       final String coverUrl, final String iconUrl, Thread network, int tv) {
		// A cover that was passed in wins over coverUrl. Only remote cards fetch the cover,
		// synchronously on the calling thread.
		if (cover == null && !TextUtils.isEmpty(coverUrl)) {
			BaseItem2 item = new BaseItem2() {
				@Override
				public String getSourceName() {
					return coverUrl;
				}
			};
			cover = imageLoader.loadBitmapSync(item).bitmap;
		}
		if (!BitmapUtils.isBitmapUsable(cover)) {
			return null;
		}
		// The timeout may fire during the blocking load. Checking after each load recycles any
		// bitmaps already decoded instead of showing a card for a request that is already
		// answered.
		if (cookie.cancelled) {
			BitmapUtils.recycleBitmap(cover);
			return null;
		}
		final Bitmap iconBitmap;
		if (!TextUtils.isEmpty(iconUrl)) {
			iconBitmap = imageLoader
					.loadBitmapSync(new BaseItem2() {
						@Override
						public String getSourceName() {
							return iconUrl;
						}
					}).bitmap;

			if (!BitmapUtils.isBitmapUsable(iconBitmap)) {
				BitmapUtils.recycleBitmap(cover);
				return null;
			}
			if (cookie.cancelled) {
				BitmapUtils.recycleBitmap(cover);
				BitmapUtils.recycleBitmap(iconBitmap);
				return null;
			}
		} else {
			iconBitmap = null;
		}

		// At this point every required bitmap is usable and the request is live, so the timeout is
		// stopped before the card is offered to the host.
		cancelTimeout(cookie);

		RelativeLayout container = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.df, null);

		// The pressed state layers drawable a7 over the same blue, and any other state shows the
		// plain blue.
		ColorDrawable dr0 = new ColorDrawable(0xff00acff);
		Drawable drawable = context.getResources().getDrawable(R.drawable.a7);
		LayerDrawable dr = new LayerDrawable(new Drawable[]{dr0, drawable});
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, dr);
		states.addState(new int[]{}, dr0);

		container.findViewById(R.id.en).setBackgroundDrawable(states);

		((TextView) container.findViewById(R.id.en)).setText(R.string.p4);
		((TextView) container.findViewById(R.id.cm)).setText(stringId);

		if (BitmapUtils.isBitmapUsable(iconBitmap)) {
			container.findViewById(R.id.ek).setVisibility(View.VISIBLE);
			container.findViewById(R.id.ej).setVisibility(View.VISIBLE);
			((ImageView) container.findViewById(R.id.icon)).setImageBitmap(iconBitmap);
		}

		// Consumes clicks on the card; the close button does nothing more.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.h0) {
				}
			}
		};
		container.setOnClickListener(listener);
		container.findViewById(R.id.h0).setOnClickListener(listener);
		CoverImageView cv = (CoverImageView) container.findViewById(R.id.cz);
		// The flag tells the cover view whether the image is landscape. For example, a 1080×720
		// bitmap passes true.
		if (BitmapUtils.isBitmapUsable(cover)) {
			cv.setImageBitmap(cover, cover.getWidth() > cover.getHeight());
		}
		final Bitmap coverToRecycle = cover;

		Runnable cleanUp = new Runnable() {
			@Override
			public void run() {
				BitmapUtils.recycleBitmap(coverToRecycle);
				BitmapUtils.recycleBitmap(iconBitmap);
			}
		};
		// The host takes the cleanup runnable along with the card, so it can recycle the bitmaps
		// later. A rejected card recycles them at once and returns null.
		if (!cardHost.onRewardReady(cookie, cleanUp, container, tv, false)) {
			cleanUp.run();
			return null;
		} else {
			return container;
		}
	}

	/**
	 * The stored id is the highest item id from the last successful page, and it is sent so the
	 * server returns newer items. Any error, including having no connection, leaves both the list
	 * and the stored id unchanged.
	 */
	private void fetchList(Context context, boolean isTheme) {
		try {
			if (!NetworkUtils3.isConnected(context)) {
				return;
			}
			LauncherHttpClient client = new LauncherHttpClient(context);
			long lastId = isTheme ? CategoryStore2.getLongValue(context, "gthemeid", 0)
					: CategoryStore2.getLongValue(context, "gwallpaperid", 0);
			String urlString = buildUrl(context, isTheme, lastId);
			String response = client.getString4(urlString, null);

			if (isTheme) {
				PageResult result = (PageResult) AlbumResponse.parse(response, "1");
				// Ids that do not parse as numbers are skipped. For example, ids "12", "40" and
				// "x" give 40 as the new stored id. If no id parses, maxId stays -1 and the stored
				// id is kept.
				long maxId = -1;
				for (Object entry : result.items) {
					ThemeInfo item = (ThemeInfo) entry;
					try {
						long id = Long.parseLong(item.id);
						if (id > maxId) {
							maxId = id;
						}
					} catch (Exception ignored) {
					}
				}
				if (maxId >= 0) {
					CategoryStore2.putLongValue(context, "gthemeid", maxId);
				}
				// The fetched page replaces the whole queue, even when it is empty, and is
				// persisted right away.
				themes = result.items;
				saveThemes(context, themes);
			} else {
				PageResult result = (PageResult) AlbumResponse.parse(response, "2");
				long maxId = -1;
				for (Object entry : result.items) {
					WallpaperItem2 item = (WallpaperItem2) entry;
					try {
						long id = Long.parseLong(item.id);
						if (id > maxId) {
							maxId = id;
						}
					} catch (Exception ignored) {
					}
				}
				if (maxId >= 0) {
					CategoryStore2.putLongValue(context, "gwallpaperid", maxId);
				}
				wallpapers = result.items;
				saveWallpapers(context, wallpapers);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Never returns null. A parse error stops reading and returns whatever items were collected
	 * before it.
	 */
	private List<ThemeInfo> loadThemes(Context context) {
		List<ThemeInfo> list = new ArrayList<ThemeInfo>();
		try {
			String value = CategoryStore2.getStringValue(context, "gthemes", "");
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					list.add(ThemeInfo.fromJson(object));
				}
			}
		} catch (Exception ignored) {
		}
		return list;
	}

	private List<WallpaperItem2> loadWallpapers(Context context) {
		List<WallpaperItem2> list = new ArrayList<WallpaperItem2>();
		try {
			String value = CategoryStore2.getStringValue(context, "gwallpapers", "");
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					list.add(new WallpaperItem2(object));
				}
			}
		} catch (Exception ignored) {
		}
		return list;
	}

	/**
	 * Stores each item's raw JSON, the same form that loadThemes reads back. Write failures are
	 * swallowed.
	 */
	private void saveThemes(Context context, List<ThemeInfo> list) {
		try {
			JSONArray array = new JSONArray();
			for (ThemeInfo item : list) {
				array.put(item.json);
			}
			CategoryStore2.putStringValue(context, "gthemes", array.toString());
		} catch (Exception ignored) {
		}
	}

	private void saveWallpapers(Context context, List<WallpaperItem2> list) {
		try {
			JSONArray array = new JSONArray();
			for (WallpaperItem2 item : list) {
				array.put(item.json);
			}
			CategoryStore2.putStringValue(context, "gwallpapers", array.toString());
		} catch (Exception ignored) {
		}
	}

	/**
	 * The path picks the themes or wallpapers list, followed by "after" and the last stored id.
	 */
	private String buildUrl(Context context, boolean isTheme, long lastId) {
		StringBuilder builder = new StringBuilder();

		builder.append("http://api.content.example/");
		builder.append(isTheme ? "themes" : "wallpapers");
		builder.append("/after?");

		builder.append("id=").append(lastId);
		builder.append("&ver=");
		builder.append(ExternalLinks.getVersionCode(App.getInstance(),
				App.getInstance().getPackageName()));
		// The short screen side is sent twice, as cw and as w, with the long side as h.
		builder.append("&cw=");
		builder.append(Integer.toString(DisplayUtils.getShortSide(App.getInstance())));
		builder.append("&lc=");
		builder.append(LauncherUtils.urlEncode(LauncherUtils.getLocaleTag(App.getInstance())));

		builder.append("&w=");
		builder.append(DisplayUtils.getShortSide(App.getInstance()));
		builder.append("&h=");
		builder.append(DisplayUtils.getLongSide(App.getInstance()));
		builder.append("&dpi=");
		builder.append(DisplayUtils.getDensityDpi(App.getInstance()));
		builder.append("&lang=");
		builder.append(LauncherUtils.getLocaleString(App.getInstance()));
		builder.append("&network=");
		builder.append(NetworkUtils3.isWifi(App.getInstance()) ? "wifi" : "apn");
		builder.append("&tv=2");

		// Only theme requests add source=zip.
		if (isTheme) {
			builder.append("&source=");
			builder.append("zip");
		}

		return builder.toString();
	}

	/**
	 * Seeded from the clock. It is shared by the content roll, the dice timing and the card
	 * choices.
	 */
	Random random = new Random(System.currentTimeMillis());

	/**
	 * The key parameter is not read; the weights come from the field this.key. The result is true
	 * with probability threshold/total. For example, theme weight 30 and total 100 picks themes
	 * 30% of the time. With no configured weights, the theme weight is 50. total must be positive,
	 * because Random.nextInt rejects a bound of zero or below.
	 */
	private boolean rollChance(Context context, String key) {
		Map<String, Integer> chances = ConfigManager.getInstance(context)
				.getOrCreateAdConfig(context).getContentWeights(this.key);
		if (chances == null || chances.size() == 0) {
			chances = new HashMap<String, Integer>();
			chances.put("theme", 50);
			chances.put("wallpaper", 50);
		}
		int threshold = chances.containsKey("theme") ? chances.get("theme") : 50;
		int total = ConfigManager.getInstance(context).getOrCreateAdConfig(context).getContentWeightTotal(this.key);
		int roll = random.nextInt(total);
		return roll < threshold;
	}

	/**
	 * Runs on the prefetch thread and never blocks the caller. Once release has quit that thread,
	 * posted downloads no longer run.
	 */
	private void queueDownload(final Context context, final String url) {
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// has cached?
					File outFinal = new File(cacheDir, BaseItem2.toCacheKey(url));
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					// An existing valid file in the image cache means the URL was already fetched,
					// so nothing is downloaded.
					if (outFinal.exists()
							&& BitmapUtils.isValidImageFile(outFinal)) {
						return;
					}

					// The download goes to a temporary file first, and any leftover from an
					// earlier attempt is deleted. The cache entry only ever appears after the
					// whole file has been checked.
					File outTmp = new File(StoragePaths.getAppCacheDir(), BaseItem2.toCacheKey(url) + "-tmp2");
					if (outTmp.exists()) {
						FileUtils2.delete(outTmp);
					}

					LauncherHttpClient client = new LauncherHttpClient(context);
					client.downloadFile(url, null, outTmp);

					// check valid
					if (outTmp.exists()
							&& BitmapUtils.isValidImageFile(outTmp)) {
						// Only a file that checks out as a valid image is moved into the cache. A
						// partial or broken download is deleted.
						FileUtils2.move(outTmp, outFinal);
					} else {
						FileUtils2.delete(outTmp);
					}
				} catch (Throwable ignored) {
				}
			}
		});
	}

	/**
	 * Call when the host is done. It frees the image loader and stops the prefetch thread, so
	 * later queueDownload calls do nothing.
	 */
	void release() {
		ImageLoaders.release(imageLoader);

		preloadThread.quit();
	}

	/**
	 * Returns true whenever the account may see the dice box and the request is still live, even
	 * when dice is disabled and only the fallback is posted. That stops the content chain in
	 * preload.
	 */
	private boolean tryShowNow(final Context context, final AdRequest request, Thread thread) {
		if (!AccountHelper.canShowDiceBox(context)) {
			return false;
		}
		// Pauses for 4 to 7 milliseconds, since nextInt(4) yields 0 to 3.
		int delay = random.nextInt(4) + 4;
		try {
			Thread.sleep(delay);
		} catch (Exception ignored) {
		}
		if (request != null && request.cancelled) {
			return false;
		}
		cancelTimeout(request);
		if (!LauncherUtil.diceEnabled) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					showFallback(context, request);
				}
			});
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.dl, null);
			bindCard(activity, view);
			// The roll is uniform over 0 to 110. Below 10 (about 9%) a plain card is shown. Below
			// 10 plus boxUp, a box with a positive value from 2 to 12 is shown. Anything else gets
			// a negative value from -2 to -12. For example, with the default boxUp of 70, a roll
			// of 45 gives a positive box.
			float chance = random.nextFloat() * 110;
			if (chance < 10) {
				cardHost.onRewardReady(request, null, view, random.nextInt(4), false);
			} else if (chance < 10 + getBoxUp(context)) {
				GiftBoxHelper helper = new GiftBoxHelper(view, random.nextInt(11) + 2, cardHost);
				cardHost.onRewardReady(request, null, helper.getView(), random.nextInt(4), true);
			} else {
				GiftBoxHelper helper = new GiftBoxHelper(view, -random.nextInt(11) - 2, cardHost);
				cardHost.onRewardReady(request, null, helper.getView(), random.nextInt(4), true);
			}
		}
		// Every path that gets here has answered the request, so the caller skips the content
		// cards.
		return true;
	}

	/**
	 * Styles the button like the content cards but with 2dp rounded corners, then chooses the
	 * wording and action by login state.
	 */
	public void bindCard(final Context context, View container) {
		TextView title = (TextView) container.findViewById(R.id.cm);
		TextView button = (TextView) container.findViewById(R.id.ig);

		GradientDrawable dr0 = new GradientDrawable();
		dr0.setColor(0xff00acff);
		dr0.setCornerRadius(ThemeResources.dipToPixels(activity, 2));
		Drawable drawable = context.getResources().getDrawable(R.drawable.a7);
		LayerDrawable dr = new LayerDrawable(new Drawable[]{dr0, drawable});
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, dr);
		states.addState(new int[]{}, dr0);
		button.setBackgroundDrawable(states);

		// Logged-in users get a share action. Others get a login screen that finishes right after
		// login.
		if (AccountHelper.isLoggedIn()) {
			title.setText(R.string.gm);
			button.setText(R.string.i7);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatsTracker.track("dice", "click", "share");
					LauncherUtil.share(activity);
				}
			});
		} else {
			title.setText(R.string.gp);
			button.setText(R.string.l4);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putBoolean("extra_finish_directly", true);
					Intent intent = LoginActivity.createIntent(activity,
							null, args, "dice");
					LauncherUtils.startActivitySafely(activity, intent);
				}
			});
		}

		// Tags the view with the current account, as read when the card is built.
		container.setTag(AccountInfo.getAccount(activity));
	}

	/**
	 * Returns the percentage points of the 110-wide roll in tryShowNow that go to positive gift
	 * boxes. The default is 70 when no boxUp weight is configured.
	 */
	public int getBoxUp(Context context) {
		Map<String, Integer> chances = ConfigManager.getAdConfig(context).getBoxWeights(key);
		if (chances == null || !chances.containsKey("boxUp")) {
			return 70;
		}
		return chances.get("boxUp");
	}
}
