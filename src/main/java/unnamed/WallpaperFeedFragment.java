/*
 * Shows the paged wallpaper feed. Each page response sets a cursor (the last item's id and time)
 * for the next request, marks which albums start a new display date, and hands the list to
 * FeedGridAdapter. Taps on wallpapers and albums open preview screens. Follow changes arriving
 * either as a LoginStatusReceiver broadcast or as an activity result update the matching album in
 * place. A login status broadcast only sets needRefresh; onPageShown then clears the cursor and
 * restarts paging, and the receiver lives from onCreate to onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.norbelor.launcher.component.themes.base.ui.NestedScrollListView;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperAlbumOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlineFeedRow;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WallpaperFeedFragment extends BaseListPagingFragment<ImageAlbum> implements View.OnClickListener {
    private BroadcastReceiver loginReceiver;
    private IntentFilter receiverFilter;
    /**
     * Paging cursor: the id and time of the latest page's last item; empty and 0 mean the first
     * page is requested.
     */
    private String maxId = "";
    private long lastTime = 0;
    private boolean hasMore = true;
    /**
     * Display date of the last album seen; it survives across pages, so a date run split over two
     * pages is marked only once.
     */
    private String lastContent = null;
    private int itemCount = 0;
    private EmptyAlbum emptyAlbum;
    public LoginPromptDialog adapter2;
    boolean needRefresh;
    private String latestId;

    @Override
    protected void resetPaging() {
        super.resetPaging();
        // Clearing latestId lets the next first page store its first item's id again.
        latestId = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLoginReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rt = super.onCreateView(inflater, container, savedInstanceState);

        ListView lv = findListView();
        // 10dp top padding with clipping off lets rows scroll into the padded band instead of
        // being cut at it.
        lv.setPadding(0, ThemeResources.dipToPixels(context, 10f), 0, 0);
        lv.setClipToPadding(false);
        if (lv instanceof NestedScrollListView) {
            ((NestedScrollListView) lv).setScrollBarScale(2f);
        }

        adapter2 = new LoginPromptDialog(activity);
        // The tint comes from the launching intent's SKIN extra when present, otherwise from the
        // bk color resource, and is applied to rows already on screen.
        int defColor = (activity.getIntent() != null && activity.getIntent().hasExtra("SKIN")) ?
                activity.getIntent().getIntExtra("SKIN", getResources().getColor(R.color.bk)) : getResources().getColor(R.color.bk);
        onItemSelected(defColor);
        return rt;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        StatReporter.reportKeyed("H2J", "topic");

        // needRefresh is set by LoginStatusReceiver; all cursor state is cleared before
        // resetPaging so the restart asks for the first page.
        if (this.needRefresh) {
            needRefresh = false;
            maxId = "";
            lastTime = 0;
            hasMore = true;
            lastContent = null;
            resetPaging();
        }
    }

    @Override
    public void onItemSelected(int mColor) {
        if (listView != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = listView.getChildAt(i);
                // Hidden rows and children that are not feed rows are skipped, so only visible
                // feed rows get the color.
                if (v.getVisibility() == View.GONE || !(v instanceof WallpaperOnlineFeedRow)) {
                    continue;
                }
                ((WallpaperOnlineFeedRow) v).applyColor(mColor);
            }
        }
    }

    @Override
    public String getTitle() {
        return "29";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    @Override
    protected String getRequestKey() {
        StringBuilder builder = new StringBuilder();
        builder.append("accessToken=" + AccountHelper.getAccessToken());

        // The builder already holds the access token, so each later part takes the & form; with
        // maxId "57" and lastTime 1000 the key is accessToken=<token>&maxid=57&lastTime=1000.
        if (!TextUtils.isEmpty(maxId)) {
            builder.append((builder.length() == 0 ? "maxid=" : "&maxid=") + maxId);
        }
        if (lastTime != 0) {
            builder.append((builder.length() == 0 ? "lastTime=" : "&lastTime=") + lastTime);
        }

        return builder.toString();
    }

    @Override
    protected boolean hasMorePages() {
        return hasMore;
    }

    @Override
    protected boolean applyPage(PageResult<ImageAlbum> data) {
        List<WallpaperFeedAlbum> forLoad = new ArrayList<WallpaperFeedAlbum>();
        if (data.items != null && data.items.size() > 0) {
            // Only the first non-empty page after a reset records its first item's id, saving it
            // in the theme preferences.
            if (latestId == null) {
                latestId = data.items.get(0).id;
                PreferenceHelper.putString(context, "theme", "pred_theme_wallpaper_feed_lastest_id", latestId);
            }

            ConfigManager.getAdConfig(context).record("wallpaper_feed", 6L);
            // The last item becomes the cursor for the next request, and an id of "1" ends paging.
            maxId = data.items.get(data.items.size() - 1).id;
            lastTime = data.items.get(data.items.size() - 1).time;

            if ("1".equals(maxId)) {
                hasMore = false;
            }

            List<ImageAlbum> items = new ArrayList<ImageAlbum>();
            for (ImageAlbum album: data.items) {
                if (itemCount > 0) {
                }
                // Only the first item of a run with the same date is marked
                String content = album.getDisplayDate(context);
                // Display dates Mon, Mon, Tue mark the albums enabled true, false, true.
                if (LauncherUtils.objectsEqual(content, lastContent)) {
                    album.enabled = false;
                } else {
                    album.enabled = true;
                    lastContent = content;
                }
                items.add(album);
                itemCount++;
            }

            data.items = items;
        } else {
            // A null or empty page ends paging.
            hasMore = false;
        }

        boolean result = super.applyPage(data);
        if (forLoad.size() > 0 && getActivity() != null) {
            for (WallpaperFeedAlbum a: forLoad) {
                a.load(getActivity().getApplicationContext(), true);
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == emptyAlbum) {
            LauncherUtil.share(activity);
        } else if (view.getTag() instanceof WallpaperItem2) {
            WallpaperItem2 item = (WallpaperItem2) view.getTag();
            String key = null;
            // First walk: the nearest enclosing feed row supplies the album key sent as
            // EXTRA_KEY_DATA, and key stays null if no such row is found.
            ViewParent v = view.getParent();
            while (v != null) {
                if (v instanceof WallpaperOnlineFeedRow) {
                    key = ((WallpaperAlbum) ((WallpaperOnlineFeedRow) v).getTag()).key;
                    break;
                }
                v = v.getParent();
            }

            // Preview
            Intent i = new Intent(activity, WallpaperOnlinePreviewActivity.class);
            i.putExtra("REQUEST_TYPE", getTitle());
            i.putExtra("EXTRA_KEY_ID", item.id);
            i.putExtra("EXTRA_KEY_STAT_ENTRY", 4);
            i.putExtra("EXTRA_KEY_DATA", key);
            i.putExtra("EXTRA_THEME_LIKES", item.getLikes(context));
            // Second walk: the nearest ancestor view tagged with a WallpaperAlbum supplies its
            // code, name and cover; without one, those extras are left out.
            v = view.getParent();
            while (v != null && v instanceof View) {
                if (((View) v).getTag() instanceof WallpaperAlbum) {
                    WallpaperAlbum wa = (WallpaperAlbum) ((View) v).getTag();
                    i.putExtra("EXTRA_KEY_ALBUM_CODE", wa.code);
                    i.putExtra("EXTRA_KEY_ALBUM_NAME", wa.name);
                    i.putExtra("EXTRA_KEY_ALBUM_COVER", wa.cover);
                    break;
                }
                v = v.getParent();
            }

            activity.startActivity(i);
        } else if (view.getTag() instanceof WallpaperAlbum) {
            Intent intent = new Intent(activity, WallpaperAlbumOnlinePreviewActivity.class);
            intent.putExtra("EXTRA_KEY_ID", ((WallpaperAlbum) view.getTag()).code);
            intent.putExtra("EXTRA_VIEW_TYPE", 1);
            intent.putExtra("REQUEST_TYPE", "8");
            // Request code 123 routes the album screen's result back to onActivityResult, which
            // applies the returned follow change.
            activity.startActivityForResult(intent, 123);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // The login prompt dialog sees every result, whatever its request code.
        adapter2.onActivityResult(requestCode, responseCode, data);
        if (requestCode == 123 && data != null) {
            onAlbumFollowChanged(data.getStringExtra("extra_followed_album"),
                    data.getIntExtra("extra_followed_flag", -1));
        }
    }

    /**
     * Sets the followed state of the first loaded album whose code matches, whose type2 is "album"
     * and whose state differs; flag 1 means followed and any other non-negative value means
     * unfollowed. An empty code, a negative flag or a missing adapter does nothing, and the list
     * is redrawn only when an album changed.
     */
    final void onAlbumFollowChanged(String code, int flag) {
        if (TextUtils.isEmpty(code) || flag < 0 || adapter == null) {
            return;
        }

        List<ImageAlbum> items = adapter.getItems();
        if (items == null) {
            return;
        }

        boolean find = false;
        for (int i=0, len=items.size(); i<len; i++) {
            ImageAlbum album = items.get(i);
            if (code.equals(album.code) && "album".equals(album.type2) && album.followed != (flag == 1)) {
                album.followed = (flag == 1);
                find = true;
                break;
            }
        }

        if (find) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseGridAdapter<ImageAlbum> createAdapter(Context context) {
        return new FeedGridAdapter(WallpaperFeedFragment.this, context);
    }

    private void registerLoginReceiver() {
        if (loginReceiver == null)
            loginReceiver = new LoginStatusReceiver(this);
        if (receiverFilter == null) {
            receiverFilter = new IntentFilter("com.norbelor.launcher.action.login_status_changed");
            receiverFilter.addAction("com.norbelor.launcher.action.account_collection_data_changed");
        }
        try {
            // Exceptions from registering are swallowed, leaving the fragment without these
            // broadcasts instead of throwing out of onCreate.
            activity.registerReceiver(loginReceiver, receiverFilter);
        } catch (Exception e) {

        }
    }

    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            try {
                // Unregistering is guarded the same way, so a receiver that was never registered
                // does not throw out of onDestroy.
                activity.unregisterReceiver(loginReceiver);
            } catch (Exception e) {
            }
        }
    }
}
