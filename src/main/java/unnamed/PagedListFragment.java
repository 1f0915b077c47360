/*
 * Shows a two-column staggered grid of media items fetched one page at a time. lazyLoad starts a
 * thread that fetches the current page and posts the result or a failure to the handler, which
 * appends items, advances page and swaps the loading views. A full-screen loading view covers the
 * list until the first page arrives; later pages show a footer instead, and ScrollLoadListener
 * calls lazyLoad near the end of the list. Clicking an item opens the MediaItem stored in its
 * view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norbelor.launcher.component.themes.base.ui.OnlineLoadingView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.StaggeredGridLayoutManager;

import org.json.JSONException;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class PagedListFragment extends LazyFragment implements View.OnClickListener {
    /**
     * lazyLoad stops once page passes totalPage; totalPage starts at 1 so the first request always
     * runs, and each loaded page replaces it with its reported total.
     */
    private int totalPage = 1;
    private int startPage = 1;
    private static String category;
    private boolean cacheable;
    /**
     * Blocks overlapping requests from scrolling or retry; cleared by the success and failure
     * messages.
     */
    boolean isLoading = false;
    /**
     * Set after the first successful page; it chooses between full-screen and footer-only loading
     * and error displays.
     */
    boolean dataLoaded = false;
    int page = 1;
    RecyclerView recyclerView;
    private View footerView;
    ThemeAdapter adapter;
    private ViewGroup container;
    private OnlineLoadingView loadingView;
    /**
     * Each request captures this value, and a success message is applied only while its arg1 still
     * matches.
     */
    int requestId = 1;
    /**
     * Buffer for the first visible position of each of the two spans, refilled by the item
     * decoration.
     */
    int[] spanPositions = new int[2];

    public PagedListFragment() {
    }

    public PagedListFragment(String category, boolean cacheable) {
        this.category = category;
        this.cacheable = cacheable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is replaced by its inner view, which then hosts the list, the footer
        // and the loading view.
        this.container = (ViewGroup) inflater.inflate(R.layout.e0, container, false);
        this.container = (ViewGroup) this.container.findViewById(R.id.gl);
        recyclerView = (RecyclerView) this.container.findViewById(R.id.d2);
        addLoadingViews();
        adapter = new ThemeAdapter(getActivity());
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL. No adapter
        // is set yet; showList attaches it after the first page.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        adapter.setOnClickListener(this);
        recyclerView.setOnScrollListener(new ScrollLoadListener(this, adapter));
        final int firstRowTop = ThemeResources.dipToPixels(getActivity(), 10);
        final int rowGap = ThemeResources.dipToPixels(getActivity(), 8);
        final int columnGap = ThemeResources.dipToPixels(getActivity(), 8);
        // Items first visible in either column get 10 dp of top space and the rest 8 dp; 4 dp on
        // each side gives 8 dp between neighbouring columns.
        recyclerView.addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(spanPositions);
                if ((parent.getChildAdapterPosition(view) == spanPositions[0]) || (parent.getChildAdapterPosition(view) == spanPositions[1])) {
                    outRect.top = firstRowTop;
                } else {
                    outRect.top = rowGap;
                }
                outRect.left = columnGap / 2;
                outRect.right = columnGap / 2;
            }
        });
        return this.container;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
        // Message 3 makes the adapter rebind its current items.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onUnload() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.release();
        }
        if (recyclerView != null) {
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(null);
        }
    }

    private void addLoadingViews() {
        // Inflated against container to get RelativeLayout params, then pinned to the bottom of
        // the parent and of the list.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ja, container, false);
        RelativeLayout.LayoutParams footerParams = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        footerParams.addRule(RelativeLayout.ALIGN_BOTTOM, recyclerView.getId());
        container.addView(footerView);

        loadingView =
                (OnlineLoadingView) LayoutInflater.from(getActivity()).inflate(R.layout.jc, null);
        loadingView.setBackgroundColor(0xffeeeeee);
        loadingView.setupViews();
        // Retry reruns lazyLoad for the same page, because a failure never advances page.
        loadingView.setButtonClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                PagedListFragment.this.lazyLoad();
            }
        });
        ProgressBar progressBar = (ProgressBar) container.findViewById(R.id.a35);
        progressBar.setIndeterminateDrawable(new ArcSpinnerDrawable(getActivity()));
        // Added last, so it covers the list and the footer.
        container.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void lazyLoad() {
        // Returns when every page has been fetched or a request is already running.
        if (page > totalPage || isLoading) {
            return;
        }
        isLoading = true;
        // With items already listed only the footer appears; before the first page the full-screen
        // view shows its spinner.
        if (dataLoaded) {
            showLoading();
        } else {
            hideLoading();
        }
        Runnable requestFeeds = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Captured before the fetch so the handler can compare it with the current
                // requestId when the result arrives.
                int r = requestId;
                try {
                    // Runs on the worker thread; a null page and a JSON parse error both fall
                    // through to failure message 2.
                    MediaPage mediaPage = FeedfallHelper.fetchMediaPage(getActivity(), 2, ThemeResources.dipToPixels(getActivity(), 120), page);
                    if (mediaPage != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = r;
                        msg.obj = mediaPage;
                        handler.sendMessage(msg);
                        return;
                    }
                } catch (JSONException e) {
                }
                handler.sendEmptyMessage(2);
            }
        };
        new Thread(requestFeeds).start();
    }

    private void showLoading() {
        loadingView.hide();
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        loadingView.showLoading();
    }

    ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getHostContext() {
            return getActivity();
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 success, 2 failure, 3 rebind, 4 and 5 show the list, 6 put a loaded bitmap
            // into a view.
            switch (msg.what) {
                case 1://success
                    if (msg.arg1 == requestId) {
                        // isLoading is cleared before onPageLoaded so showList passes its
                        // isLoading check and attaches the adapter; page advances only after a
                        // success.
                        isLoading = false;
                        dataLoaded = true;
                        if (msg.obj instanceof MediaPage) {
                            MediaPage mediaPage = (MediaPage) msg.obj;
                            onPageLoaded(mediaPage);
                        }
                        page ++;
                    }
                    break;
                case 2: // fail
                    // page is not advanced, so the next lazyLoad retries the same page.
                    onLoadFailed();
                    isLoading = false;
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    showList();
                    break;
                case 5:
                    showList();
                    break;
                case 6:
                    ViewBitmapRequest request = (ViewBitmapRequest) msg.obj;
                    //ensure this view is still showing the requested source
                    if (request.getSourceName().equals(request.view.getTag())) {
                        ((ImageView) request.view).setImageBitmap(request.bitmap);
                        ((ImageView) request.view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A failure before any data shows the error view with its retry button; later failures hide
     * the overlay and show a toast, keeping the loaded items. The footer is hidden in both cases.
     */
    protected void onLoadFailed() {
        if (!dataLoaded) {
            loadingView.showError();
        } else {
            loadingView.hide();
            if (getActivity() != null) {
                ToastUtils.showToast(getActivity(), R.string.l6);
            }
        }
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    protected void onPageLoaded(MediaPage mediaPage) {
        adapter.addItems(mediaPage.items);
        this.totalPage = mediaPage.getTotalPage();
        showList();
    }

    /**
     * On the first call the loading view is still up, so it is hidden and the adapter attached;
     * later calls only hide the footer. While a request is running with the loading view up,
     * nothing changes.
     */
    final void showList() {
        if (loadingView.isShowing()) {
            if (isLoading) {
                return;
            }
            loadingView.hide();
            recyclerView.setAdapter(adapter);
        }
        if (footerView  != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the MediaItem set by ThemeViewHolder.bind; views with any other tag are
        // ignored.
        if (v.getTag() != null && v.getTag() instanceof MediaItem) {
            ((MediaItem) v.getTag()).open(getActivity(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
