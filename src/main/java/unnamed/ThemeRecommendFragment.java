/*
 * Runs the recommend feed: a single-column paged list of theme cards with a tag header, a spacer
 * footer, a wallpaper banner with a color circle, and ad entries mixed in. Each loaded page passes
 * through applyPage. It moves themes matched by their own filter into filteredItems, backfills
 * from them on the last page, or chains a further load when too few remain. It then marks where
 * publishType changes and inserts ads before handing the page to the base class. filteredItems and
 * insertedCount carry across pages and are cleared by resetPaging. onActivityResult adjusts the
 * like count of the theme opened last.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlineClassificationActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeStoreClassificationListActivity;
import com.norbelor.launcher.component.themes.wallpaper.component.SendWallpaperBanner;
import com.norbelor.launcher.component.themes.wallpaper.component.SendWallpaperCircle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeRecommendFragment extends BaseListPagingFragment<ThemeInfo> implements ColorChangeListener, View.OnClickListener {
    /**
     * Always true, so the ad block in applyPage runs whenever the page is non-empty and an
     * activity is attached.
     */
    private static final boolean interleaveEnabled = true;

    private String requestType = "25";
    List<String> previewKeys = new ArrayList<String>();
    SendWallpaperBanner banner;
    private SendWallpaperCircle colorCircle;
    private View emptyView;
    private ThemeInfo pendingTheme;
    /**
     * Themes removed by their filter across all pages so far, kept for topping up the list on the
     * final page.
     */
    private List<ThemeInfo> filteredItems = new ArrayList<ThemeInfo>();
    private boolean loading2 = false;
    private boolean likedState = false;
    /**
     * Number of real items seen so far. It offsets the ad slots so the every-fourth spacing
     * continues across pages.
     */
    int insertedCount = 0;
    /**
     * Null until the first loaded ad reports whether it has a native ad. New ads are loaded with
     * it, or with true while it is null.
     */
    Boolean recommendFlag;

    @Override
    public void onItemSelected(int color) {
        colorCircle.setColor(color);
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        filteredItems.clear();
        // Both are cleared with paging, so a reload neither backfills old filtered themes nor
        // offsets ad slots by a stale count.
        insertedCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewKeys.clear();
        previewKeys.add("cover");
        previewKeys.add("icon");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        listView.setClipToPadding(false);
        listView.setPadding(0, ThemeResources.dipToPixels(context, 5), 0 ,0);

        // Uses the host activity's banner when the host provides one, otherwise the banner in this
        // fragment's layout. The color circle is then looked up inside whichever banner was
        // chosen.
        banner = (SendWallpaperBanner) (activity instanceof WallpaperBannerHost ? ((WallpaperBannerHost)activity).getBanner() : v.findViewById(R.id.a36));
        colorCircle = (SendWallpaperCircle) banner.findViewById(R.id.a38);
        int color = getResources().getColor(R.color.bk);
        // A SKIN extra on the launching intent replaces the default color.
        if (activity.getIntent() != null && activity.getIntent().hasExtra("SKIN")) {
            color = activity.getIntent().getIntExtra("SKIN", color);
        }
        onItemSelected(color);
        return v;
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        TagScrollView tags = new TagScrollView(context);
        tags.load(voteHelper, "15", this);
        return tags;
    }

    @Override
    protected View createFooterView(LayoutInflater inflater) {
        View v = new View(context);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ThemeResources.dipToPixels(context, 80)));
        v.setMinimumHeight(ThemeResources.dipToPixels(context, 80));
        // The 80 dp spacer stays hidden until applyPage sees that the last page has been reached.
        v.setVisibility(View.GONE);
        emptyView = v;
        return v;
    }

    @Override
    protected AbsListView.OnScrollListener createScrollListener() {
        return new ThemeScrollListener(this, adapter);
    }

    @Override
    protected boolean applyPage(PageResult<ThemeInfo> result) {
        for (Iterator<ThemeInfo> it = result.items.iterator(); it.hasNext(); ) {
            ThemeInfo info = it.next();
            // Removing through the iterator lets matches move into filteredItems without a
            // ConcurrentModificationException.
            if (info.filter.matches(context, info.themeId)) {
                it.remove();
                filteredItems.add(info);
            }
        }

        if (result.page == result.pageCount) {
            // Example: the last page keeps 3 items and the adapter holds 4, so max is 3 and up to
            // 3 filtered themes are added back, best ranked first.
            if (result.items.size() + adapter.getItems().size() < 10) {
                int max = 10 - result.items.size() - adapter.getItems().size();
                // Higher rank first, then more likes
                Collections.sort(filteredItems, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        ThemeInfo info0 = (ThemeInfo)lhs;
                        ThemeInfo info1 = (ThemeInfo)rhs;
                        if (info0.rank != info1.rank)
                            return info0.rank > info1.rank ? -1 : 1;
                        if (info0.likes != info1.likes)
                            return info0.likes > info1.likes ? -1 : 1;
                        return 0;
                    }
                });
                for (int i = 0; i < max && i < filteredItems.size(); i++)
                    result.items.add(filteredItems.get(i));
            }
        } else if (result.items.size() <= 5) {
            // Too few items left after filtering: load the next page and prepend these
            pageCount = result.pageCount;
            pageSize = result.pageSize;
            page++;
            // The next page is loaded with its own handler. On what 11 with a PageResult, this
            // page's remaining items are put in front of the new ones, and the merged page goes
            // through onPageLoaded. What 12, or any other object, goes to onLoadError. Returning
            // true skips the rest of applyPage for this page.
            loadPage(new Handler() {
                @Override
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    // A reply that arrives after the activity is gone or finishing is dropped.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    switch (msg.what) {
                        case 11:
                            if (msg.obj instanceof PageResult<?>) {
                                ((PageResult<ThemeInfo>) msg.obj).items.addAll(0, result.items);
                                onPageLoaded(msg);
                            } else {
                                onLoadError();
                            }
                            break;
                        case 12:
                            onLoadError();
                            break;
                    }
                }
            });
            return true;
        }

        updateLocalCache(result);

        // The run starts from the last shown item's publishType, so a category continuing from the
        // previous page is not marked again.
        ThemeInfo last = adapter.getItem(adapter.getItems().size() - 1);
        String lastCategory = last == null ? null : last.publishType;
        List<Integer> categoryViews = new ArrayList<Integer>();
        for (int i = 0; i < result.items.size(); i++) {
            ThemeInfo info = result.items.get(i);
            // Only the first item of each run of equal publishType gets enabled = true, and its
            // index goes into categoryViews.
            if (LauncherUtils.objectsEqual(info.publishType, lastCategory)) {
                info.enabled = false;
            } else {
                info.enabled = true;
                categoryViews.add(i);
                lastCategory = result.items.get(i).publishType;
            }
        }

        // Insert an ad item at every fourth position overall
        List<AdThemeInfo> ads = new ArrayList<AdThemeInfo>();
        int count = result.items.size();
        if (interleaveEnabled && result.items.size() > 0 && getActivity() != null) {
            // Walking backward lets an ad be inserted at i without shifting indexes still to be
            // visited. Example: insertedCount 0 and 6 items give one slot at i 4, since i 0 is
            // skipped on the first page. The next 6 items then have insertedCount 6 and get a slot
            // at i 2.
            for (int i = count - 1; i >= 0; i--) {
                if ((insertedCount + i) % 4 == 0) {
                    if (insertedCount <= 0 && i == 0) continue;
                    AdThemeInfo info = new AdThemeInfo(getActivity(), adapter, true);
                    result.items.add(i, info);
                    ads.add(info);
                }
            }
            // Only real items are counted, so ads do not shift later slots.
            insertedCount += count;
        }

        boolean flag = super.applyPage(result);
        // Ads start loading only after the base class has taken the page, and they load with the
        // application context.
        if (ads != null && getActivity() != null) {
            for (AdThemeInfo info : ads) {
                info.loadAd(getActivity().getApplicationContext(), recommendFlag == null ? true : recommendFlag);
            }
        }

        // The banner is resumed here only while hasLoadedOnce is false.
        if (ThemeConfig.bannerEnabled && banner != null && !hasLoadedOnce) {
            banner.resume(this);
        }

        // Once page reaches pageCount, the footer spacer is shown below the list.
        if (pageCount <= page)
            emptyView.setVisibility(View.VISIBLE);
        return flag;
    }

    /**
     * Finds the highest numeric id in the page. Ids that do not parse as a long are skipped. When
     * the highest id exceeds the stored maximum, the stored max id is raised and the cached
     * updates count is reset to 0.
     */
    private void updateLocalCache(PageResult<ThemeInfo> page) {
        PreferenceHelper.getInt3(context, "theme", "pred_theme_cached_updates_count", 0);
        long localMaxId = PreferenceHelper.getLong3(context, "theme", "pred_theme_local_max_id", 0);

        long maxId = 0;
        if (page.items != null && page.items.size() > 0) {
            for (OnlineItem info : page.items) {
                try {
                    long id = Long.parseLong(info.id);
                    if (id > maxId) {
                        maxId = id;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (maxId > localMaxId) {
            PreferenceHelper.putInt(context, "theme", "pred_theme_cached_updates_count", 0);
            PreferenceHelper.putLong(context, "theme", "pred_theme_local_max_id", maxId);
        }
    }

    @Override
    public String getTitle() {
        return requestType;
    }

    @Override
    protected BaseGridAdapter<ThemeInfo> createAdapter(Context context) {
        return new BaseGridAdapter<ThemeInfo>(context) {
            @Override
            public int getColumnCount() {
                // One column, matching RecommendViewHolder's row + column position.
                return 1;
            }

            @Override
            public int getRowCount() {
                return 2;
            }

            @Override
            public int getMaxCount() {
                return 10;
            }

            @Override
            public int getLayoutResId() {
                return R.layout.jw;
            }

            @Override
            public ItemHolder<ThemeInfo> createHolder(View itemView) {
                return new RecommendViewHolder(ThemeRecommendFragment.this, itemView);
            }

            @Override
            protected List<String> getKeys(ThemeInfo item) {
                return previewKeys;
            }

            @Override
            protected AlbumCell createCell(final String key, final int row, final int column, final ThemeInfo item) {
                if ("cover".equals(key)) {
                    return new AlbumCell(this, row, column, item) {
                        @Override
                        public String getUrl() {
                            return item.cover;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }
                    };
                }
                // Icons are fetched only for ad entries, so regular themes get only a cover cell.
                if ("icon".equals(key) && item instanceof AdThemeInfo) {
                    return new AlbumCell(this, row, column, item) {
                        @Override
                        public String getUrl() {
                            return item.icon;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }
                    };
                }
                return null;
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ThemeInfo) {
            ThemeInfo.recordDetailEnter(activity);
            ThemeInfo item = (ThemeInfo) v.getTag();
            Intent intent = new Intent(activity, ThemeOnlinePreviewActivity.class);
            intent.putExtra("REQUEST_TYPE", getTitle());
            intent.putExtra("EXTRA_KEY_ID", item.themeId);
            intent.putExtra("EXTRA_KEY_DATA", item.data);
            intent.putExtra("EXTRA_THEME_LIKES", item.likes);
            // The opened theme and its liked state are kept so onActivityResult can tell whether
            // the like changed.
            pendingTheme = item;
            likedState = item.isLiked(context);
            IntentLauncher.launch(activity, intent, 1);
        } else if (v.getTag() instanceof ThemeSection) {
            ThemeSection section = (ThemeSection) v.getTag();
            Intent intent = new Intent(activity, ThemeStoreClassificationListActivity.class);
            intent.putExtra("theme_classification_list_code", section.code);
            intent.putExtra("theme_classification_list_name", section.name);
            startActivity(intent);

            // Logs the section code as a stats event.
            StatsTracker.trackEvent("主题分类", "主页", section.code);
        } else if (v.getTag() instanceof MoreItem) {
            Intent intent = new Intent(activity, ThemeOnlineClassificationActivity.class);
            intent.putExtra("extra_type", 1);
            startActivity(intent);

            StatsTracker.trackEvent("主题分类", "主页", "more");
        }
        // This check runs regardless of the tag checks above. A click on the banner view opens the
        // DIY editor when logged in and online, and otherwise shows a confirm dialog or a toast.
        if (v.getId() == R.id.a36) {
            if (!AccountUtils.isLoggedIn()) {
                LauncherUtils.showConfirmDialog(activity);
            } else if (!NetworkUtils3.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity, R.string.l6);
            } else {
                Intent intent = new Intent(getActivity(), ThemeDIYEditActivity.class);
                // The color is passed only when it differs from the default color.
                if (colorCircle.getColor() != getResources().getColor(R.color.bk)) {
                    intent.putExtra("extra_color", colorCircle.getColor());
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();

        StatReporter.reportKeyed("H2K", "recommend");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (pendingTheme != null) {
                boolean liked = pendingTheme.isLiked(context);
                if (liked != likedState) {
                    // Example: liked before opening and not liked after, so likes drops by 1. If
                    // the state is unchanged, likes and the list stay as they are.
                    pendingTheme.likes += liked ? 1 : -1;
                    adapter.notifyDataSetChanged();
                }
            }
            // Cleared on every request-1 result, so a later result cannot adjust the same theme
            // again.
            pendingTheme = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int showLoadMore() {
        return R.drawable.lt;
    }

    public boolean hasItems() {
        return !adapter.isEmpty();
    }

    @Override
    public boolean shouldShowBanner() {
        return ThemeConfig.bannerEnabled;
    }
}
