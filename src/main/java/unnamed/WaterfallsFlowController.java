/*
 * Runs a two-column scrolling feed of articles inside a `WaterfallsFlowLayout`. Scrolling reaches
 * `onScrolled` and `onSwitched`, which post messages to `uiHandler` on the UI thread. Near the
 * bottom, `fetchPage` downloads the next page on a new thread and posts the result back, and
 * `addPage` lays its items out below `contentBottom`. Image loads run one at a time on the worker
 * `HandlerThread` and return through `MSG_ON_RES_READY`. Pages far from the viewport are recycled
 * and laid out again when scrolled back to, with `pageRange` tracking which pages are shown.
 * `setCallback` must be called before any load, and `stopWorker` ends the worker thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.widget.waterfallsflow.activity.ArticleDetailActivity;
import com.norbelor.launcher.widget.waterfallsflow.view.WaterfallsFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WaterfallsFlowController implements OnSwitchListener{

    /**
     * Block colors for text-only (mode 3) items, chosen by the item's index within its page.
     * Indexes from 8 up all use the first color.
     */
    public static final int[] BACKGROUND_COLORS = new int[] {
        0xff9959b3, 0xffe1b60b, 0xff31ae64, 0xfff58933, 0xff3b99d9, 0xff93d126, 0xffe64942, 0xfff49fbb
    };

    /**
     * Codes handled by `uiHandler`. The value 3 must stay equal to the code
     * `ImageLoadTask.onReset` sends.
     */
    private static final int MSG_USER_SCROLLED = 1;
    private static final int MSG_FETCH_COMPLETE = 2;
    private static final int MSG_ON_RES_READY = 3;
    private static final int MSG_ON_REVERSE_SCROLLED = 4;
    private static final int MSG_ON_REVERSE_LOAD = 5;
    private static final int MSG_ON_REMOVE_FOOTER = 6;

    private static final int SCROLL_UP = 1;
    private static final int SCROLL_DOWN = 2;

    /**
     * Only idle and settling are tested. Other states just count as a change in `onSwitched`.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private Context context;
    WaterfallsFlowLayout flowLayout;
    WaterfallsCallback callback;

    /**
     * Lowest y reached by any laid-out item. It grows inside `computeLayoutParams` and gives the
     * top of the next page and of the status view.
     */
    private int contentBottom = 0;
    List<WaterfallsPage> pages = new ArrayList<WaterfallsPage>();
    /**
     * Lowest and highest page numbers currently shown. `{MAX_VALUE, -1}` means none. `layoutPage`
     * widens it, and `updateVisiblePages` recomputes it.
     */
    int[] pageRange = new int[] { Integer.MAX_VALUE, -1 };
    /**
     * Set when a fetch starts and cleared on `MSG_FETCH_COMPLETE`, so repeated scroll events start
     * only one fetch at a time.
     */
    boolean loading;
    /**
     * Image loads made while scrolling settles; `onSwitched` posts them once the state leaves
     * settling.
     */
    private List<ImageLoadTask> pendingTasks = new ArrayList<ImageLoadTask>();
    Handler uiHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // When offline, the toast shows at most once per 5 s. Scroll events at 0 ms and
                // 3000 ms give one toast, and another at 6000 ms gives a second.
                case MSG_USER_SCROLLED:
                    if(!loading){
                        if (!NetworkUtils3.isNetworkAvailable(context)) {
                            long current = System.currentTimeMillis();
                            if (current - lastToastTime > 5000) {
                                lastToastTime = current;
                                ToastUtils.show(context, R.string.a__);
                            }
                            return;
                        }
                        loading = true;
                        // The first page uses the callback's start UI; later pages show the status
                        // line under the content.
                        if (pages.isEmpty()) {
                            callback.onLoadStart();
                        }else {
                            showStatusView();
                        }
                        fetchPage();
                    }
                    break;
                case MSG_FETCH_COMPLETE:
                    loading = false;
                    callback.setLoading(true);
                    // The layout stays hidden until the first result arrives, then fades in over
                    // 500 ms.
                    if(flowLayout.getVisibility() != View.VISIBLE){
                        flowLayout.setVisibility(View.VISIBLE);
                        ViewLayerUtils.animateAlpha(flowLayout, 0, 1, 500, null);
                    }
                    removeStatusView();
                    WaterfallData data = (WaterfallData)msg.obj;

                    if (null != data) {
                        // Must run before `addPage`: `cacheArticles` writes history only while
                        // `pages` is still empty, that is, for the first page.
                        cacheArticles(data);
                        addPage(data);
                        removeStatusView();
                        updateVisiblePages();
                    }else{
                        // Null data means download or parse failed. Failure on the first page goes
                        // to the callback, while later pages only toast.
                        if (pages.isEmpty()) {
                            callback.onLoadFailed();
                        }else{
                            ToastUtils.show(context, R.string.a_e);
                        }
                    }
                    break;
                case MSG_ON_RES_READY:
                {
                    // A view recycled or reused while its load ran is no longer attached, so the
                    // bitmap is recycled instead of shown.
                    ImageLoadTask task = (ImageLoadTask) msg.obj;
                    if (task != null) {
                        if (isViewAttached(task.imageView)) {
                            task.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            task.imageView.setImageBitmap(task.bitmap);
                        }else {
                            BitmapUtils.recycleBitmap(task.bitmap);
                        }
                    }
                }
                    break;
                case MSG_ON_REVERSE_SCROLLED:
                {
                    // arg1 is the last page reaching the viewport's lower margin. Every page after
                    // the highest shown is laid out again. Example: `pageRange[1]` 2 and arg1 4
                    // relays pages 3 and 4.
                    int lastPage = msg.arg1;
                    int loadedLastPage = pageRange[1];
                    if(loadedLastPage < lastPage){
                        List<Integer> list = new ArrayList<Integer>();
                        for(int i = loadedLastPage + 1; i <= lastPage; i++){
                            list.add(i);
                        }
                        loadPages(list);
                    }
                }
                    break;
                case MSG_ON_REVERSE_LOAD:
                {
                    // arg1 is the first page near the top. Pages from it up to the lowest shown
                    // are laid out again, but only when some page is shown. Example: arg1 1 and
                    // `pageRange[0]` 3 relays pages 1 and 2.
                    int firstPage = msg.arg1;
                    int loadedFaristPage = pageRange[0];
                    if (firstPage >= 0 && loadedFaristPage != Integer.MAX_VALUE && firstPage < loadedFaristPage) {
                        List<Integer> list = new ArrayList<Integer>();
                        for (int i = firstPage; i < loadedFaristPage; i++) {
                            list.add(i);
                        }
                        loadPages(list);
                        updateVisiblePages();
                    }
                }
                    break;
                case MSG_ON_REMOVE_FOOTER:
                    updateVisiblePages();
                    break;
            }
        }
    };
    /**
     * Single worker thread, so bitmap loads run one after another off the UI thread.
     */
    private HandlerThread workHandlerThread = new HandlerThread("worker");
    private Handler workHandler;

    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * View pools filled by `WaterfallsPage.recycle` and drained by the item builders: image views
     * for mode 1 and inflated items for mode 2.
     */
    List<View> recycledImageViews = new ArrayList<View>();
    List<View> recycledItemViews = new ArrayList<View>();
    Drawable placeholderDrawable;
    private LayoutInflater inflater;

    private int gap;
    private int spacing;
    private int footerHeight;
    private int loadThreshold;
    private int scrollThreshold;
    private int titleTextSize;
    private int infoTextSize;

    private TextView statusView;
    long lastToastTime;

    /**
     * Sizes scale with the oriented width against 480. At width 1080 (factor 2.25): gap 36,
     * footerHeight 162, loadThreshold 562, titleTextSize 40, infoTextSize 31. `scrollThreshold` is
     * one oriented screen height.
     */
    public WaterfallsFlowController(Context context,
            WaterfallsFlowLayout flowLayout) {
        this.context = context;
        this.flowLayout = flowLayout;
        this.flowLayout.setOnScrollListener(this);
        this.inflater = LayoutInflater.from(context);
        this.placeholderDrawable = context.getResources().getDrawable(R.drawable.p4);
        this.gap = (int) (DisplayUtils
                .getOrientedWidth(context) / 480f * 16);
        this.spacing = this.gap;
        this.footerHeight = (int) (DisplayUtils
                .getOrientedWidth(context) / 480f * 72);
        this.loadThreshold = (int) (DisplayUtils
                .getOrientedWidth(context) / 480f * 250);
        this.scrollThreshold = DisplayUtils.getOrientedHeight(context);
        this.titleTextSize = (int) (DisplayUtils
                .getOrientedWidth(context) / 480f * 18);
        this.infoTextSize = (int) (DisplayUtils
                .getOrientedWidth(context) / 480f * 14);
        workHandlerThread.start();
        workHandler = new Handler(workHandlerThread.getLooper());
        statusView = new TextView(context);
        statusView.setText(R.string.a_a);
        statusView.setTextSize(14);
        statusView.setTextColor(Color.DKGRAY);
        statusView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        statusView.setPadding(ThemeResources.dipToPixels(context, 10), 0, 0, 0);
    }

    /**
     * Quits the worker looper; image tasks posted afterwards do not run.
     */
    public void stopWorker() {
        workHandlerThread.quit();
    }

    public void setCallback(WaterfallsCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes the same path as scrolling near the bottom, so it is ignored while a fetch is running.
     */
    public void requestLoad() {
        uiHandler.sendEmptyMessage(MSG_USER_SCROLLED);
    }

    @Override
    public void onScrolled(int direction, int top, int bottom) {
        // Fetches when the viewport bottom passes `contentBottom` minus `loadThreshold`. Example:
        // `contentBottom` 5000 and threshold 562 trigger once bottom exceeds 4438.
        if ((direction == SCROLL_DOWN)
                && bottom > (contentBottom - loadThreshold)) {
            uiHandler.sendEmptyMessage(MSG_USER_SCROLLED);
        }
        // Besides fetching, asks `uiHandler` to lay out again the recycled pages that are coming
        // back into range in the scroll direction.
        if ((direction == SCROLL_DOWN) && (!(pageRange[1] == pages.size()))) {
            int nextPage = findLastPageAt(bottom);
            if(pageRange[1] < nextPage){
                uiHandler.obtainMessage(MSG_ON_REVERSE_SCROLLED, nextPage, -1)
                        .sendToTarget();
            }
        }else if ((direction == SCROLL_UP) && (!(pageRange[0] == 0))) {
            int firstPage = findFirstPageAt(top);
            if (pageRange[0] > firstPage) {
                uiHandler.obtainMessage(MSG_ON_REVERSE_LOAD, firstPage, -1)
                        .sendToTarget();
            }
        }
    }

    @Override
    public void onSwitched(int state){
        int oldState = scrollState;
        scrollState = state;
        if (scrollState != oldState) {
            if (oldState == SCROLL_STATE_SETTLING) {
                // Run the image loads that were deferred while settling
                List<ImageLoadTask> temp = pendingTasks;
                pendingTasks = new ArrayList<ImageLoadTask>();
                // Walks backwards, so the most recently queued loads are posted first.
                for (int i = temp.size() - 1; i >= 0; i--) {
                    ImageLoadTask task = temp.get(i);
                    if (isViewAttached(task.imageView) && pages.size() > task.pageNo && pages.get(task.pageNo).isVisible()) {
                        postImageTask(task);
                    }
                }
            } else if (state == SCROLL_STATE_SETTLING) {
                callback.getArticleSource().cancelAll();
            }
            if (scrollState == SCROLL_STATE_IDLE) {
                updateVisiblePages();
            }
        }
    }

    /**
     * The new page is numbered `pages.size()` and starts at `contentBottom`. Layout advances
     * `contentBottom`, so `bottomY` can only be read after `layoutPage`.
     */
    public void addPage(WaterfallData pageData) {
        if (null != pageData) {
            WaterfallsPage p = new WaterfallsPage(this, pages.size(),
                    pageData);
            p.topY = contentBottom;
            layoutPage(p, true);
            p.bottomY = contentBottom;
            p.show();
            pages.add(p);
        }
    }

    /**
     * Lays recycled pages out again at their stored `topY`; page numbers not yet fetched are
     * logged and skipped.
     */
    private void loadPages(List<Integer> list) {
        for(int pageNo : list){
            if(pages.size() < pageNo + 1){
                Log.e("Launcher.WaterfallsFlowController", "error pageNo:" + pageNo);
                continue;
            }
           WaterfallsPage page = pages.get(pageNo);
            layoutPage(page, false);
            page.show();
        }
    }

    /**
     * `col` holds the running bottom of the left and right columns, both starting at the page top.
     * The banner comes first with index 0 and no position key. Articles follow in map order, and
     * their key picks the column.
     */
    private void layoutPage(WaterfallsPage p, boolean isAppend) {
        if ((null != p) && (p.data != null)) {
            int pageBaseY = p.topY;
            int[] col = new int[] {
                    pageBaseY, pageBaseY
            };
            int i = 0;
            final WaterfallData data = p.data;
            if (null != data.getBanner()) {
                View v = createItemView(p, data.getBanner(), null, col,
                        i);
                if (null != v) {
                    if(isAppend){
                        flowLayout.addView(v);
                    }else{
                        // Only the banner goes to the front when relaying; article views are
                        // always appended.
                        flowLayout.addViewAtFront(v);
                    }
                }
                i++;
            }

            for (Map.Entry<String, ArticleData> item : data.getArticles()
                    .entrySet()) {
                ArticleData d = item.getValue();
                String pos = item.getKey();
                View v = createItemView(p, d, pos, col, i++);
                if (null != v) {
                    flowLayout.addView(v);
                }
            }

            if (pageRange[0] > p.pageNo) {
                pageRange[0] = p.pageNo;
            }

            if (pageRange[1] < p.pageNo) {
                pageRange[1] = p.pageNo;
            }
        }
    }

    /**
     * Mode 1 is a full-width image, mode 2 an image with text, and mode 3 a colored text block.
     * Modes 2 and 3 need a key starting with L or R, and other modes give null.
     * `computeLayoutParams` moves the columns, so it must run exactly once per built view.
     */
    private View createItemView(WaterfallsPage p, ArticleData d, String pos, int[] col, int i) {
        View v = null;
        if (d.getMode() == 1) {
            ImageView imageView = null;
            if (recycledImageViews.size() > 0) {
                imageView = (ImageView) recycledImageViews.remove(0);
                v = imageView;
            } else {
                imageView = new com.norbelor.launcher.view.ImageView(
                        context);
                v = imageView;
                imageView.setBackgroundColor(Color.WHITE);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(computeLayoutParams(d, pos, col));
            imageView.setImageDrawable(placeholderDrawable);
            loadImage(p, imageView, d);
            bindItemClick(v, d);
            p.addItemView(v);
        } else if (d.getMode() == 2) {
            if (TextUtils.isEmpty(pos)
                    || (!pos.startsWith("L") && !pos.startsWith("R"))) {
                return v;
            }
            v = createImageTextItem(p, d, pos, col);
            v.setLayoutParams(computeLayoutParams(d, pos, col));
        } else if (d.getMode() == 3) {
            if (null == pos
                    || (!pos.startsWith("L") && !pos.startsWith("R"))) {
                return v;
            }
            v = createTitleItem(p, d, pos, col, i);
            v.setLayoutParams(computeLayoutParams(d, pos, col));
        }
        return v;
    }

    /**
     * A reused view is resized to the new picture and gets a new click listener. The footer sits
     * under the image with `footerHeight`.
     */
    private View createImageTextItem(WaterfallsPage p, ArticleData data, String pos, int[] col) {
        View v = null;
        if (recycledItemViews.size() > 0) {
            v = recycledItemViews.remove(0);
        } else {
            v = inflater.inflate(R.layout.lg, null);
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.cz);
        TextView titleView = (TextView) v.findViewById(R.id.cm);
        TextView infoView = (TextView) v.findViewById(R.id.oe);

        imageView.getLayoutParams().width = data.getPicWidth();
        imageView.getLayoutParams().height = data.getPicHeight();
        View footerView = v.findViewById(R.id.d0);
        footerView.getLayoutParams().width = data.getPicWidth();
        footerView.getLayoutParams().height = footerHeight;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(placeholderDrawable);
        titleView.setText(data.getTitle());
        infoView.setText(data.getLikeCount() + "");
        loadImage(p, imageView, data);
        p.addItemView(v);
        bindItemClick(v, data);
        return v;
    }

    /**
     * Always inflates a new view, since `recycle` returns mode 3 views to no pool.
     */
    private View createTitleItem(WaterfallsPage p, ArticleData data, String pos, int[] col, int i) {
        View v = null;
        v = inflater.inflate(R.layout.lh, null);
        TextView wordsView = (TextView) v.findViewById(R.id.o_);
        TextView titleView = (TextView) v.findViewById(R.id.cm);
        TextView infoView = (TextView) v.findViewById(R.id.oe);
        View footerView = v.findViewById(R.id.d0);
        if (i >= BACKGROUND_COLORS.length)
            i = 0;

        wordsView.getLayoutParams().width = data.getPicWidth();
        wordsView.getLayoutParams().height = data.getPicHeight();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        wordsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        wordsView.setBackgroundColor(BACKGROUND_COLORS[i]);
        footerView.setBackgroundColor(Color.WHITE);
        footerView.getLayoutParams().width = data.getPicWidth();
        footerView.getLayoutParams().height = footerHeight;
        wordsView.setText(data.getSummary());
        infoView.setText(data.getLikeCount() + "");
        titleView.setText(data.getTitle());
        p.addItemView(v);
        bindItemClick(v, data);
        return v;
    }

    View clickedView;

    /**
     * The article is kept as the view's tag and read back on click, so a reused view opens its
     * current article. `clickedView` holds the last view opened; offline clicks only toast.
     */
    private void bindItemClick(View v, ArticleData data) {
        v.setTag(data);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkUtils3.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.a__);
                }else{
                    clickedView = v;
                    ArticleData vdata = (ArticleData) v.getTag();
                    ArticleDetailActivity.start(context, vdata.getId());
                }
            }
        });
    }

    /**
     * Full-width items start below the taller column and set both columns to the same bottom.
     * Example: columns {100, 300}, spacing 36, height 200 gives top 336 and both columns 536.
     * Items keyed R go to x = width/2 + gap/2 (558 at width 1080).
     */
    private WaterfallLayoutParams computeLayoutParams(ArticleData data,
            String pos, int[] col) {
        WaterfallLayoutParams lp = null;
        if (data.getMode() == 1) {
            // Full-width item: starts below the taller column
            int colH = Math.max(col[0], col[1]);
            col[0] = colH + spacing + data.getPicHeight();
            col[1] = colH + spacing + data.getPicHeight();
            if (contentBottom < col[0]) {
                contentBottom = col[0];
            }
            lp = new WaterfallLayoutParams(data.getPicWidth(),
                    data.getPicHeight(), gap, colH + spacing);
        } else if ((data.getMode() == 2) || (data.getMode() == 3)) {
            if (TextUtils.isEmpty(pos)) {
                return lp;
            }
            int idx = 0;
            int x = 0;
            if (pos.startsWith("L")) {
                idx = 0;
                x = gap;
            } else if (pos.startsWith("R")) {
                idx = 1;
                x = DisplayUtils.getOrientedWidth(context) / 2 + gap / 2;
            } else {
                return lp;
            }

            // Example for an R item: `col[1]` 300, picture 300, footer 162 gives h 462, top 336
            // and `col[1]` 798.
            int colH = col[idx];
            int h = data.getPicHeight() + footerHeight;
            col[idx] = colH + spacing + h;
            if (contentBottom < col[idx]) {
                contentBottom = col[idx];
            }
            lp = new WaterfallLayoutParams(data.getPicWidth(), h, x,
                    colH + spacing);
        }
        return lp;
    }

    /**
     * The task is keyed by the picture URL and sized to the picture. While settling it waits in
     * `pendingTasks` instead of loading.
     */
    private void loadImage(WaterfallsPage page, ImageView imageView, ArticleData d) {
        ImageLoadTask task = new ImageLoadTask(page.pageNo, uiHandler,
                imageView, d.getPicUrl(), d.getPicWidth(),
                d.getPicHeight());
        if (scrollState == SCROLL_STATE_SETTLING) {
            pendingTasks.add(task);
        } else {
            postImageTask(task);
        }
    }

    /**
     * Runs on the worker thread. A non-null result's `onReset` posts it back as
     * `MSG_ON_RES_READY`, and a null result delivers nothing.
     */
    private void postImageTask(final ImageLoadTask task) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageLoadTask result = (ImageLoadTask) callback.getArticleSource()
                        .loadBitmap(task);
                if (null != result) {
                    result.onReset();
                }
            }
        });
    }

    /**
     * The URL page number is 1-based while `pageNo` is 0-based. With 2 pages loaded it requests
     * page 3, which becomes `pageNo` 2. A null result is still posted, which clears `loading`.
     */
    final void fetchPage() {
        new Thread() {
            @Override
            public void run() {
                String pageData = null;
                int page = pages.size() + 1;
                String url = FeedUrlBuilder.buildFeedsUrl(context, page);
                pageData = new LauncherHttpClient(context).getString4(url, null);
                WaterfallData pageDataObj = null;
                pageDataObj = WaterfallData.parse(pageData);
                uiHandler.obtainMessage(MSG_FETCH_COMPLETE, pageDataObj)
                        .sendToTarget();
            }
        }.start();
    }

    final void updateVisiblePages() {
        // Recycle pages that are far outside the viewport
        for (WaterfallsPage p : pages) {
            if (!p.isVisible()) {
                continue;
            }
            // Example: `scrollY` 3000 and `scrollThreshold` 1920 recycle a visible page whose
            // `bottomY` is below 1070.
            if (p.bottomY < (flowLayout.getScrollY() - scrollThreshold - 10)) {
                p.recycle();
            }
            if (p.topY > (flowLayout.getScrollY()
                    + flowLayout.getHeight() + scrollThreshold + 10)) {
                p.recycle();
            }
        }

        // Recomputed from visible pages only, so after recycling every page the range falls back
        // to `{MAX_VALUE, -1}`.
        int minPageNo = Integer.MAX_VALUE;
        int maxPageNo = -1;
        for (WaterfallsPage p : pages) {
            if (p.isVisible()) {
                if (minPageNo > p.pageNo)
                    minPageNo = p.pageNo;
                if (maxPageNo < p.pageNo)
                    maxPageNo = p.pageNo;
            }
        }
        pageRange[0] = minPageNo;
        pageRange[1] = maxPageNo;
    }

    /**
     * First page in list order whose bottom reaches within one screen above `top`; -1 when none.
     */
    private int findFirstPageAt(int top) {
        int firstPage = -1;
        for (WaterfallsPage p : pages) {
            if (p.bottomY >= (top - scrollThreshold)) {
                firstPage = p.pageNo;
                break;
            }
        }
        return firstPage;
    }

    /**
     * Scanning from the end, the last page whose top lies within one screen below `bottom`; -1
     * when none.
     */
    private int findLastPageAt(int bottom) {
        int lastPage = -1;
        for (int i = pages.size() - 1; i >= 0; i--) {
            WaterfallsPage page = pages.get(i);
            if(page.topY <= bottom + scrollThreshold){
                lastPage = page.pageNo;
                break;
            }
        }
        return lastPage;
    }

    final void showStatusView() {
        // Removed first because a view can have only one parent, and adding it again while
        // attached would throw.
        if(statusView.getParent() != null){
            removeStatusView();
        }
        // Full-width 40 dp line placed at the current content bottom.
        WaterfallLayoutParams lp = new WaterfallLayoutParams(
             flowLayout.getWidth(), ThemeResources.dipToPixels(context, 40), 0,
              contentBottom);
        statusView.setLayoutParams(lp);
        flowLayout.addView(statusView);
    }

    final void removeStatusView() {
        flowLayout.removeChildView(statusView);
    }

    private void cacheArticles(WaterfallData data) {
        // Saves `getSince()` for every fetched page; history is written only for the first page.
        WaterfallStore.saveStats(context, data.getSince(), 0);
        if (pages.isEmpty()) {
            List<HistoryItem> items = new ArrayList<HistoryItem>();
            for (Map.Entry<String, ArticleData> item : data.getArticles().entrySet()) {
                items.add(new HistoryItem(item.getValue().getTitle(), item.getValue().getId(), item.getValue().getPicUrl()));
            }
            ArticleHistory.saveHistory(context, items);
        }
    }

    /**
     * True for a direct child of `flowLayout` or a view inside one of its children, as the image
     * inside a mode 2 item is.
     */
    private boolean isViewAttached(ImageView imageView) {
        ViewGroup container = (ViewGroup) imageView.getParent();
        return null != container
                && (container == flowLayout
                        || (null != container.getParent() && container.getParent() == flowLayout));
    }
}
