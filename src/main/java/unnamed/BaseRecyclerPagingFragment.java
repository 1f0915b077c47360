/*
 * Paged counterpart of the list fragment for a RecyclerView, with an added SendWallpaperCircle
 * tinted by the selected color. Pages are requested through voteHelper using getTitle and
 * getRequestKey. Replies reach handler as code 11 or 12, and onPageLoaded or onLoadError then
 * update page, pageCount and loading. PagingScrollListener sets pendingLoad while the user scrolls
 * down with an accepted layout manager and calls lazyLoad when the scroll state changes.
 * resetPaging restarts at page 1 and discards the reply of any request still in flight.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.LayoutManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norbelor.launcher.component.themes.wallpaper.component.SendWallpaperCircle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.OnScrollListener;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class BaseRecyclerPagingFragment<T extends OnlineItem> extends BaseLoadingFragment {

    protected RecyclerPagingAdapter<T> adapter;
    protected RecyclerView recyclerView;

    protected ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void onItemSelected(int color) {
        if (wallpaperCircle != null) {
            wallpaperCircle.setColor(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates rootView and runs initViews, so loadingView and loadMoreView are ready
        // here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = (RecyclerView)view.findViewById(R.id.d2);

        DrawingCacheHelper.setLayerType(recyclerView, View.LAYER_TYPE_HARDWARE);

        ItemDecoration itemDecoration = createItemDecoration();

        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        // The adapter is built from the context stored in onCreate.
        adapter = createAdapter(context);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setOnScrollListener(createScrollListener());
        adapter.setHeaderView(createHeaderView(inflater));
        adapter.setFooterView(createFooterView(inflater));
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        wallpaperContainer = view.findViewById(R.id.a36);
        wallpaperCircle = (SendWallpaperCircle) wallpaperContainer.findViewById(R.id.a38);
        // The starting color is the intent's SKIN extra, and falls back to R.color.bk when the
        // intent or the extra is absent.
        onItemSelected(
                activity.getIntent() != null && activity.getIntent().hasExtra("SKIN") ?
                        activity.getIntent().getIntExtra("SKIN", getResources().getColor(R.color.bk)) :
                            getResources().getColor(R.color.bk));
        return view;
    }

    protected abstract RecyclerPagingAdapter<T> createAdapter(Context context);

    /** The page's store request type, which is its title; a page without one is named by its request key. */
    @Override
    public String getTitle() {
        return getRequestType() != null ? getRequestType() : getRequestKey();
    }

    public String getRequestType() {
        return null;
    }

    /**
     * Checked on each downward scroll; returning false keeps pendingLoad off, so scrolling never
     * starts a page load for that layout manager.
     */
    protected abstract boolean acceptsLayoutManager(LayoutManager layoutManager);

    protected abstract LayoutManager createLayoutManager();

    protected View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    protected View createFooterView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.jp;
    }

    protected OnScrollListener createScrollListener() {
        return new PagingScrollListener(this);
    }

    /**
     * Set by PagingScrollListener after a downward scroll and read on the next scroll state
     * change.
     */
    boolean pendingLoad;

    protected boolean hasLoadedOnce = false;

    /**
     * Starts again from page 1 with the full loading view. The reply of a request still in flight
     * is dropped when it arrives.
     */
    protected void resetPaging() {
        // For example, a reset during a load sets staleReplies to 1, so the next reply of either
        // code is dropped instead of being added to the cleared adapter.
        if (loading) {
            staleReplies++;
            loading = false;
        }
        hasLoadedOnce = false;
        page = 1;
        pageCount = 1;
        pageSize = 1;

        if (adapter != null) {
            adapter.clearItems();
        }

        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // This version has no hasMorePages hook, so loading stops once page passes the last
        // pageCount reported.
        if ((page <= pageCount
                && !loading)) {
            loading = true;
            if (hasLoadedOnce) {
                showLoadMore();
            } else {
                startLoading();
            }
            loadPage();
        }
    }

    protected void loadPage() {
        voteHelper.requestPage(getTitle(), page, handler, getRequestKey());
    }

    protected String getRequestKey() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadMoreView = rootView.findViewById(R.id.a2q);
        ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.a35);
        progressBar.setIndeterminateDrawable(new ArcSpinnerDrawable(context));
    }

    private void showLoadMore() {
        loadingView.hideLoading();
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    protected int page = 1;
    protected int pageCount = 1;
    protected int pageSize = 1;

    private View wallpaperContainer;
    private SendWallpaperCircle wallpaperCircle;
    private int staleReplies;
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity is gone or finishing are dropped without
            // touching views.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 11:
                    if (staleReplies > 0) {
                        staleReplies--;
                        break;
                    }
                    onPageLoaded(msg);
                    break;
                case 12:
                    if (staleReplies > 0) {
                        staleReplies--;
                        break;
                    }
                    onLoadError();
                    break;
            }
        }
    };

    /**
     * The base applyPage returns false, so each reply advances page and clears loading. A subclass
     * that returns true must update them itself.
     */
    protected void onPageLoaded(Message msg) {
        if (msg.obj instanceof PageResult
                && applyPage((PageResult) msg.obj)) {
            ;
        } else {
            ++page;
            loading = false;
            hasLoadedOnce = true;
        }
    }

    protected void onLoadError() {
        // The first load fails onto the full error view with its retry button, while later
        // failures keep the list and show a toast. page is unchanged, so a retry asks for the same
        // page.
        if (!hasLoadedOnce) {
            loadingView.showError();
        } else {
            loadingView.hideLoading();
            ToastUtils.showToast(activity, R.string.l6);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
        loading = false;
    }

    /**
     * The pageCount and pageSize stored here bound the next lazyLoad calls.
     */
    protected boolean applyPage(PageResult<T> page) {
        loadingView.hideLoading();
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
        adapter.setPage(page);
        pageCount = page.pageCount;
        pageSize = page.pageSize;
        return false;
    }

    private View loadMoreView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) adapter.release();
    }
}
