/*
 * Shows paged online items in a ListView by fetching one page at a time through voteHelper and
 * handing each reply to the grid adapter. lazyLoad starts a request only when none is running and
 * page does not exceed pageCount, or when a subclass reports more pages. The handler sends reply
 * code 11 to onPageLoaded and code 12 to onLoadError, and both clear loading so a later scroll can
 * ask again. ListScrollListener calls lazyLoad near the end of the list, and resetPaging starts
 * over from page 1.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class BaseListPagingFragment<T extends OnlineItem> extends BaseLoadingFragment {

    protected BaseGridAdapter<T> adapter;
    protected ListView listView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) adapter.release();
        if (listView != null) {
            listView.removeAllViewsInLayout();
            listView.setAdapter(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView has already inflated rootView and run initViews, so the list can be
        // looked up here.
        listView = findListView();

        View headerView  = createHeaderView(inflater);
        // Headers and footers are added before setAdapter, which older ListView versions require.
        if (headerView != null) {
            listView.addHeaderView(headerView, null, false);
        }

        View footerView  = createFooterView(inflater);
        if (footerView != null) {
            listView.addFooterView(footerView, null, false);
        }

        // The adapter must exist before createScrollListener runs, because ListScrollListener
        // keeps the adapter reference it is given at construction.
        adapter = createAdapter(context);
        adapter.setListView(listView);
        listView.setOnScrollListener(createScrollListener());
        listView.setAdapter(adapter);
        return rootView;
    }

    protected AbsListView.OnScrollListener createScrollListener() {
        return new ListScrollListener(this, adapter);
    }

    protected abstract BaseGridAdapter<T> createAdapter(Context context);

    protected View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    protected View createFooterView(LayoutInflater inflater) {
        return null;
    }

    protected ListView findListView() {
        return (ListView)rootView.findViewById(R.id.d2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.jb;
    }

    /**
     * Stays false until the first page reply is handled. It chooses between the full loading view
     * and the load-more row, and between the error view and a toast on failure.
     */
    protected boolean hasLoadedOnce = false;

    /**
     * Starts again from page 1 with the full loading view, since hasLoadedOnce is false. The reply
     * of a request still in flight is dropped when it arrives.
     */
    protected void resetPaging() {
        // Counting a stale reply lets the handler drop the old request's answer. For example,
        // resetting during a load sets staleReplies to 1, so the next reply of either code is
        // discarded instead of reaching the cleared adapter.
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

        // With loading cleared and page back at 1 of 1, this call always passes its guard and
        // requests page 1.
        lazyLoad();
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
    }
    
    @Override
    public void refreshVisibleItems() {
        super.refreshVisibleItems();
        if (adapter != null) {
            if (listView != null) {
                adapter.rebindVisibleRange(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
            }
        }
    }

    @Override
    public void lazyLoad() {
        // page and pageCount both start at 1, so the first request always passes. After a reply
        // reports pageCount 3, pages 2 and 3 follow, and page 4 stops further requests unless
        // hasMorePages returns true.
        if ((page <= pageCount || hasMorePages())
                && !loading) {
            loading = true;
            if (hasLoadedOnce) {
                showLoadMore();
            } else {
                startLoading();
            }
            requestPage();
        }
    }

    protected boolean hasMorePages() {
        return false;
    }

    protected void requestPage() {
        loadPage(handler);
    }

    protected String getRequestKey() {
        return null;
    }

    /**
     * The reply is expected on handler, which acts only on codes 11 and 12.
     */
    protected void loadPage(Handler handler) {
        voteHelper.requestPage(getTitle(), page, handler, getRequestKey());
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadMoreView = rootView.findViewById(R.id.a2q);
        ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.a35);
        progressBar.setIndeterminateDrawable(new ArcSpinnerDrawable(context));
    }

    /**
     * The full loading view is hidden first, so only the smaller load-more row shows while a later
     * page loads.
     */
    private void showLoadMore() {
        loadingView.hideLoading();
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    protected int page = 1;
    protected int pageCount = 1;
    protected int pageSize = 1;
    private int staleReplies;

    /**
     * Replies are dropped once the activity is gone or finishing, so no view is touched after
     * that.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
     * A subclass applyPage that returns true leaves page, loading and hasLoadedOnce for itself to
     * update. The base applyPage returns false, so by default each reply advances page and frees
     * the next request; a message whose obj is not a PageResult also advances page.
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
        // page is not advanced, so a retry asks for the same page again.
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
     * The pageCount and pageSize copied here bound the next lazyLoad calls.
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
}
