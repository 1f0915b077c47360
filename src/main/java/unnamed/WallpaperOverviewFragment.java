/*
 * Shows the paged wallpaper overview list, with a tag scroller as header and a WallpaperSlideAlbum
 * appended to every non-null page. The slide album is loaded only after the base class has applied
 * the page. Its load call uses the allLoaded flag that OverviewRowHolder sets from the first
 * loaded slide album. Taps on wallpapers, albums, banners and the more entry each open a different
 * screen from onClick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norbelor.launcher.component.themes.theme.page.ThemeOnlineClassificationActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperAlbumOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperStoreClassificationListActivity;
import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlineOverviewRow;

public class WallpaperOverviewFragment extends BaseListPagingFragment<WallpaperAlbum> implements View.OnClickListener {
    /**
     * Returned as the title and sent as REQUEST_TYPE when a wallpaper is opened.
     */
    private String requestType = "4";
    /**
     * Null until a loaded slide album reports hasLoader; applyPage treats null as true.
     */
    Boolean allLoaded;
    private static final boolean showMoreEntry = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rt = super.onCreateView(inflater, container, savedInstanceState);

        listView.setPadding(0, 0, 0, 0);
        listView.setClipToPadding(false);
        return rt;
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        TagScrollView tags = new TagScrollView(context);
        // The fragment is passed along with voteHelper and "11", and its onClick handles
        // WallpaperBanner and MoreItem tags.
        tags.load(voteHelper, "11", this);
        return tags;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        StatReporter.reportKeyed("H2J", "latest");
    }

    @Override
    protected boolean applyPage(PageResult<WallpaperAlbum> data) {
        WallpaperSlideAlbum sa = null;
        if (showMoreEntry && data.items != null) {
            // The slide album is added before super.applyPage so it becomes the page's last row; a
            // null item list skips it and leaves sa null.
            sa = new WallpaperSlideAlbum(context, adapter);
            data.items.add(sa);
        }
        boolean result = super.applyPage(data);
        if (sa != null && getActivity() != null) {
            // Loading waits until the page is applied and is skipped when the fragment has no
            // activity.
            sa.load(getActivity().getApplicationContext(), allLoaded != null ? allLoaded : true);
        }
        return result;
    }

    @Override
    public String getTitle() {
        return requestType;
    }

    @Override
    protected BaseGridAdapter<WallpaperAlbum> createAdapter(Context context) {
        return new OverviewGridAdapter(this, context);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof WallpaperItem2) {
            WallpaperItem2 item = (WallpaperItem2) view.getTag();
            String key = null;
            ViewParent v = view.getParent();
            while (v != null) {
                if (v instanceof WallpaperOnlineOverviewRow) {
                    // The enclosing overview row's album key is sent as EXTRA_KEY_DATA, and it
                    // stays null when no such row encloses the view.
                    key = ((WallpaperAlbum) ((WallpaperOnlineOverviewRow) v).getTag()).key;
                    break;
                }
                v = v.getParent();
            }

            // Preview
            Intent i = new Intent(activity, WallpaperOnlinePreviewActivity.class);
            i.putExtra("REQUEST_TYPE", getTitle());
            i.putExtra("EXTRA_KEY_ID", item.id);

            i.putExtra("EXTRA_KEY_DATA", key);
            activity.startActivity(i);
        } else if (view.getTag() instanceof WallpaperAlbum) {
            Intent intent = new Intent(activity, WallpaperAlbumOnlinePreviewActivity.class);
            intent.putExtra("EXTRA_KEY_ID", ((WallpaperAlbum) view.getTag()).code);
            intent.putExtra("EXTRA_VIEW_TYPE", 1);
            intent.putExtra("REQUEST_TYPE", "8");
            // Unlike the feed fragment, the album screen is started without a request code, so no
            // follow result comes back here.
            activity.startActivity(intent);
        } else if (view.getTag() instanceof WallpaperBanner) {
            WallpaperBanner banner = (WallpaperBanner) view.getTag();
            Intent i = new Intent(activity, WallpaperStoreClassificationListActivity.class);
            i.putExtra("wallpaper_classification_list_code", banner.code);
            i.putExtra("wallpaper_classification_list_name", banner.name);
            // A banner opens the classification list for its code and name and records a tracking
            // event with that code.
            startActivity(i);
            StatsTracker.trackEvent("壁纸分类", "动态", banner.code);
        } else if (view.getTag() instanceof MoreItem) {
            Intent intent = new Intent(activity, ThemeOnlineClassificationActivity.class);
            intent.putExtra("extra_type", 0);
            // The more entry opens the classification screen with extra_type 0 and records the
            // same event labelled "more".
            startActivity(intent);
            StatsTracker.trackEvent("壁纸分类", "动态", "more");
        }
    }
}
