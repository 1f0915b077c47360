/*
 * Shows one suggested app that is not installed for a launcher folder. The user can cycle through
 * the candidates or tap one to install it. The constructor picks a folder category, loads the
 * cached candidates and the saved position, marks the hidden ones and may start a background
 * refresh. show() then builds the first visible item view, and cycleToNextItem() fades over to the
 * next one. folderItems, currentIndex, lastIndex and visibleCount are shared with the refresh
 * thread under the instance lock. Icons arrive on uiHandler as message 1, and release() frees the
 * loader and cancels pending installs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.apps.activity.AppListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FolderShortcutView implements View.OnClickListener, 
	BitmapLoadCallback
{
	/**
	 * Passed to rememberFolder on every item click, paired with folderType.
	 */
	private long createTime;
	private View rootView;
	/**
	 * Count of items that passed isVisibleItem; show() needs at least 1, and the expand button
	 * stays only when it is above 1.
	 */
	private int visibleCount;
	/**
	 * Start time in ms of the last refresh, persisted with saveTotal and compared against the
	 * interval in refreshFolderApps.
	 */
	private long lastUpdateTime;
	private ImageView expandButton;
	Activity activity;
	/**
	 * Index where buildItemViews starts searching for a non-hidden item.
	 */
	int currentIndex;
	/**
	 * Index where that search stopped, which is the item actually shown, so cycling advances from
	 * it.
	 */
	int lastIndex;
	LinearLayout shortcutContainer;
	List<CategoryItem> folderItems;
	Map<Integer, String[]> categoryPackages;
	ContextHandler uiHandler;
	int folderType;
	private AppInstaller clickHandler;
	private BitmapLoader iconLoader;
	/**
	 * Process-wide map from a clicked package name to (createTime, folderType), written by
	 * rememberFolder and read or consumed by recallFolder; being static it outlives each view
	 * instance.
	 */
	private static Map<String, Pair<Long, Integer>> folderCache;

	static {
		folderCache = new HashMap<String, Pair<Long, Integer>>();
	}

	/**
	 * When resolveFolderId gives -1, nothing else is set up: folderItems stays null and show()
	 * returns false.
	 */
	public FolderShortcutView(final Activity activity, final View rootView, final long createTime, final int storedFolderType, final List<LaunchableItem> items) {
		this.visibleCount = 0;
		this.categoryPackages = null;
		// Message 1 carries a finished ImageLoadRequest, and its bitmap is applied only when
		// BitmapUtils reports it usable.
		this.uiHandler = new ContextHandler() {
			@Override
			protected Context getContext() {
				return FolderShortcutView.this.activity;
			}

			@Override
			public void handleMessage(final Message message) {
				if (message.what == 1) {
					final ImageLoadRequest imageLoadRequest = (ImageLoadRequest) message.obj;
					if (imageLoadRequest != null&&BitmapUtils.isBitmapUsable(imageLoadRequest.bitmap)) {
						applyIconBitmap(imageLoadRequest);
					}
				}
			}
		};
		this.activity = activity;
		this.rootView = rootView.findViewById(R.id.gq);
		this.createTime = createTime;
		this.folderType = resolveFolderId(storedFolderType, items);
		if (this.folderType != -1) {
			this.lastUpdateTime = CategoryStore2.getSavedTotal(activity, "folder2", new StringBuilder().append(this.folderType).toString());
			this.clickHandler = new AppInstaller(activity, this.uiHandler, new TrackingListener() {
				@Override
				public void onUrlResolved(final AppInfo2 app, final String url) {
					((CategoryItem) app).resolvedUrl = url;
				}

				@Override
				public void trackEvent(final String uniqueId, final AppInfo2 app) {
					EventReporter.reportEvent(uniqueId, EventReporter.mapPlacement("folder2"), app);
				}

				@Override
				public String resolveTag(final AppInfo2 app) {
					return ((CategoryItem) app).resolvedUrl;
				}
			});
			// A new instance has no list yet, so the cached list for this folder type is loaded.
			if (this.folderItems == null) {
				this.folderItems = CategoryStore2.getCategoryCache(activity, "folder2", new StringBuilder().append(this.folderType).toString(), 1).items;
			}
			// Restores the item shown last time: currentIndex becomes the index whose package
			// equals the saved code, or 0 when none matches; e.g. a match at item 2 gives 2.
			final String savedCode = CategoryStore2.getSavedCode(activity, "folder2", new StringBuilder().append(this.folderType).toString());
			this.currentIndex = 0;
			for (int i = 0; i < this.folderItems.size(); ++i) {
				if (savedCode.equals(this.folderItems.get(i).getPackageName())) {
					this.currentIndex = i;
					break;
				}
			}
			// buildItemViews later overwrites lastIndex with the index it actually displays.
			this.lastIndex = this.currentIndex;
			// Items failing isVisibleItem are flagged hidden so buildItemViews skips them; only
			// the rest count toward visibleCount.
			for (final CategoryItem categoryItem : this.folderItems) {
				if (this.isVisibleItem(categoryItem)) {
					++this.visibleCount;
				}
				else {
					categoryItem.hidden = true;
				}
			}
			// folder category id -> category codes fetched for it
			(this.categoryPackages = new HashMap<Integer, String[]>()).put(0, new String[] { "000" });
			this.categoryPackages.put(1, new String[] { "001", "011" });
			this.categoryPackages.put(2, new String[] { "006" });
			this.categoryPackages.put(3, new String[] { "004", "005" });
			this.categoryPackages.put(4, new String[] { "007" });
			this.categoryPackages.put(5, new String[] { "003" });
			this.categoryPackages.put(6, new String[] { "002" });
			this.categoryPackages.put(7, new String[] { "009" });
			this.categoryPackages.put(8, new String[] { "014" });
			this.categoryPackages.put(9, new String[] { "008" });
			this.categoryPackages.put(10, new String[] { "010" });
			this.categoryPackages.put(-101, new String[] { "012" });
			this.categoryPackages.put(-100, new String[] { "013" });
			// Initial call with b true, so the full-day interval applies.
			this.refreshFolderApps(activity, true);
		}
	}

	/**
	 * Returns false and leaves the root view untouched when there is no folder type or no visible
	 * item; it must run before cycleToNextItem, which uses shortcutContainer and iconLoader.
	 */
	public boolean show() {
		if (this.folderType != -1 && this.visibleCount >= 1) {
			this.rootView.setVisibility(View.VISIBLE);
			this.shortcutContainer = (LinearLayout) this.rootView.findViewById(R.id.gt);
			this.expandButton = (ImageView) this.rootView.findViewById(R.id.gs);
			if (this.visibleCount <= 1) {
				this.expandButton.setVisibility(View.GONE);
			}
			else {
				this.expandButton.setOnClickListener((View.OnClickListener) this);
			}
			// Created before buildItemViews, which requests icons through this loader.
			this.iconLoader = ImageLoaders.createLoader(this.rootView.getContext(), AppListActivity.ICON_CACHE, (BitmapLoadCallback) this);
			final List<? extends View> itemViews = this.buildItemViews();
			for(View view : itemViews) {
				this.shortcutContainer.addView(view);
			}
			return true;
		}
		return false;
	}

	/**
	 * The null checks cover instances where show() or the folder setup never ran.
	 */
	public void release() {
		if (this.iconLoader != null) {
			ImageLoaders.releaseLoader(this.iconLoader);
		}
		if (this.clickHandler != null) {
			this.clickHandler.cancel();
		}
		EventReporter.flushQueue();
	}

	public synchronized void cycleToNextItem(final Activity activity) {
		if (this.folderItems.size() == 0) {
			ToastUtils.show(activity, R.string.l8);
		}
		else {
			// Advances from lastIndex rather than currentIndex, so hidden items skipped by the
			// previous build are not revisited; e.g. with 5 items, showing 3 gives 4, and showing
			// 4 wraps to 0.
			this.currentIndex = (this.lastIndex + 1) % this.folderItems.size();
			// Built before the fade starts, so onAnimationEnd can swap the views at once.
			final List<? extends View> itemViews = this.buildItemViews();
			final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(250L);
			alphaAnimation.setAnimationListener((Animation.AnimationListener) new Animation.AnimationListener() {
				public void onAnimationRepeat(final Animation animation) {
				}

				public void onAnimationStart(final Animation animation) {
				}

				// After the 250 ms fade-out the old views are replaced; each new view shows after
				// index × 100 ms with a 150 ms fade-in, so a single view appears at once.
				public void onAnimationEnd(final Animation animation) {
					shortcutContainer.removeAllViews();
					shortcutContainer.clearAnimation();
					for (View view : itemViews) {
						view.setVisibility(View.INVISIBLE);
						shortcutContainer.addView(view);
						uiHandler.postDelayed((Runnable) new Runnable() {
							@Override
							public void run() {
								view.setVisibility(View.VISIBLE);
								ViewLayerUtils.fadeAlpha(view, 0.0f, 1.0f, 150, null);
							}
						}, itemViews.indexOf(view) * 100);
					}
				}
			});
			shortcutContainer.startAnimation((Animation) alphaAnimation);
			// A non-initial refresh uses the configured interval, capped at 30 minutes on Wi-Fi.
			refreshFolderApps(activity, false);
		}
	}

	/**
	 * An explicit folder id wins. Otherwise categories of AppShortcutItems are counted, ignoring
	 * -1. The loop keeps the key with the highest count, and
	 * -1 remains only if no item has a category.
	 */
	private int resolveFolderId(final int folderId, final List<LaunchableItem> items) {
		// Holds the result rather than a count: the explicit id or the winning category.
		int maxCount = -1;
		if (folderId != -1) {
			maxCount = folderId;
		}
		else {
			Map<Integer,Integer> categoryCounts = new HashMap<Integer,Integer>();
			for (final LaunchableItem data : items) {
				if (data instanceof AppShortcutItem) {
					if (((AppShortcutItem) data).getCategory() == -1) {
						continue;
					}
					int category = ((AppShortcutItem) data).getCategory();
					if (categoryCounts.containsKey(category)) {
						categoryCounts.put(category, categoryCounts.get(category) + 1);
					}
					else {
						categoryCounts.put(category, 1);
					}
				}
			}
			if (categoryCounts.size() != 0) {
				int candidate = -1;
				int bestCount = 0;
				// Only a strictly larger count replaces the candidate, so among tied keys the
				// first in HashMap order wins; e.g. counts {3:2, 5:4} give 5.
				for (Map.Entry<Integer,Integer> entry : categoryCounts.entrySet()) {
					if (entry.getValue() > bestCount) {
						bestCount = entry.getValue();
						candidate = entry.getKey();
					}
				}
				if (candidate != -1) {
					maxCount = candidate;
				}
			}
		}
		return maxCount;
	}

	/**
	 * Does nothing offline; otherwise it starts a background fetch once the interval has passed
	 * since lastUpdateTime.
	 */
	private void refreshFolderApps(final Context context, final boolean b) {
		if (NetworkUtils3.isNetworkAvailable(context)) {
			long getLastClickTime = System.currentTimeMillis();
			final long getRefreshInterval = ConfigManager.getAdConfig(context).getLong("folder2", 86400000L);
			// the first refresh waits a full day; later ones use the configured interval
			long refreshInterval = 86400000L;
			if (!b) {
				if (NetworkUtils3.isWifiConnected(context)) {
					refreshInterval = Math.min(getRefreshInterval, 1800000L);
				}
				else {
					refreshInterval = getRefreshInterval;
				}
			}
			// The first test also refreshes when the clock is behind the stored time; e.g. a
			// 1800000 ms interval after an update at 10:00 allows the next one from 10:30.
			if (getLastClickTime < this.lastUpdateTime || getLastClickTime - this.lastUpdateTime >= refreshInterval) {
				// Stored before the thread starts, so calls within the interval do not start a
				// second fetch.
				this.lastUpdateTime = System.currentTimeMillis();
				CategoryStore2.saveTotal(context, "folder2", new StringBuilder().append(this.folderType).toString(), this.lastUpdateTime);
				new Thread() {
					@Override
					public void run() {
						// A folderType missing from the map yields null, and the list stays empty.
						final String[] categories = categoryPackages.get(FolderShortcutView.this.folderType);
						if (folderItems.size() > currentIndex) {
							folderItems.get(currentIndex).getPackageName();
						}
						final List<CategoryItem> list = new ArrayList<CategoryItem>();
						if (categories != null && categories.length > 0) {
							// Deduplicates by package name across the category codes, keeping the
							// first occurrence in fetch order.
							final Set<String> set = new HashSet<String>();
							for (final String s2 : categories) {
								for (final CategoryItem categoryItem : CategoryStore2.fetchCategory(context, "folder2", s2, 1).items) {
									if (!set.contains(categoryItem.getPackageName())) {
										set.add(categoryItem.getPackageName());
										list.add(categoryItem);
									}
								}
							}
						}
						// Same lock as cycleToNextItem and buildItemViews, so they never read the
						// list while it is being replaced.
						synchronized (FolderShortcutView.this) {
							// A non-empty result recounts visibility, replaces the list, restarts
							// at index 0 and persists the first package as the saved position.
							if (list != null && list.size() != 0) {
								visibleCount = 0;
								for (final CategoryItem item : list) {
									if (isVisibleItem(item)) {
										++visibleCount;
									}
									else {
										item.hidden = true;
									}
								}
								folderItems = list;
								currentIndex = 0;
								CategoryStore2.saveCode(context, "folder2", new StringBuilder().append(folderType).toString(), folderItems.get(currentIndex).getPackageName());
							}
							else {
								// An empty result clears the current list in place, resets both
								// indexes and saves an empty code.
								folderItems.clear();
								currentIndex = 0;
								lastIndex = 0;
								CategoryStore2.saveCode(context, "folder2", new StringBuilder().append(folderType).toString(), "");
							}
							// The fetched list, even if empty, becomes the cache the constructor
							// loads next time.
							CategoryStore2.saveItems(context, "folder2", new StringBuilder().append(folderType).toString(), list);
						}
					}
				}.start();
			}
		}
	}

	/**
	 * The expand button spins 360° over 500 ms and cycles; item views carry their CategoryItem as
	 * the tag.
	 */
	public void onClick(final View view) {
		if (view == this.expandButton) {
			StatReporter.reportAction("M6");
			final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(500L);
			rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			this.expandButton.startAnimation((Animation) rotateAnimation);
			this.cycleToNextItem(this.activity);
		}
		else if (view.getTag() instanceof CategoryItem) {
			StatReporter.reportAction("M3");
			// Recorded before install so recallFolder can later map the package back to this
			// folder and creation time.
			rememberFolder(((CategoryItem) view.getTag()).getPackageName(), this.createTime, this.folderType);
			this.clickHandler.install((CategoryItem) view.getTag(), false);
		}
	}

	@Override
	public void onBitmapLoaded(final BaseItem2 baseItem2) {
	}

	@Override
	public void onBitmapFailed(final BaseItem2 baseItem2) {
	}

	/**
	 * Overwrites any earlier entry for the same package.
	 */
	public static void rememberFolder(final String key, final long second, final Integer second2) {
		final Pair<Long, Integer> value = new Pair<Long, Integer>(second, second2);
		FolderShortcutView.folderCache.put(key, value);
	}

	/**
	 * With b true the entry is removed as it is read, so it is consumed once; it returns null for
	 * unknown keys.
	 */
	public static Pair<Long, Integer> recallFolder(final String key, final boolean b) {
		if (b) {
			return FolderShortcutView.folderCache.remove(key);
		}
		return FolderShortcutView.folderCache.get(key);
	}

	private void applyIconBitmap(final ImageLoadRequest imageLoadRequest) {
		((ImageView) imageLoadRequest.getTargetView()).setImageBitmap(imageLoadRequest.bitmap);
	}

	/**
	 * When the container is not measured yet, the width falls back to a dimension minus 13 dp; the
	 * icon's left margin is (width/4 − R.dimen.aj)/2, e.g. width 400 and aj 80 give 10.
	 */
	private View createFolderItemView(final Context context) {
		final View inflate = LayoutInflater.from(this.rootView.getContext()).inflate(R.layout.d0, this.shortcutContainer, false);
		int measuredWidth;
		if ((measuredWidth = this.shortcutContainer.getMeasuredWidth()) == 0) {
			measuredWidth = context.getResources().getDimensionPixelSize(R.dimen.r) - ThemeResources.dipToPixels(context, 13.0f);
		}
		if (measuredWidth > 0) {
			final View viewById = inflate.findViewById(R.id.icon);
			final int n = measuredWidth / 4 - context.getResources().getDimensionPixelSize(R.dimen.aj);
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
			layoutParams.setMargins(n / 2, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
		}
		return inflate;
	}

	/**
	 * Visible means not installed on the device and having a non-empty description.
	 */
	private boolean isVisibleItem(final CategoryItem categoryItem) {
		return !PackageUtils.isInstalled(this.activity, categoryItem.getPackageName()) && !TextUtils.isEmpty((CharSequence) categoryItem.description);
	}

	// builds the view of the first item, starting at currentIndex, that is not hidden
	private synchronized List<? extends View> buildItemViews() {
		final List<View> list = new ArrayList<View>();
		final int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.aj);
		int i = 0;
		while (i < this.folderItems.size()) {
			// Each probe is recorded in lastIndex, so after the loop it holds the shown item; an
			// empty list yields an empty result.
			this.lastIndex = (this.currentIndex + i) % this.folderItems.size();
			final CategoryItem categoryItem = this.folderItems.get(this.lastIndex);
			if (categoryItem.hidden) {
				++i;
			}
			else {
				final View folderItemView = this.createFolderItemView(this.rootView.getContext());
				final ImageLoadRequest imageLoadRequest = new ImageLoadRequest(folderItemView.findViewById(R.id.icon), categoryItem.getIconUrl(dimensionPixelSize), this.uiHandler, 1, AppListActivity.ICON_CACHE);
				// A non-null result is shown at once; otherwise the placeholder stays until the
				// handler applies the loaded bitmap for message 1.
				final ImageLoadRequest imageLoadRequest2 = (ImageLoadRequest) this.iconLoader.loadBitmap(imageLoadRequest);
				if (imageLoadRequest2 != null) {
					((ImageView) folderItemView.findViewById(R.id.icon)).setImageBitmap(imageLoadRequest2.bitmap);
				}
				else {
					((ImageView) folderItemView.findViewById(R.id.icon)).setImageResource(R.drawable.p4);
				}
				((TextView) folderItemView.findViewById(R.id.em)).setText(categoryItem.title);
				((TextView) folderItemView.findViewById(R.id.d0)).setText(categoryItem.description);
				folderItemView.setTag(categoryItem);
				folderItemView.setOnClickListener(this);
				folderItemView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.cn));
				list.add(folderItemView);
				// Queues an impression event for each item view built.
				EventReporter.queueEvent(EventReporter.mapPlacement("folder2"), categoryItem, 0);
				break;
			}
		}
		return list;
	}
}
