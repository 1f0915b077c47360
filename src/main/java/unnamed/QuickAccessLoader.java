/*
 * Supplies the item list for a quick-access source. When the source needs lazy swipe and it is not
 * enabled yet, it returns a single spinner placeholder and starts a LazySwipeEnableWatcher thread.
 * That thread later messages the handler and clears loading. An empty or null load is replaced by
 * a single fallback item.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.App;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class QuickAccessLoader {
    private Context context;
    ContextHandler handler;
    /**
     * This list is shared by the placeholder and fallback cases. Callers get the same instance,
     * and each later call replaces its contents.
     */
    private ArrayList<QuickAccessItem> items = new ArrayList<QuickAccessItem>(1);
    private QuickAccessItem lazySwipeItem;
    private QuickAccessItem fallbackItem;

    /**
     * Set on the caller's thread by startWatcher and cleared on the watcher thread, hence
     * volatile. While it is true, no further watcher is started.
     */
    volatile boolean loading = false;

    public QuickAccessLoader(Context context, ContextHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public ArrayList<QuickAccessItem> getItems(QuickAccessSource source) {
        final ArrayList<QuickAccessItem> result;

        if (source.needsLazySwipe() && !isLazySwipeEnabled()) {
            items.clear();
            items.add(getLazySwipeItem());
            startWatcher();
            result = items;
        } else {
            result = source.loadItems(context);
            // A null or empty source result becomes the one-item fallback list.
            if (result == null || result.size() == 0) {
                items.clear();
                items.add(getFallbackItem());
                return items;
            }
        }

        return result;
    }

    final boolean isLazySwipeEnabled() {
        final App app = (App) context.getApplicationContext();
        return app.getController().lazySwipeEnabled;
    }

    private void startWatcher() {
        if (loading) {
            return;
        }

        loading = true;
        new LazySwipeEnableWatcher(this).start();
    }

    /**
     * Called by the watcher on each poll; it connects only when the controller reports no
     * connection.
     */
    final void ensureEnabled() {
        final App app = (App) context.getApplicationContext();
        if (!app.getController().isLazySwipeConnected()) {
            app.getController().connectLazySwipe(app);
        }
    }

    private QuickAccessItem getLazySwipeItem() {
        if (lazySwipeItem == null) {
            // Created on first use and cached, so the same spinner drawable is reused for every
            // placeholder.
            lazySwipeItem = new SimpleQuickAccessItem(context.getString(R.string.l2), new SpinnerDrawable(context));
        }
        return lazySwipeItem;
    }

    private QuickAccessItem getFallbackItem() {
        if (fallbackItem == null) {
            fallbackItem = new SimpleQuickAccessItem(context.getString(R.string.t8), null);
        }
        return fallbackItem;
    }
}
