package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A store page listing online items of type T page by page in a list (layout jb): the first page
 * loads under the loading cover, later ones as the list nears its end.
 */
public abstract class BaseThemeListFragment<T> extends BaseLoadingFragment implements ColorChangeListener {

    protected ItemAdapter<T> adapter;
    protected ListView listView;
    protected int page = 1;
    protected int pageCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.d2);
        adapter = createAdapter(context);
        listView.setOnScrollListener(createScrollListener());
        listView.setAdapter((ListAdapter) adapter);
        return rootView;
    }

    protected abstract ItemAdapter<T> createAdapter(Context context);

    protected AbsListView.OnScrollListener createScrollListener() {
        return new ScrollListenerBase(this, adapter) {
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.jb;
    }

    /** Request type of the page's store list. */
    protected String getRequestKey() {
        return getTitle();
    }

    /** The page's title; the store list pages name their request type instead. */
    @Override
    public String getTitle() {
        return null;
    }

    /** Answers of requestPage: what 11 carries a page in obj, what 12 tells of a failure. */
    protected android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 11) {
                onPageLoaded(msg);
            } else if (msg.what == 12) {
                onLoadError();
            }
        }
    };

    /** Asks the server for page; the answer goes to applyPage. */
    protected void requestPage() {
        voteHelper.requestPage(getRequestKey(), page, handler);
    }

    /** Loads the list again from its first page. */
    protected void loadMoreRefresh() {
        page = 1;
        pageCount = 1;
        listView.setVisibility(View.VISIBLE);
        lazyLoad();
    }

    /** Asks for the next page unless one is loading or the last one has come. */
    @Override
    public void lazyLoad() {
        if (!loading && page <= pageCount) {
            loading = true;
            if (page == 1) {
                startLoading();
            }
            requestPage();
        }
    }

    /**
     * Takes a page of the answer: hides the loading cover and moves on to the next page. Returns
     * whether the subclass handled paging itself (false here).
     */
    protected boolean applyPage(ItemListResponse<T> response) {
        loadingView.hideLoading();
        loading = false;
        adapter.addPage(response);
        page++;
        if (response != null && response.pageCount > 0) {
            pageCount = response.pageCount;
        }
        return false;
    }

    /** A page came in; msg.obj is its ItemListResponse. */
    @SuppressWarnings("unchecked")
    protected void onPageLoaded(android.os.Message msg) {
        applyPage((ItemListResponse<T>) msg.obj);
    }

    /** The page could not be loaded: the loading cover shows the error and its retry button. */
    protected void onLoadError() {
        loading = false;
        loadingView.showError();
    }

    /** The page left the screen. */
    public void onPageHidden() {
    }
}
