/*
 * Loads a whole item list on a background thread and shows it in a RecyclerView through a
 * RecyclerCacheAdapter. All control goes through handler: message 0 starts a load if none is
 * running and gives it a new generation number, and message 1 delivers the result, hides the
 * loading view and clears loading. Generation numbers let restartLoading abandon a load in flight,
 * so its late result is ignored. onCreate must run before onCreateView, because the adapter is
 * built from the stored context.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.LayoutManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.base.ui.LoadingView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.OnScrollListener;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Base fragment with loading-loaded item list using recyclerview
 */
public abstract class BaseRecyclerFragment<T extends PlazaItemSource> extends LazyFragment {
    protected Activity activity;
    protected Context context;
    protected View rootView;

    protected RecyclerView recyclerView;
    protected LoadingView loadingView;
    protected RecyclerCacheAdapter<T> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = findRecyclerView();
        recyclerView.setLayoutManager(createLayoutManager());

        ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        adapter = createAdapter(context);
        adapter.setRecyclerView(recyclerView);
        adapter.setHeaderView(createHeaderView(inflater));
        adapter.setFooterView(createFooterView(inflater));
        recyclerView.setOnScrollListener(createScrollListener());
        recyclerView.setAdapter(adapter);
        // loadingView is used by handler message 0, so it must be set before lazyLoad runs.
        initLoadingView();
        return rootView;
    }

    protected RecyclerView findRecyclerView() {
        return (RecyclerView)rootView.findViewById(R.id.d2);
    }

    protected ItemDecoration createItemDecoration() {
        return null;
    }

    protected View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    protected View createFooterView(LayoutInflater inflater) {
        return null;
    }

    protected abstract LayoutManager createLayoutManager();

    protected int getLayoutResId() {
        return R.layout.j0;
    }

    protected abstract RecyclerCacheAdapter<T> createAdapter(Context context);

    @Override
    public void lazyLoad() {
        // Posting the start instead of loading directly keeps every state change inside
        // handleMessage.
        handler.sendEmptyMessage(0);
    }

    /** 
     * Cancels any pending load and starts loading the items again.
     */
    protected void restartLoading() {
        // A queued start is dropped first. Message 1 then has arg1 0 and no list, so it ends a
        // running load, and the new message 0 starts a fresh generation. The abandoned thread's
        // result later carries an older generation and is ignored.
        handler.removeMessages(0);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(0); 
    }

    protected void refreshAdapter() {
        if (adapter != null) adapter.refresh();
    }

    protected void initLoadingView() {
        loadingView = (LoadingView)rootView.findViewById(R.id.wf);
        loadingView.initialize();
    }

    /** Return items to be displayed here */
    protected abstract List<T> loadItems();

    /**
     * Set while a load thread runs, so a start message that arrives meanwhile is ignored.
     */
    boolean loading = false;
    /**
     * Incremented for each load that starts, so generations begin at 1 and arg1 0 never matches a
     * real result.
     */
    int loadGeneration = 0;
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    if (!loading) {
                        loading = true;
                        // The generation is captured before the thread starts, so its result can
                        // be told apart from loads started later.
                        final int generation = ++loadGeneration;
                        loadingView.showLoading();
                        new Thread() {
                            @Override
                            public void run() {
                                List<T> result = loadItems();
                                Message message = LauncherUtils.obtainMessage(handler, 1, null, result);
                                message.arg1 = generation;
                                handler.sendMessage(message);
                            }
                        }.start();
                    }
                    break;
                case 1:
                    // A result that arrives when no load is marked as running, or that comes from an
                    // earlier load than the current one, is ignored.
                    if (loading && (msg.arg1 == 0 || msg.arg1 == loadGeneration)) {
                        @SuppressWarnings("unchecked")
                        List<T> result = (List<T>)msg.obj;
                        // A null list comes from restartLoading's message or from loadItems
                        // returning null; the loading view is hidden in both cases.
                        if (result != null) {
                            onItemsLoaded(result);
                        }
                        loadingView.hideLoading();
                        loading = false;
                    }
                    break;
            }
        }
    };

    /**
     * Called from handler after a load. It replaces the adapter's items and then refreshes the
     * adapter.
     */
    public void onItemsLoaded(List<T> result) {
        if (adapter != null) {
            adapter.setItems(result);
        }
        refreshAdapter();
    }

    @Override
    public void refreshVisibleItems() {
        if (adapter != null && recyclerView == null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) adapter.release();
    }

    protected OnScrollListener createScrollListener() {
        return new RecyclerScrollListener(this);
    }
}
