/*
 * Keeps the launcher's in-memory app list of ItemRecords, mirrors its position changes to the
 * database through DbManager, and runs app loads on BackgroundRunner. register hooks package,
 * external-storage and theme broadcasts plus a content observer on the hide-list URI, and
 * subclasses turn those events and loads into items. A load starts only while launcher callbacks
 * are bound, or when forced, and any running loader is cancelled and replaced. Tasks enqueued
 * before ready is true wait in pendingTasks until runPendingTasks posts them. lock guards
 * callbacks and currentLoader, while pendingTasks is its own monitor.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class AppDataLoader {

	protected final IdleTaskQueue iconProvider;
	public final App app;

	public final ScreenMap<NotificationKey, Integer> itemCounts = new ScreenMap<NotificationKey, Integer>();

	public abstract ArrayList<LaunchableItem> getItems();
	
	/**
	 * Ordered list whose last element's position seeds the next addItem, and whose order moveItem
	 * keeps in step with the position values.
	 */
	public final ArrayList<ItemRecord> items = new ArrayList<ItemRecord>();
	/**
	 * Read by enqueueTask under the pendingTasks monitor: while false, tasks are held for
	 * runPendingTasks instead of being posted.
	 */
	public boolean ready;

	public static final Comparator<LaunchableItem> titleComparator = new TitleComparator();
	
	public static final Comparator<LaunchableItem> rankComparator = new RankComparator();

	/**
	 * Non-null once register has run, and register checks it so it never creates a second
	 * receiver.
	 */
	private AppChangeReceiver receiver;

	private ContentObserver contentObserver;

	/**
	 * Monitor taken by setCallbacks, startLoadTask, cancelLoadFor and isLoading around callbacks
	 * and currentLoader.
	 */
	protected final Object lock = new Object();
	/**
	 * Held weakly, so a bound launcher that is discarded can still be garbage collected; get() may
	 * then return null.
	 */
	public WeakReference<LauncherCallbacks> callbacks;
	/**
	 * The loader most recently posted by startLoadTask; isLoading reports true whenever this is
	 * non-null.
	 */
	public LoadTask currentLoader;

	private List<PendingTask> pendingTasks = new ArrayList<PendingTask>();

	public AppDataLoader(App app, IconCache iconCache, IdleTaskQueue iconProvider) {
		this.app = app;
		this.iconProvider = iconProvider;
	}

	/**
	 * Each registration has its own try, so a failure in one does not stop the others. Package
	 * broadcasts carry a package: URI, so they need the "package" data scheme. The storage and
	 * theme actions carry no such data, which is why they use a separate filter.
	 */
	public void register() {
		if (receiver == null) {
			receiver = new AppChangeReceiver(this);
			try {
				IntentFilter packageFilter = new IntentFilter(
						Intent.ACTION_PACKAGE_ADDED);
				packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
				packageFilter.addDataScheme("package");
				app.registerReceiver(receiver, packageFilter);
			} catch (Throwable e) {
			}

			try {
				IntentFilter sdFilter = new IntentFilter();
				sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
				sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
				sdFilter.addAction("theme_zip_added");
				sdFilter.addAction("theme_zip_removed");
				
				app.registerReceiver(receiver, sdFilter);
			} catch (Throwable e) {
			}
		}

		if (contentObserver == null) {
			// new Handler() binds to the calling thread's Looper and sits outside the try, so
			// register must run on a thread that has a Looper.
			contentObserver = new HiddenAppListObserver(this, new Handler());
			try {
			// notifyForDescendants is true, so changes to URIs under the hide-list URI also reach
			// the observer.
			app.getContentResolver().registerContentObserver(AppHideListUris.getAppHideListUri(app, true), true, contentObserver);
			} catch (Throwable e) {}
		}
	}

	/**
	 * The context passed in should be the App used by register. Errors such as unregistering a
	 * receiver that was never registered are swallowed.
	 */
	public void unregister(App context) {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Throwable e) {
			}
		}
		if (contentObserver != null) {
			try {
				context.getContentResolver().unregisterContentObserver(contentObserver);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * When a different callback of the same kind replaces the bound one, the old one is finished
	 * first. An old Launcher is finished unless it is already finishing or destroyed, and an old
	 * plugin callback gets finishLauncher. Mixed kinds or the same instance are simply rebound.
	 * Passing null stores a reference whose get() is null, so later loads are refused unless
	 * forced.
	 */
	public void setCallbacks(LauncherCallbacks callbacks) {
		synchronized (lock) {
			final LauncherCallbacks previous = this.callbacks == null ? null : this.callbacks.get();

			if (previous instanceof Launcher && callbacks instanceof Launcher && previous != callbacks) {
				if (!((Launcher) previous).isFinishing() && !((Launcher) previous).isDestroyed()) {
					((Launcher) previous).finish();
				}
			} else if (previous instanceof PluginModelCallback && callbacks instanceof PluginModelCallback && previous != callbacks) {
				((PluginModelCallback) previous).finishLauncher();
			}

			this.callbacks = new WeakReference<LauncherCallbacks>(callbacks);
		}
	}

	/**
	 * The new item's position is one past the last element's position, not the list size. For
	 * example, positions 0, 1, 5 give the new item 6, and an empty list gives -1 + 1 = 0. Only
	 * modify=true writes the item to the database.
	 */
	public void addItem(ItemRecord applicationInfo, boolean animated, boolean modify) {
		int nextPosition = -1;
		if (!items.isEmpty()) {
			nextPosition = items.get(items.size() - 1).position;
		}

		applicationInfo.position = nextPosition + 1;
		items.add(applicationInfo);
		if(modify){
			DbManager.addContainerItem(app, applicationInfo, false, animated);
		}
	}
	
	/**
	 * Walks backwards so removing an element never shifts an index still to be visited. Each
	 * removed component is appended to the caller's componentNames list, and its database row is
	 * deleted. Every item's intent must have a component.
	 */
	public void removePackageItems(String packageName, ArrayList<ComponentName> componentNames) {
		List<ItemRecord> items = this.items;
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemRecord item2 = items.get(i);
			if (item2.intent.getComponent().getPackageName().equals(packageName)) {
				items.remove(i);
				componentNames.add(item2.intent.getComponent());

				DbManager.deleteContainer(app, item2.id, false, true);
			}
		}
	}
	
	/**
	 * Both indices come from a backward scan that keeps overwriting, so with duplicate components
	 * the lowest index wins. Missing or identical components make this a no-op. Example: with A0
	 * B1 C2 D3 and a move from A to C, f is 0 and t is 2. C takes 1 and B takes 0, and A takes 2.
	 * The list becomes B C A D with positions 0 to 3.
	 */
	public void moveItem(ComponentName from, ComponentName to) {
		int f = -1, t = -1;
		List<ItemRecord> items = this.items;
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).intent.getComponent().equals(from)) {
				f = i;
			}
			if (items.get(i).intent.getComponent().equals(to)) {
				t = i;
			}
		}

		if (f == t || f < 0 || t < 0) {
			return;
		}

		ItemRecord fi = items.get(f);
		ItemRecord ti = items.get(t);
		int pos = ti.position;
		if (f > t) {
			for (int i = t; i < f; i++) {
				items.get(i).position = items.get(i + 1).position;
			}
		} else {
			for (int i = t; i > f; i--) {
				items.get(i).position = items.get(i - 1).position;
			}
		}
		fi.position = pos;

		items.remove(f);
		items.add(t, fi);

		// Only entries between the two indices changed position, so only their rows are rewritten.
		int fp = Math.min(f, t);
		int tp = Math.max(f, t);

		for (int i = fp; i <= tp; i++) {
			DbManager.updateRank(app, items.get(i), items.get(i).position);
		}
	}

	/**
	 * Removes every entry with this component, not just the first, and passes animated on to the
	 * database delete.
	 */
	public void removeComponentItems(ComponentName component, boolean animated) {
		List<ItemRecord> items = this.items;
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemRecord item2 = items.get(i);
			if (item2.intent.getComponent().equals(component)) {
				items.remove(i);
				DbManager.deleteContainer(app, item2.id, false, animated);
			}
		}
	}

	public boolean containsComponent(ComponentName component) {
		List<ItemRecord> items = this.items;
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).intent.getComponent().equals(component)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts queued tasks in insertion order and empties the list while holding the same monitor
	 * enqueueTask uses, so no task is added halfway through.
	 */
	public void runPendingTasks() {
		synchronized (pendingTasks) {
			Iterator<PendingTask> iter = pendingTasks.iterator();
			while (iter.hasNext()) {
				BackgroundRunner.postTask(iter.next());
				iter.remove();
			}
		}
	}

	public void enqueueTask(PendingTask task) {
		synchronized (pendingTasks) {
			if (!ready) {
				pendingTasks.add(task);
			} else {
				BackgroundRunner.postTask(task);
			}
		}
	}

	/**
	 * Does nothing when no callbacks are bound or the bound one has been collected.
	 */
	public void notifyCallbacks() {
		LauncherCallbacks callbacks = this.callbacks == null ? null : this.callbacks.get();
		if (callbacks != null) {
			callbacks.onLoaderReady();
		}
	}

	/**
	 * The four entry points differ only in their arguments. load uses mask -2. forceLoad uses mask
	 * -1, turns fullUpdate off and overrides binding, so it runs even without callbacks.
	 */
	public boolean startLoad(int mask, Context context, boolean acceptDirtyItems, boolean showProgress) {
		return startLoadTask(mask, context, acceptDirtyItems, null, true, false, showProgress);
	}
	
	public boolean startLoadWithHandler(int mask, Context context, Handler handler, boolean showProgress) {
		return startLoadTask(mask, context, false, handler, true, false, showProgress);
	}

	public boolean load(Context context) {
		return startLoadTask(-2, context, false, null, true, false, false);
	}
	
	public boolean forceLoad(Context context) {
		return startLoadTask(-1, context, false, null, false, true, false);
	}
	
	/**
	 * Returns false, starting nothing, when no live callbacks are bound and overrideBinding is
	 * false. A running loader passes on its dirty-items acceptance, which is ORed in, and its
	 * handler, which replaces the caller's. It is then cancelled before the new loader is posted.
	 * For example, a running loader that accepts dirty items plus a request with false produces a
	 * loader that accepts them.
	 */
	private boolean startLoadTask(int mask, Context context, boolean acceptDirtyItems, Handler handler,
			boolean fullUpdate, boolean overrideBinding, boolean showProgress) {
		synchronized (lock) {
			if (overrideBinding || (callbacks != null && callbacks.get() != null)) {

				if (currentLoader != null) {
					acceptDirtyItems = acceptDirtyItems || currentLoader.acceptsDirtyItems();

					if (currentLoader.getHandler() != null) {
						handler = currentLoader.getHandler();
					}

					currentLoader.cancel();
				}

				currentLoader = createLoader(mask, context, acceptDirtyItems, handler, fullUpdate);
				BackgroundRunner.postTask(currentLoader);
				return true;
			}
		}

		return false;
	}

	/**
	 * Matches the loader's context by identity. It cancels the loader but leaves currentLoader
	 * set.
	 */
	public boolean cancelLoadFor(Context context) {
		synchronized (lock) {
			if (currentLoader != null && context == currentLoader.getContext()) {
				currentLoader.cancel();
				return true;
			}
		}

		return false;
	}

	public boolean isLoading() {
		synchronized (lock) {
			return currentLoader != null;
		}
	}

	protected abstract LoadTask createLoader(int mask, Context context, boolean acceptDirtyItems, Handler handler,
			boolean fullUpdate);

	protected abstract PendingTask createTask(int what, String[] params);
	
	public abstract void bindItem(Context context, LaunchableItem item);

	public abstract void onIntentReceived(Intent intent);

	public abstract LaunchableItem findItemByComponent(ComponentName component);
	
	public abstract int getItemCount();

	public abstract ArrayList<LaunchableItem> getAllItems();

	public ArrayList<LaunchableItem> getAllApps() {
		return getAllItems();
	}

	/**
	 * The apps search may show: all of them, hidden ones too (getItems).
	 */
	public ArrayList<LaunchableItem> getAppsForSearch() {
		return getItems();
	}

	/**
	 * Whether the Lazy Swipe app (com.lazyswipe) has its swipe on, as last read by connectLazySwipe.
	 */
	public volatile boolean lazySwipeEnabled;
	private volatile boolean lazySwipeConnected;

	public boolean isLazySwipeConnected() {
		return lazySwipeConnected;
	}

	/**
	 * Reads the Lazy Swipe app's state through its provider; without the app it stays off.
	 */
	public void connectLazySwipe(App app) {
		// Marked connected before the query, so it stays true even when the query fails.
		lazySwipeConnected = true;
		Cursor cursor = null;
		try {
			cursor = app.getContentResolver().query(Uri.parse("content://com.lazyswipe/public_pref/is_lazy_enabled"),
					null, null, null, null);
			// Enabled only when a first row exists and its "value" column holds the string "1".
			// Any exception leaves it false.
			lazySwipeEnabled = cursor != null && cursor.moveToNext()
					&& "1".equals(cursor.getString(cursor.getColumnIndex("value")));
		} catch (Throwable e) {
			lazySwipeEnabled = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * handleIntent and launch both forward unchanged to onIntentReceived.
	 */
	public void handleIntent(Intent intent) {
		onIntentReceived(intent);
	}

	public void launch(Intent intent) {
		onIntentReceived(intent);
	}

	/**
	 * Redraws the folder icons of the bound launcher, if any.
	 */
	public void refreshFolders() {
		LauncherCallbacks callbacks = this.callbacks == null ? null : this.callbacks.get();
		if (callbacks != null && callbacks.getLauncher() != null) {
			FolderHelper.refreshFolderIcons(callbacks.getLauncher());
		}
	}

	public abstract LaunchableItem findItemByIntent(Intent appIntent);

	public abstract ArrayList<LaunchableItem> getCachedItems();

	public abstract int getVersion();

	public abstract Uri getContentUri();

}
