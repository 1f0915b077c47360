/*
 * Base activity that fills a paged scroll view with item views in batches. Subclasses supply the
 * views and setup steps, and onCreate runs them in a fixed order: layout, adapter, listeners,
 * pager, overlay. Loading is driven through uiHandler: message 1 calls onPagesReady, and message 2
 * appends one page from nextIndex and reschedules itself. The view's draw observer restarts
 * loading whenever the view is idle with items left. state stops the loop once the activity is
 * destroyed.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.choiceapps.appsview.PagedAppsScrollView;
import com.norbelor.launcher.ui.components.ScreenIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import android.content.Context;
import android.view.WindowManager;

public abstract class PagedAppsActivity extends BaseActivity
{
    /**
     * 0 before onCreate, 1 while created, 2 after onDestroy; loadNextPage works only at 1.
     */
    protected int state;
    /**
     * Index in items of the next item that has no view yet.
     */
    protected int nextIndex;
    public ArrayList<LaunchableItem> items;
    protected ContextHandler uiHandler;
    
    public PagedAppsActivity() {
        this.state = 0;
        this.nextIndex = 0;
        this.uiHandler = new ContextHandler() {
            @Override
            protected Context getContext() {
                return PagedAppsActivity.this;
            }
            
            @Override
            public void handleMessage(final Message message) {
                // Other codes go to onOtherMessage, which subclasses may override.
                switch (message.what) {
                    case 1: {
                        PagedAppsActivity.this.onPagesReady();
                        break;
                    }
                    case 2: {
                        PagedAppsActivity.this.loadNextPage();
                        break;
                    }
                    default: {
                        PagedAppsActivity.this.onOtherMessage(message);
                        break;
                    }
                }
            }
        };
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.state = 1;
        this.initLayout();
        this.initAdapter();
        this.initListeners();
        this.initPager();
        this.initOverlay();
        // Each draw notification resends message 2 when the view is idle and items remain,
        // resuming loading that paused while busy.
        this.getPagedView().setDrawObserver(new Observer() {
            @Override
            public void update(final Observable observable, final Object o) {
                if (!PagedAppsActivity.this.getPagedView().isBusy() && PagedAppsActivity.this.items != null && PagedAppsActivity.this.nextIndex < PagedAppsActivity.this.items.size()) {
                    PagedAppsActivity.this.uiHandler.sendEmptyMessage(2);
                }
            }
        });
        WindowUtils.setupWindow(this.getWindow());
        if (LauncherPrefs.isSupported() || LauncherPrefs.isUnavailable()) {
            // translucent status bar
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.state = 2;
    }
    
    /**
     * On supported devices the existing item views are detached from their page cells and
     * repaginated for the new configuration instead of being rebuilt.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LauncherPrefs.isSupportedDevice(this)) {
            this.initAdapter();
            final List<View> allItemViews = new ArrayList<View>();
            for (int i = 0; i < this.getPagedView().getChildCount(); ++i) {
                final View oriChild = this.getPagedView().getChildAt(i);
                if (oriChild instanceof ViewGroup) {
                    final ViewGroup itemCell = (ViewGroup)oriChild;
                    for (int j = 0; j < itemCell.getChildCount(); ++j) {
                        final View data = itemCell.getChildAt(j);
                        allItemViews.add(data);
                    }
                    // Views must leave their old cell before paginate can attach them to a new
                    // parent.
                    itemCell.removeAllViews();
                }
            }
            this.getPagedView().removeAllViews();
            this.initListeners();
            this.initPager();
            this.getPagedView().paginate(allItemViews);
            // The indicator restarts at page 0 with the new page count.
            this.getIndicator().update(4, this.getPagedView().getChildCount(), 0, null);
        }
    }
    
    /**
     * Appends at most getPageSize views per call; e.g. 10 items with page size 4 load as 4, 4, 2,
     * after which nextIndex equals the size and further messages do nothing.
     */
    protected void loadNextPage() {
        if (this.items != null && this.nextIndex < this.items.size() && this.state == 1) {
            if (!this.getPagedView().isBusy()) {
                final List<View> nextPageViews = new ArrayList<View>();
                for (int i = 0; i < this.getPagedView().getPageSize(); ++i) {
                    nextPageViews.add(this.createItemView(this.nextIndex, this.items.get(this.nextIndex)));
                    ++this.nextIndex;
                    if (this.nextIndex >= this.items.size()) {
                        break;
                    }
                }
                this.getPagedView().appendViews(nextPageViews);
                // The 20 ms gap lets the UI draw between batches; a busy view is retried after 500
                // ms instead.
                this.uiHandler.sendEmptyMessageDelayed(2, 20L);
            }
            else {
                this.uiHandler.sendEmptyMessageDelayed(2, 500L);
            }
        }
    }
    
    /**
     * Posts message 1, so onPagesReady runs later through the handler rather than inline.
     */
    public void startLoading() {
        this.uiHandler.sendEmptyMessage(1);
    }
    
    /**
     * Only resets the counter and the screen; it removes no views itself.
     */
    public void resetToFirstPage() {
        this.nextIndex = 0;
        this.getPagedView().setCurrentScreen(0);
        this.loadNextPage();
    }
    
    protected void onOtherMessage(final Message message) {
    }
    
    protected abstract PagedAppsScrollView getPagedView();
    
    protected abstract ScreenIndicator getIndicator();
    
    /**
     * Receives the item's position in items along with the item.
     */
    protected abstract View createItemView(final int index, final LaunchableItem item);
    
    protected abstract void initLayout();
    
    protected abstract void initPager();
    
    protected abstract void initOverlay();
    
    protected abstract void initAdapter();
    
    protected abstract void initListeners();
    
    protected abstract void onPagesReady();
}
