/*
 * Shows online themes as a list of rows of three, groups them into sections by publish type,
 * inserts ad entries into each page and keeps a floating section header above the list. Each page
 * goes through applyPage, which stores the highest sequence id in preferences, marks section
 * starts, places ads at a row boundary and then hands the page to the base class. While the list
 * scrolls, ThemeOnlineScrollListener calls updateStickyHeader and updateTitle, which move and
 * retitle the overlay. The row holders read isSectionStart from the same adapter entries. Clicking
 * a theme opens its preview for a result, and the DIY button opens an editor with the chosen
 * color.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineLatestOverviewRow;
import com.norbelor.launcher.component.themes.wallpaper.component.SendWallpaperCircle;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeOnlineFragment extends BaseThemeListFragment<ThemeInfo>
        implements View.OnClickListener {

    private TextView titleView;
    private View overlayView;
    private SendWallpaperCircle colorCircle;
    private View diyButton;
    private Animation pulseAnimation;
    /**
     * Returned by getTitle and sent as REQUEST_TYPE with each preview request.
     */
    private String themeType = "26";
    /**
     * Stays null until a loaded ad is bound, then holds that ad's hasNativeAd result; applyPage
     * treats null as true.
     */
    Boolean pendingAdFlag;
    /**
     * Set to true in the static block, and it gates ad insertion in applyPage.
     */
    public static final boolean adEnabled;

    static {
        adEnabled = true;
    }

    @Override
    protected boolean applyPage(ItemListResponse<ThemeInfo> response) {
        AdThemeInfo firstAd = null;
        // The highest sequence id seen so far, kept in the theme preferences, with 0 when it is
        // absent.
        long newMaxId = PreferenceHelper.getLong3(context, "theme",
                "pred_theme_local_max_id", 0L);
        long serverMaxId = 0;
        if (!(response == null || response.items == null)) {
            for (ThemeInfo themeItem : response.items) {
                // Ids that do not parse as a long are skipped.
                try {
                    long id = Long.parseLong(themeItem.sequenceId);
                    if (id > serverMaxId) {
                        serverMaxId = id;
                    }
                } catch (Exception e) {
                }
            }
        }
        // A newer id resets the cached update count to 0 and stores the new maximum.
        if (serverMaxId > newMaxId) {
            PreferenceHelper.putInt(context, "theme",
                    "pred_theme_cached_updates_count", 0);
            PreferenceHelper.putLong(context, "theme",
                    "pred_theme_local_max_id", serverMaxId);
        }
        // Sections carry across pages: the first item of this page starts a section only if its
        // publish type differs from that of the adapter's last entry.
        ThemeInfo lastItem = this.adapter
                .getEntry(this.adapter.getEntries().size() - 1);
        String lastPublishType = lastItem == null ? null : lastItem.publishType;
        // Positions within this page of the items that start a section.
        List<Integer> headerPositions = new ArrayList<>();
        List<ThemeInfo> items = response.items != null ? response.items : new ArrayList<ThemeInfo>();
        int pos = 0;
        for (ThemeInfo item : items) {
            if (LocaleUtils.objectsEqual(item.publishType, lastPublishType)) {
                item.isSectionStart = false;
            } else {
                item.isSectionStart = true;
                headerPositions.add(pos);
                lastPublishType = item.publishType;
            }
            pos++;
        }
        // On the very first page, the first item is marked as new.
        if (this.adapter.getEntries().isEmpty() && items.size() > 0) {
            response.items.get(0).isNew = true;
        }
        // insert an ad row aligned to the start of a row of three
        if (adEnabled && headerPositions.size() > 0 && items.size() > 5 && getActivity() != null) {
            int destPosition;
            int currentSize = this.adapter.getEntries().size();
            int mod = currentSize % 3;
            // spare is the number of slots that complete the adapter's last partial row: size 31
            // gives spare 2, size 30 gives 0, and an empty adapter gives 3.
            int spare = (mod == 0 && currentSize != 0) ? 0 : 3 - mod;
            // Takes the header at index headerPositions.size() / 3, clamped between 1 and the last
            // index, then turns its position into a row index. For headers at 0, 7 and 19, this
            // picks 7, which gives row index 2.
            int index = headerPositions.get(Math.min(Math.max(headerPositions.size() / 3, 1), headerPositions.size() - 1)) / 3;
            // With spare 2 the result is 3 * 2 + 2 = 8, which is a row start once the first two
            // page items complete the existing last row.
            destPosition = 3 * index + spare;
            if (destPosition <= response.items.size()) {
                firstAd = new AdThemeInfo(getActivity(), this.adapter, false);
                AdThemeInfo secondAd = new AdThemeInfo(this.context, this.adapter, false);
                // Each insert at the same index shifts earlier inserts right, so the row reads
                // firstAd, secondAd, secondAd.
                response.items.add(destPosition, secondAd);
                response.items.add(destPosition, secondAd);
                response.items.add(destPosition, firstAd);
            }
        }
        boolean result = super.applyPage(response);
        // Only firstAd is loaded, after the base class has handled the page. Native ads are
        // requested unless a bound ad has reported that it has none.
        if (firstAd != null && getActivity() != null) {
            firstAd.loadAd(getActivity().getApplicationContext(), this.pendingAdFlag == null || this.pendingAdFlag.booleanValue());
        }
        // The overlay is laid out again by setHeaderTop as the list scrolls.
        this.overlayView.setVisibility(View.INVISIBLE);
        // The DIY button is shown again after every page, and it shares one lazily created pulse
        // animation with loadIfNeeded.
        if (AppConfig.diyEnabled) {
            this.diyButton.setVisibility(View.VISIBLE);
            diyButton.setOnClickListener(this);
            if (pulseAnimation == null) {
                pulseAnimation = SendWallpaperCircle.createPulseAnimation();
            }
            pulseAnimation.reset();
            this.diyButton.startAnimation(pulseAnimation);
        }
        return result;
    }

    /**
     * Titles the overlay from the row at index anchor, using the first of its three entries that
     * starts a section, otherwise the first entry present. A nonzero group color tints the
     * background, and a zero color clears any earlier tint.
     */
    void updateTitle(int anchor) {
        ThemeInfo itemAbove = null;
        ThemeInfo topAnchorItem = null;
        // i is declared outside the loop so that it can tell afterwards whether a break happened.
        int i = 0;
        // prefer the row's item that starts a section, else the first present one
        for (; i < 3; i++) {
            itemAbove = this.adapter.getEntry((anchor * 3) + i);
            if (topAnchorItem == null) {
                topAnchorItem = itemAbove;
            }
            if (itemAbove != null && itemAbove.isSectionStart) {
                break;
            }
        }
        // i reaching 3 means none of the row's entries starts a section.
        if (i >= 3) {
            itemAbove = topAnchorItem;
        }
        // Assumes the row has at least one entry, since itemAbove is read without a null check.
        String title = itemAbove.getGroupTitle(this.context);
        this.titleView.setText(title);
        if (itemAbove.getGroupColor() != 0) {
            Drawable bg = getResources().getDrawable(R.drawable.sf);
            bg.setColorFilter(itemAbove.getGroupColor(), PorterDuff.Mode.SRC_IN);
            LocaleUtils.setBackgroundKeepPadding(this.titleView, bg);
            return;
        }
        this.titleView.getBackground().clearColorFilter();
    }

    /**
     * Places the overlay header using the first list child and the next child that is not GONE.
     * Near the top of the list, the header scrolls with the first child. Otherwise it is pinned so
     * that the title sits at the top edge. When the next visible row shows its own title, the
     * overlay is pushed up so that its bottom stays above that row's content.
     */
    final void updateStickyHeader(int anchor) {
        View topAnchor = this.listView.getChildAt(0);
        if (topAnchor instanceof ThemeOnlineLatestOverviewRow) {
        }
        int visibleAnchorIndex = 1;
        View visibleAnchor;
        // skip hidden rows below the first child
        while (true) {
            visibleAnchor = this.listView.getChildAt(visibleAnchorIndex);
            if (visibleAnchor == null || visibleAnchor.getVisibility() != View.GONE) {
                break;
            }
            visibleAnchorIndex++;
        }
        // At list position 0, while the first child's top plus the title's top margin is still at
        // or below the top edge, the header follows the child.
        if (anchor == 0 && topAnchor.getTop() + ((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).topMargin >= 0) {
            setHeaderTop(topAnchor.getTop());
            return;
        }
        // When the next child is not an overview row or is missing, the header is only pinned and
        // never pushed up.
        if (!(visibleAnchor instanceof ThemeOnlineLatestOverviewRow)) {
            int top = topAnchor.getTop();
            if (topAnchor.getTop() + ((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).topMargin < 0) {
                // Pinning at -topMargin puts the title itself flush with the top edge.
                top = -((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).topMargin;
            }
            setHeaderTop(top);
        } else {
            ThemeOnlineLatestOverviewRow nextAnchor = (ThemeOnlineLatestOverviewRow)visibleAnchor;
            if (nextAnchor.isTitleShown()) {
                nextAnchor.restoreTitle();

                int overrideTop = -((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).topMargin;
                int nextTop = nextAnchor.getContentTop();
                int vMargin = ((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).bottomMargin;
                // Example with overlay height 100, bottom margin 10, divider 2 and top margin 20:
                // -20 + 100 - 10 + 2 = 72. A next content top of 90 leaves the header pinned,
                // while a top of 60 pushes it to 10 + 60 - 100 - 2 = -32.
                if ((overrideTop + this.overlayView.getMeasuredHeight()) - vMargin + this.listView.getDividerHeight() > nextTop) {
                    overrideTop = (vMargin + (nextTop - this.overlayView.getMeasuredHeight())) - this.listView.getDividerHeight();
                }
                setHeaderTop(overrideTop);
            } else {
                int overrideTop = topAnchor.getTop();
                if (topAnchor.getTop() + ((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).topMargin < 0) {
                    overrideTop = -((ViewGroup.MarginLayoutParams)this.titleView.getLayoutParams()).topMargin;
                }
                setHeaderTop(overrideTop);
            }
        }
    }


    @Override
    protected AbsListView.OnScrollListener createScrollListener() {
        return new ThemeOnlineScrollListener(this, this.adapter);
    }

    /**
     * Moves the overlay at once with layout() and also stores top in topMargin so that the next
     * layout pass keeps it there. Nothing happens when the overlay is already at that top.
     */
    private void setHeaderTop(int top) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.overlayView.getLayoutParams();
        if (this.overlayView.getTop() != top) {
            layoutParams.topMargin = top;
            this.overlayView.layout(0, top, this.overlayView.getMeasuredWidth(), this.overlayView.getMeasuredHeight() + top);
        }
    }

    @Override
    public void onItemSelected(int color) {
        // The circle's color is later sent to the DIY editor from onClick.
        this.colorCircle.setColor(color);
    }

    @Override
    public String getTitle() {
        return themeType;
    }

    /**
     * The adapter uses pages of 30 entries in rows of three. Ad entries ask for both cover and
     * icon images, while themes ask only for the cover.
     */
    @Override
    protected ItemAdapter<ThemeInfo> createAdapter(final Context context) {
        return new ItemAdapter<ThemeInfo>(context) {

            @Override
            public int getLayoutRes() {
                return R.layout.jv;
            }

            @Override
            public ViewHolder<ThemeInfo> createHolder(View view) {
                return new ThemeOnlineRowHolder(ThemeOnlineFragment.this, view);
            }

            @Override
            protected List<String> getRowKeys(ThemeInfo item) {
                return item instanceof AdThemeInfo ? iconKeys : coverKeys;
            }

            @Override
            protected String getKeyType() {
                return AppConstants.THEME_KEY;
            }

            // Each image key gets a cell that reads the matching URL from the entry, and any other
            // key gives null.
            @Override
            protected ItemCell createRowItem(final String key, int row, int col, ThemeInfo item) {
                if ("cover".equals(key)) {
                    ItemCell itemCell = new ItemCell(this, row, col, item) {
                        @Override
                        public String getImageUrl() {
                            return ((ThemeInfo) this.item).coverUrl;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }
                    };
                    return itemCell;
                } else if ("icon".equals(key)) {
                    ItemCell itemCell = new ItemCell(this, row, col, item) {
                        @Override
                        public String getImageUrl() {
                            return ((ThemeInfo) this.item).icon;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }
                    };
                    return itemCell;
                } else {
                    return null;
                }
            }

            @Override
            public int getPageSize() {
                return 30;
            }

            public int getSpanCount() {
                return 3;
            }


            public int getPrefetchCount() {
                return 3;
            }

        };
    }

    /**
     * Theme cells, whose tag is a ThemeInfo, and the DIY button are checked independently of each
     * other.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ThemeInfo) {
            ThemeInfo.recordDetailEnter(this.activity);
            ThemeInfo item = (ThemeInfo) v.getTag();

            Intent intent = new Intent(this.activity, ThemeOnlinePreviewActivity.class);
            intent.putExtra("REQUEST_TYPE", getTitle());
            intent.putExtra("EXTRA_KEY_ID", item.id);
            intent.putExtra("EXTRA_KEY_DATA", item.data);
            intent.putExtra("EXTRA_THEME_LIKES", item.getLikes(activity));
            // Request code 1 makes onActivityResult refresh the adapter when the preview returns.
            this.activity.startActivityForResult(intent, 1);
        }
        if (v.getId() == R.id.a36) {
            if (!SessionUtils.isAvailable()) {
                LocaleUtils.showConfirmDialog(activity);
            } else if (!NetworkUtils3.isConnected(activity)) {
                ToastUtils.show(activity, R.string.l6);
            } else {
                Intent intent = new Intent(getActivity(), ThemeDIYEditActivity.class);
                // The color is passed only when it differs from the default color resource.
                if (colorCircle.getColor() != getResources().getColor(R.color.bk)) {
                    intent.putExtra("extra_color", colorCircle.getColor());
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Image keys per entry kind, filled in onCreate and returned by the adapter's getRowKeys.
     */
    List<String> coverKeys = new ArrayList<>();
    List<String> iconKeys = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coverKeys.clear();
        coverKeys.add("cover");
        iconKeys.clear();
        iconKeys.add("cover");
        iconKeys.add("icon");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The overlay header is added to rootView as GONE, applyPage later makes it INVISIBLE, and
        // setHeaderTop places it.
        this.overlayView = layoutInflater.inflate(R.layout.kb, this.rootView, false);
        this.overlayView.setVisibility(View.GONE);
        this.rootView.addView(this.overlayView);
        this.titleView = (TextView) this.overlayView.findViewById(R.id.a3e);
        this.titleView.setText(this.context.getString(R.string.a1d));
        this.diyButton = v.findViewById(R.id.a36);
        this.colorCircle = (SendWallpaperCircle) v.findViewById(R.id.a38);
        // The starting circle color comes from the activity's SKIN extra, falling back to the
        // default color resource.
        int color = (this.activity.getIntent() == null || !this.activity.getIntent().hasExtra("SKIN")) ? getResources().getColor(R.color.bk) : this.activity.getIntent().getIntExtra("SKIN", getResources().getColor(R.color.bk));
        onItemSelected(color);
        ((ImageView) v.findViewById(R.id.a39)).setImageResource(R.drawable.lt);
        return v;
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
        if (AppConfig.diyEnabled && this.diyButton != null && this.diyButton.getVisibility() != View.GONE) {
            if (this.pulseAnimation == null) {
                this.pulseAnimation = SendWallpaperCircle.createPulseAnimation();
            }
            this.pulseAnimation.reset();
            this.diyButton.setVisibility(View.VISIBLE);
            this.diyButton.startAnimation(this.pulseAnimation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        if (AppConfig.diyEnabled && this.diyButton != null && this.diyButton.getVisibility() != View.GONE) {
            this.diyButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            this.adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
