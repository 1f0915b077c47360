/*
 * Routes taps on the entries of a function list to their targets: settings and lock screens,
 * custom-scheme dispatch links, the theme store and classification page, article pages, and
 * wallpaper or theme previews. Most entries are logged with StatsTracker before acting, and every
 * click first notifies the attached BoostPlusCleaningPanel. The theme download entry either
 * applies an already downloaded theme through ThemeApplier, passing messageHandler for the reply,
 * or queues a download on DownloadQueue and registers an observer for that one theme that posts a
 * notification when the file is ready. createIntent builds most of the activity intents used here.
 */
package com.norbelor.launcher.features.boostplus;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.theme.model.local.DownloadedTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlineClassificationActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.support.settings.BatterySettingsActivity;
import com.norbelor.launcher.support.settings.HeadSetPlugSettingsActivity;

import java.io.File;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.DetachCallback;
import unnamed.ResourceType;
import unnamed.ReferrerHelper;
import unnamed.ThemeApplier;
import unnamed.ThemeInfo;
import unnamed.UrlBuilder;
import unnamed.ArticleReadTracker;
import unnamed.FeedItem;
import unnamed.FeedfallHelper;
import unnamed.WallpaperItem2;
import unnamed.StatsTracker;
import unnamed.ContextHandler;
import unnamed.ExternalLinks;
import unnamed.DisplayUtils;
import unnamed.ToastUtils;
import unnamed.DownloadInstaller;
import unnamed.DownloadQueue;
import unnamed.DownloadObserver;
import unnamed.BitmapLoader;
import unnamed.BitmapUtils;
import unnamed.IconLoadRequest;
import unnamed.NetworkUtils3;
import unnamed.AccountUtils;
import unnamed.LauncherUtils;
import unnamed.IntentLauncher;
import unnamed.StatsReporter;

public class CleanUpFunctionListLayout extends LinearLayout implements View.OnClickListener{

	/**
	 * Notified before any routing on every click; when null, the click is still routed.
	 */
	private BoostPlusCleaningPanel cleaningPanel;
	private BitmapLoader bitmapLoader;
	private DetachCallback detachCallback;

	public CleanUpFunctionListLayout(Context context) {
		super(context);
	}

	public CleanUpFunctionListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setBoostPlusCleaningPanel(BoostPlusCleaningPanel level){
		this.cleaningPanel = level;
	}
	
	public void setBitmapLoader(BitmapLoader l) {
		this.bitmapLoader = l;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A null callback is skipped, so detaching without one only runs the base behaviour.
		if (detachCallback != null) {
			detachCallback.release();
		}
	}
	
	@Override
    public void onClick(View view) {
		if (cleaningPanel != null) {
			cleaningPanel.onFunctionClicked();
		}
		if(view.getId() ==  R.id.ly) {
			StatsTracker.trackEvent("boost+\u7ed3\u679c", "charge", "\u70b9\u51fb");
			// Passing true makes launchActivity add FLAG_ACTIVITY_NEW_TASK.
			launchActivity(BatterySettingsActivity.class, true);
		}
		if(view.getId() ==  R.id.lu) {
			StatsTracker.trackEvent("boost+\u7ed3\u679c", "PA", "\u70b9\u51fb");
			launchActivity(LockActivity.class, true);
		}
		if(view.getId() ==  R.id.ln) {
			StatsTracker.trackEvent("boost+\u7ed3\u679c", "\u8033\u673a", "\u70b9\u51fb");
			launchActivity(HeadSetPlugSettingsActivity.class, true);
		}
		if(view.getId() ==  R.id.m0) {
			StatsTracker.trackEvent("boost+\u7ed3\u679c", "\u5176\u4ed6", "\u70b9\u51fb\u9ab0\u5b50");
			// These two entries open a custom-scheme link instead of an activity class; only the
			// func value differs.
			ExternalLinks.openInBrowser(mContext, "holalauncher://dispatch/launcher?func=roll");
		}
		if(view.getId() ==  R.id.m1) {
			StatsTracker.trackEvent("boost+\u7ed3\u679c", "\u5176\u4ed6", "\u70b9\u51fb\u8001\u864e\u673a");
			ExternalLinks.openInBrowser(mContext, "holalauncher://dispatch/launcher?func=lucky");
		}
		if(view.getId() ==  R.id.m_) {
			Intent intent = createIntent(ThemesStore.class, true);
			intent.putExtra("extra_store_route", 1);
			intent.putExtra("extra_fragment_route", 1);
			IntentLauncher.startActivity(mContext, intent);
		}
		if(view.getId() ==  R.id.m7) {
			Intent intent = createIntent(ThemeOnlineClassificationActivity.class, true);
			intent.putExtra("extra_type", 3);
			IntentLauncher.startActivity(mContext, intent);
		}
		if(view.getId() ==  R.id.mb) {
			StatsTracker.trackEvent("boost+\u7ed3\u679c", "\u4e3b\u9898", "\u70b9\u51fb\u4e0b\u8f7d");
			// The view's tag must hold a ThemeInfo. Any other type fails the cast, and a null tag
			// fails at getState.
			final ThemeInfo mTheme = (ThemeInfo) view.getTag();
			int state = mTheme.getState(mContext);
			// The downloaded list is searched only in states 7 and 5. In every other state, and
			// when no package matches, control falls through to the download path.
			if(state == 7 || state == 5){
				List<Theme> downloaded = DownloadedTheme.getAll(mContext);
				Theme installedTheme = null;
				// Matches by package name without stopping early, so if several downloaded entries
				// share the package, the last one is used.
				for (Theme theme : downloaded) {
					if (theme.getPackageName().equals(mTheme.packageName)) {
						installedTheme = theme;
					}
				}
				if(installedTheme!=null){
					// Caches are cleared before the asynchronous apply, and messageHandler is
					// handed over for the reply. The return keeps the download path from also
					// running.
					ThemeApplier.clearThemeCaches(mContext);
					final ContextHandler handler = messageHandler;
					ThemeApplier.applyThemeAsync(mContext, installedTheme.getPackageName(), handler, false, true);
					return;
				}
			}
			// Account availability is checked before connectivity; either failure shows a notice
			// and nothing is queued.
			if(!AccountUtils.isAvailable()){
				LauncherUtils.showUnavailableNotice(mContext);
			}
			else if (!NetworkUtils3.isConnected(mContext)) {
				ToastUtils.show(mContext, R.string.l6);
			} else {
				// A market-listed theme stops here only when openMarketIfEnabled returns true;
				// otherwise it is downloaded directly like any other theme.
				if (mTheme.isMarketApp()) {
					if (ExternalLinks.openMarketIfEnabled(mContext, mTheme.packageName, ReferrerHelper.getReferrerParam(mContext))) {
						return;
					}
				}
				// The file name is the theme id plus -tmp (id 42 gives 42-tmp), and the URL gets
				// the default parameters appended.
				File outputFile = ResourceType.THEME.getFile(mTheme.id + "-tmp");
				String url = UrlBuilder.appendDefaultParams(mTheme.downloadUrl);
				
				// Handed to the queue together with DownloadInstaller; the observer below builds
				// an equal intent of its own for the notification.
				Intent resultIntent = createIntent(ThemeOnlinePreviewActivity.class, true);
				resultIntent.putExtra("REQUEST_TYPE", "25");
				resultIntent.putExtra("EXTRA_KEY_ID", mTheme.id);
				resultIntent.putExtra("EXTRA_KEY_DATA", mTheme.data);
				resultIntent.putExtra("EXTRA_THEME_LIKES", mTheme.likes);
				DownloadQueue.getInstance().enqueue(mContext.getApplicationContext(), mTheme.title, ResourceType.THEME, mTheme.id, outputFile, url,
						mTheme.extraInfo, new DownloadInstaller(), resultIntent);
				
				// Only onFileReady acts. It skips other types and keys and builds the notification
				// from the theme captured at click time. Once this theme's download ends (ready,
				// failed or cancelled), the observer removes itself from the queue.
				DownloadQueue.getInstance().addObserver(new DownloadObserver() {
					
					@Override
					public void onSuccess(ResourceType type, String key) {
					}
					
					@Override
					public void onQueued(ResourceType type, String key) {
					}
					
					@Override
					public void onProgress(ResourceType type, String key,  int progress) {
					}
					
					@Override
					public void onFinished(ResourceType type, String key) {
					}
					
					@Override
					public void onFileReady(ResourceType type, String key) {
						// Keys arrive as strings, so the numeric id is compared through
						// String.valueOf: id 42 matches only a THEME event with key 42.
						if (type != ResourceType.THEME || !String.valueOf(mTheme.id).equals(key)) {
							return;
						}
						// Unregistering first means a later ready event for the same key cannot
						// post a second notification.
						DownloadQueue.getInstance().removeObserver(this);
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
						
						Intent resultIntent = createIntent(ThemeOnlinePreviewActivity.class, true);
						resultIntent.putExtra("REQUEST_TYPE", "25");
						resultIntent.putExtra("EXTRA_KEY_ID", mTheme.id);
						resultIntent.putExtra("EXTRA_KEY_DATA", mTheme.data);
						resultIntent.putExtra("EXTRA_THEME_LIKES", mTheme.likes);
						
						// Truncated uptime gives each notification its own request code. Without
						// it, PendingIntent.getActivity can return an existing PendingIntent for
						// an equal intent, because extras are not part of that comparison, and the
						// tap could open another theme's preview. FLAG_ONE_SHOT lets it fire once.
						int acty_intent_key = (int) SystemClock.uptimeMillis();
						PendingIntent contentIntent = PendingIntent.getActivity(mContext, acty_intent_key, resultIntent, PendingIntent.FLAG_ONE_SHOT);
						mBuilder.setSmallIcon(R.drawable.nk)
						        .setContentTitle(mContext.getString(R.string.hl))
						        .setContentText(mContext.getString(R.string.bp))
						        .setAutoCancel(true)
						        .setOngoing(false)
						        .setContentIntent(contentIntent);
						Notification notif = mBuilder.build();
						StatsReporter.showNotification(mContext, 122, notif);
					}
					
					@Override
					public void onError(ResourceType type, String key, int error) {
						// Like onCancel below, an error only unregisters the observer for this
						// theme and shows nothing.
						if (type == ResourceType.THEME && String.valueOf(mTheme.id).equals(key)) {
							DownloadQueue.getInstance().removeObserver(this);
						}
					}
					
					@Override
					public void onCancel(ResourceType type, String key) {
						if (type == ResourceType.THEME && String.valueOf(mTheme.id).equals(key)) {
							DownloadQueue.getInstance().removeObserver(this);
						}
					}
				});
			}
		}else{
			if(view.getTag() instanceof FeedItem){
				StatsTracker.trackEvent("boost+\u7ed3\u679c", "\u65b0\u95fb", "\u70b9\u51fb");
				FeedItem mNews = (FeedItem) view.getTag();
				ArticleReadTracker.markRead(mContext, mNews);
				
				// setPackage limits delivery of the broadcast to receivers in this app's own
				// package.
				Intent refreshIntent = new Intent("com.norbelor.launcher.action.goto_holazine");
				refreshIntent.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(refreshIntent);
				
				Intent intent = new Intent();
				intent.putExtra("from_boost", true);
				intent.putExtra("feeddata", mNews.json);
				// result unused; the preferences are only opened here
				mContext.getSharedPreferences("water_falls_abroad", getPrefsMode());
				// Reloaded just before isCollected is evaluated as an argument to openArticle.
				FeedfallHelper.reloadCollectedUrls(mContext);
				FeedfallHelper.openArticle(mContext, mNews.openApk, mNews.deepUrl, mNews.pageUrl, FeedfallHelper.isCollected(mContext, mNews.pageUrl), String.valueOf(mNews.title), true, intent);
			}
			if(view.getTag() instanceof WallpaperItem2){
				StatsTracker.trackEvent("boost+\u7ed3\u679c", "\u58c1\u7eb8", "\u70b9\u51fb");
				WallpaperItem2 mWallpaper = (WallpaperItem2) view.getTag();
				Intent resultIntent = createIntent(WallpaperOnlinePreviewActivity.class, true);
				resultIntent.putExtra("REQUEST_TYPE", "33");
				// REQUEST_PARAM is a one-element array holding the height query from
				// getChannelParam. EXTRA_RATIO 1.4545455 equals 16/11, the same ratio that query
				// uses.
				resultIntent.putExtra("REQUEST_PARAM", new String[]{getChannelParam()});
				resultIntent.putExtra("EXTRA_KEY_ID", mWallpaper.id);
				resultIntent.putExtra("EXTRA_KEY_DATA", mWallpaper.data);
				resultIntent.putExtra("EXTRA_THEME_LIKES", mWallpaper.getLikes(mContext));
				resultIntent.putExtra("EXTRA_RATIO", 1.4545455f);
				IntentLauncher.startActivity(mContext, resultIntent);
			}
			if(view.getTag() instanceof ThemeInfo){
				// Unlike the mb entry, a plain ThemeInfo tag only opens the preview, with the same
				// extras the download path uses.
				StatsTracker.trackEvent("boost+\u7ed3\u679c", "\u4e3b\u9898", "\u70b9\u51fb\u9884\u89c8");
				ThemeInfo mTheme = (ThemeInfo) view.getTag();
				Intent resultIntent = createIntent(ThemeOnlinePreviewActivity.class, true);
				resultIntent.putExtra("REQUEST_TYPE", "25");
				resultIntent.putExtra("EXTRA_KEY_ID", mTheme.id);
				resultIntent.putExtra("EXTRA_KEY_DATA", mTheme.data);
				resultIntent.putExtra("EXTRA_THEME_LIKES", mTheme.likes);
				IntentLauncher.startActivity(mContext, resultIntent);
				
			}
		}
	}
	
	private static int getPrefsMode() {
		return Context.MODE_MULTI_PROCESS;
	}
	@SuppressWarnings("deprecation")
	private String getChannelParam() {
		int width = DisplayUtils.getDisplayWidth(mContext);
		int channelWidth = width / 2;
		int channelHeight = (int) (channelWidth * 16f / 11f);
		return "ch=" + Integer.toString(channelHeight);
	}

	private void launchActivity(Class<?> activity, boolean newTask) {
		Intent intent = createIntent(activity, newTask);
		IntentLauncher.startActivity(mContext, intent);
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK only when newTask is true; every call in this file passes true.
	 */
	final Intent createIntent(Class<?> activity, boolean newTask) {
		Intent intent = new Intent(mContext, activity);
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * A message whose obj is an IconLoadRequest with a usable bitmap sets that bitmap,
	 * center-cropped, on the request's target view, which must be an ImageView for the cast. All
	 * other messages and unusable bitmaps are ignored.
	 */
	private ContextHandler imageHandler = new ContextHandler() {
		
		@Override
		protected Context getContext() {
			return App.getInstance();
		}
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof IconLoadRequest) {
				final IconLoadRequest iconpackRequest = (IconLoadRequest) msg.obj;
				final Bitmap result = iconpackRequest.bitmap;
				if (BitmapUtils.isBitmapUsable(result)) {
					// Resources come from this layout's context, while getContext above returns
					// the App instance.
					final Drawable icon = new BitmapDrawable(CleanUpFunctionListLayout.this.mContext.getResources(), result);
					final ImageView iconView = (ImageView) iconpackRequest.getTargetView();
					iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iconView.setImageDrawable(icon);
				}
			}
		}
	};

	protected void showThemeSetFailed() {
		ToastUtils.show(mContext, R.string.theme_set_theme_fail);
	}

	protected void onCleanSuccess() {
		LauncherUtils.startLauncherWithFlag(mContext.getApplicationContext(), 4);
	}
	
	/**
	 * Reply handler for applyThemeAsync: what 100 runs onCleanSuccess, 101 runs
	 * showThemeSetFailed, and other codes are ignored. Both are protected, so a subclass can
	 * change the outcome.
	 */
	protected ContextHandler messageHandler = new ContextHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				onCleanSuccess();
				break;
			case 101:
				showThemeSetFailed();
				break;
			default:
				break;
			}
		}
		@Override
		protected Context getContext() {
			return App.getInstance();
		}
	};
	
}
