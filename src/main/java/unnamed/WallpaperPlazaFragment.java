/*
 * Paged two-column staggered wallpaper grid with a send-wallpaper banner whose circle takes the
 * selected skin colour. applyPage filters every page before the base class applies it: entries
 * listed under "tops" in the first item's JSON move to the front, and repeats are dropped using
 * two id sets. PlazaScrollListener hides and shows the banner while scrolling, and applyPage shows
 * it for logged-in users while hasLoadedOnce is false. Clicks on the view with id a36 open the
 * upload picker, and tapping a cell opens WallpaperOnlinePreviewActivity through IntentLauncher.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.wallpaper.component.SendWallpaperBanner;
import com.norbelor.launcher.component.themes.wallpaper.component.SendWallpaperCircle;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperPlazaFragment extends BaseRecyclerPagingFragment<WallpaperItem2>
        implements ColorChangeListener, View.OnClickListener {
    /**
     * Footer made by createFooterView. It starts GONE and applyPage makes it visible for a
     * logged-in user once page reaches pageCount.
     */
    private View placeholderView;

    /**
     * Image keys for PlazaAdapter; onCreate adds "cover".
     */
    ArrayList<String> dataFields = new ArrayList<>(2);

    /**
     * Taken from the activity if it is a BannerProvider, otherwise from this layout.
     * PlazaScrollListener reads it directly.
     */
    SendWallpaperBanner banner;
    private SendWallpaperCircle circle;

    /**
     * Ids of every accepted "tops" entry. It is not cleared anywhere here, so later items with
     * such an id are removed from every later page.
     */
    private HashSet<String> seenIds = new HashSet<>(8);
    /**
     * Ids of items kept recently. At the start of a page it is emptied if it holds 15 or more, so
     * repeats are filtered only within that window.
     */
    private HashSet<String> recentIds = new HashSet<>(8);
    /**
     * One slot per span, which findLastVisibleItemPositions needs.
     */
    private int[] lastPositions = new int[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataFields.add("cover");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(ThemeResources.dipToPixels(context, 15.0F),
                ThemeResources.dipToPixels(context, 5.0F),
                ThemeResources.dipToPixels(context, 15.0F),
                recyclerView.getPaddingBottom());

        // A banner from the hosting activity wins over the one in this layout.
        if (activity instanceof BannerProvider) {
            banner = (SendWallpaperBanner) ((BannerProvider) activity).getBannerView();
        } else {
            banner = (SendWallpaperBanner) root.findViewById(R.id.a36);
        }

        // A banner must have been found by now, since findViewById is called on it.
        circle = (SendWallpaperCircle) banner.findViewById(R.id.a38);

        int initSkin;
        // The skin colour comes from the launching intent's "SKIN" extra, falling back to colour
        // resource bk; onItemSelected then applies it to the circle.
        if (activity.getIntent() != null && activity.getIntent().hasExtra("SKIN")) {
            initSkin = activity.getIntent().getIntExtra("SKIN", getResources().getColor(R.color.bk));
        } else {
            initSkin = getResources().getColor(R.color.bk);
        }
        onItemSelected(initSkin);
        return root;
    }

    @Override
    protected boolean acceptsLayoutManager(LayoutManager manager) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
        final int itemCount = staggeredGridLayoutManager.getItemCount();
        // true once either span has reached the last two items
        return !(lastPositions[0] <= itemCount - 2 && lastPositions[1] <= itemCount - 2);
    }

    @Override
    public void onItemSelected(int skin) {
        // circle is null until onCreateView sets it, so a selection made earlier reaches only the
        // base class.
        super.onItemSelected(skin);
        if (circle != null) {
            circle.setColor(skin);
        }
    }

    @Override
    protected View createFooterView(LayoutInflater inflater) {
        View footer = new View(context);
        // An 80dp footer marked full-span; setMinimumHeight sets the same height on the view
        // itself.
        GridItemLayoutParams layoutParams = new GridItemLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ThemeResources.dipToPixels(context, 80.0F));
        layoutParams.setFullSpan(true);
        footer.setMinimumHeight(ThemeResources.dipToPixels(context, 80.0F));
        footer.setLayoutParams(layoutParams);
        footer.setVisibility(View.GONE);
        placeholderView = footer;
        return footer;
    }

    @Override
    protected OnScrollListener createScrollListener() {
        return new PlazaScrollListener(this);
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        int gap = ThemeResources.dipToPixels(context, 5.0F);
        return new PlazaItemDecoration(this, gap);
    }

    @Override
    public void onClick(View v) {
        // The view with id a36 opens the picker with the circle's current colour; any other view
        // with a WallpaperItem2 tag opens its preview.
        if (v.getId() == R.id.a36) {
            WallpaperUploader.openPicker(activity, null, circle.getCircleColor());
        } else if (v.getTag() instanceof WallpaperItem2) {
            WallpaperItem2 item = (WallpaperItem2) v.getTag();
            Intent intent = new Intent(activity, WallpaperOnlinePreviewActivity.class);

            intent.putExtra("REQUEST_TYPE", getRequestType());
            intent.putExtra("REQUEST_PARAM", new String[]{getRequestKey()});
            // Entry value 1 here, where the category grid passes 3. The ratio extra is 4 / 3f, a
            // float of about 1.333.
            intent.putExtra("EXTRA_KEY_STAT_ENTRY", 1);
            intent.putExtra("EXTRA_KEY_ID", item.id);
            intent.putExtra("EXTRA_KEY_DATA", item.data);
            intent.putExtra("EXTRA_THEME_LIKES", item.getLikes(context));
            intent.putExtra("EXTRA_RATIO", 4 / 3f);
            IntentLauncher.startForResult(activity, intent, 1);
        }
    }

    /**
     * Filters the page in place before the base class sees it. For example, page [A, B, C], where
     * A lists tops [X, B] and seenIds is empty, gives seenIds {X, B}, the rest cut to [A, C], and
     * the result [X, B, A, C], which then passes the recentIds filter if none of these ids are in
     * it.
     */
    @Override
    protected boolean applyPage(PageResult<WallpaperItem2> page) {
        boolean hasTops = false;
        if (page.items != null && page.items.size() > 0) {
            WallpaperItem2 topItem = page.items.get(0);
            String json = topItem.data;
            // A plain substring test decides whether to parse. A parse error before a non-empty
            // array is found leaves hasTops false, so the ordinary seen-id filter below still
            // runs.
            if (json.contains("tops")) {
                try {
                    JSONArray topsArry = new JSONObject(json).getJSONArray("tops");
                    int topsCount = topsArry.length();
                    if (topsArry.length() > 0) {
                        hasTops = true;

                        final ArrayList<WallpaperItem2> tops = new ArrayList<>(topsCount);
                        for (int i = 0; i < topsCount; i++) {
                            WallpaperItem2 top;
                            try {
                                JSONObject topJsonObj = topsArry.getJSONObject(i);
                                top = new WallpaperItem2(topJsonObj);
                            } catch (Exception entryError) {
                                // An entry that fails to parse is skipped; the rest are still
                                // used.
                                continue;
                            }
                            // A top already seen on an earlier page is not added again.
                            if (!seenIds.contains(top.id)) {
                                tops.add(top);
                                seenIds.add(top.id);
                            }
                        }

                        // remove exists
                        for (Iterator<WallpaperItem2> iterator = page.items.iterator(); iterator.hasNext();) {
                            WallpaperItem2 i2 = iterator.next();
                            if (seenIds.contains(i2.id)) {
                                iterator.remove();
                            }
                        }

                        page.items.addAll(0, tops);
                    }
                } catch (Exception e) {
                }
            }

            // Without tops, items whose ids were seen as tops before are still removed.
            if (!hasTops) {
                for (Iterator<WallpaperItem2> iterator = page.items.iterator(); iterator.hasNext();) {
                    WallpaperItem2 i2 = iterator.next();
                    if (seenIds.contains(i2.id)) {
                        iterator.remove();
                    }
                }
            }

            final int maxLength = 15;
            // Size is checked before this page is added, so the set can pass 15: 14 ids plus a
            // 10-item page gives 24, which is cleared at the next page.
            if (recentIds.size() >= maxLength) {
                recentIds.clear();
            }
            // Also removes duplicates inside one page, since the first copy is recorded before
            // later ones are checked.
            for (Iterator<WallpaperItem2> iterator = page.items.iterator(); iterator.hasNext();) {
                WallpaperItem2 i2 = iterator.next();
                if (recentIds.contains(i2.id)) {
                    iterator.remove();
                } else {
                    recentIds.add(i2.id);
                }
            }
        }

        boolean result = super.applyPage(page);
        // Banner and footer changes happen only for logged-in users; the banner also needs sending
        // enabled and hasLoadedOnce still false.
        if (AccountHelper.isLoggedIn(context)) {
            if (ThemeConfig.sendWallpaperEnabled) {
                if (banner != null && !hasLoadedOnce) {
                    banner.show((Object) this);
                }
            }
            if (pageCount <= this.page) {
                placeholderView.setVisibility(View.VISIBLE);
            }
        }
        return result;
    }

    @Override
    protected ImageItemAdapter<WallpaperItem2> createAdapter(Context context) {
        return new PlazaAdapter(this, context);
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // two spans, vertical orientation
        return new StaggeredGridLayoutManager(2, 1);
    }

    @Override
    public String getRequestType() {
        return "28";
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
        // The stat event is reported after the base call, every time this is called.
        StatReporter.reportEvent("H2J", "plaza");
    }

    @Override
    public int getIconRes() {
        return R.drawable.t6;
    }

    @Override
    public boolean hasContent() {
        // Counts only the adapter's data items, so adapter must already exist.
        return adapter.getDataCount() != 0;
    }

    @Override
    public boolean shouldShowBanner() {
        // A null context returns false before AccountHelper is called.
        return ThemeConfig.sendWallpaperEnabled && context != null && AccountHelper.isLoggedIn(context);
    }
}
