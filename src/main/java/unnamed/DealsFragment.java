/*
 * Shows a paged list of deals, loading one page at a time as the user nears the end of the list or
 * presses retry. lazyLoad starts a DealsLoadTask, whose callback parses the response and posts to
 * DealsHandler. The handler updates loading, loadedOnce and nextPage, then calls onDealsLoaded or
 * showError. Those fields, requestId, itemCount and seenIds are package-private so the handler,
 * task and callback can share them. Download events only refresh the adapter, or show a toast on
 * failure.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norbelor.launcher.component.themes.base.ui.OnlineLoadingView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DealsFragment extends LazyFragment implements DownloadListener, View.OnClickListener {
    /**
     * Static, so the path is resolved once when the class loads and is shared by every instance.
     */
    public static final String imageDir = StoragePaths.getAppCacheDir().getAbsolutePath() + "/img/deal";
    /**
     * Set before a request starts and cleared by DealsHandler on success or failure; while it is
     * true, lazyLoad ignores further calls.
     */
    boolean loading = false;
    boolean loadedOnce = false;
    /**
     * One-based number of the page to request next; it advances only after a success whose request
     * id matches.
     */
    int nextPage = 1;
    /**
     * Starts at 1 so the first lazyLoad proceeds, then is replaced by the server's total after
     * each load. A total of 0 stops further loads, since nextPage then exceeds it.
     */
    private int totalPages = 1;
    private int pageStep = 1;
    /**
     * Tag sent with each request; DealsHandler ignores success messages whose tag differs.
     */
    int requestId = 1;
    private ViewGroup rootView;
    private ListView listView;
    private OnlineLoadingView loadingView;
    private View emptyView;
    ImageGridAdapter adapter;
    /**
     * Running total of deals received, passed to parseDeals as its start position.
     */
    int itemCount = 0;
    /**
     * Ids already shown across pages. parseDeals both reads and extends this set, so a deal seen
     * earlier is not added again.
     */
    Set<Long> seenIds = new HashSet<Long>();
    ContextHandler handler = new DealsHandler(this);
    private BitmapLoader loader;
    /**
     * Deals given at construction. parseDeals puts any whose ids are not yet in seenIds ahead of a
     * page's results, so each appears once, on the first page that loads.
     */
    List<Deal> initialDeals;

    public DealsFragment() {
    }

    public DealsFragment(List<Deal> deals) {
        initialDeals = deals;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.db, container, false);
        // The inflated layout is replaced by its inner container, which becomes the parent for the
        // list and for the overlays added in setupLoadingViews.
        rootView = (ViewGroup) rootView.findViewById(R.id.gl);

        listView = (ListView)rootView.findViewById(R.id.d2);
        // Must run after listView is found, because the bottom view's layout rule refers to the
        // list's id.
        setupLoadingViews();
        adapter = new ImageGridAdapter(getActivity());
        adapter.setListView(listView);
        adapter.setItemClickListener(this);
        listView.setOnScrollListener(new DealsScrollListener(this, adapter));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = ImageLoaders.create(getActivity(), imageDir, new DealsLoadListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaders.release(loader);
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
        // Message 3 only makes DealsHandler refresh the adapter.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (adapter != null) {
            adapter.destroy();
        }

        if (listView != null) {
            listView.removeAllViewsInLayout();
            listView.setAdapter(null);
        }
    }

    private void setupLoadingViews() {
        // Inflated against rootView to obtain RelativeLayout params, then pinned to the bottom of
        // the list.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.ja, rootView, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, listView.getId());
        rootView.addView(emptyView);

        // A full-size overlay added last so it covers the list; its button calls lazyLoad through
        // LoadMoreListener.
        loadingView = (OnlineLoadingView) LayoutInflater.from(getActivity()).inflate(R.layout.jc, null);
        loadingView.setBackgroundColor(0xffeeeeee);
        loadingView.init();
        loadingView.setButtonClickListener(new LoadMoreListener(this));

        ((ProgressBar)rootView.findViewById(R.id.a35)).setIndeterminateDrawable(new ArcSpinnerDrawable(getActivity()));
        rootView.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void lazyLoad() {
        // Returns without loading once every known page has been fetched, or while a request is
        // outstanding.
        if (nextPage > totalPages) return;
        if (loading) return;

        loading = true;

        // Before the first successful load, hideLoading starts the full-screen overlay; afterwards
        // showLoading dismisses the overlay and shows the bottom view instead.
        if (loadedOnce) {
            showLoading();
        } else {
            hideLoading();
        }

        DealsLoadTask task = new DealsLoadTask(this);
        // run() is called directly, so the request is issued from the calling thread and the
        // result arrives through DealsPageCallback.
        task.run();
    }

    private void showLoading() {
        loadingView.dismiss();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        loadingView.startLoading();
    }

    /**
     * A failure on the first load puts the overlay into its failure state. Later failures dismiss
     * the overlay and show a toast, since the list already has content. In both cases the bottom
     * view is hidden.
     */
    protected void showError() {
        if (!loadedOnce) {
            loadingView.showFailure();
        } else {
            loadingView.dismiss();
            if (getActivity() != null) {
                ToastUtils.show(getActivity(), R.string.l6);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void onDealsLoaded(DealsPage page) {
        // totalPages is taken from every page, so the server can extend or shorten paging as
        // loading goes on.
        adapter.setData(page);
        totalPages = page.getTotalPages();
        updateList();
    }

    final void updateList() {
        // The adapter is attached only when this call dismisses the overlay, which happens after
        // the first load. Later pages reach the list only through the adapter's data.
        if (loadingView.isShowing()) {
            if (loading) {
                return;
            }

            loadingView.dismiss();
            listView.setAdapter(adapter);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a Deal respond, and a deal without a click URL is ignored.
        if (v.getTag() != null && (v.getTag() instanceof Deal)) {
            Deal deal = (Deal) v.getTag();
            if (!TextUtils.isEmpty(deal.clickUrl)) {
                ExternalLinks.openInBrowser(getActivity(), deal.clickUrl);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onQueued(String id) {

    }

    @Override
    public void onStart(String id) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(String id) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete(String id) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInstalled(String id) {

    }

    @Override
    public void onFailed(String id, int errorCode) {
        int msgId;
        // Codes 1 and 5 share one message, codes 2 and 3 share another, code 7 has its own, and
        // every other code uses the fallback.
        switch (errorCode) {
            case 1:
            case 5:
                msgId = R.string.hs;
                break;
            case 2:
            case 3:
                msgId = R.string.hp;
                break;
            case 7:
                msgId = R.string.ht;
                break;
            default:
                msgId = R.string.hn;
                break;
        }

        // Skipped once the fragment is detached, which also skips the adapter refresh.
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), msgId);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProgress(String id, int percent) {

    }
}
