/*
 * Paged two-column staggered wallpaper grid for one category, built on BaseRecyclerPagingFragment.
 * The base class gets a fixed request type and, as its request key, the parameter given to the
 * constructor. This class supplies the adapter, layout manager, cell spacing and a test for
 * whether the grid has scrolled to its end. Tapping a cell opens WallpaperOnlinePreviewActivity
 * with the item and the same request details.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public class WallpaperClassificationFragment2 extends BaseRecyclerPagingFragment<WallpaperItem2>
        implements View.OnClickListener {
    /**
     * Fixed request type returned by getRequestType and also sent to the preview activity.
     */
    private String typeId = "12";
    private String requestParam;
    /**
     * Image keys handed out by ClassificationAdapter.getImageKeys; it holds only "cover" after
     * onCreate.
     */
    ArrayList<String> dataFields = new ArrayList<>();
    /**
     * Takes the last visible position of each span. It needs at least two slots, since
     * findLastVisibleItemPositions throws on an array shorter than the span count.
     */
    private int[] firstPositions = new int[2];

    /**
     * The parameter becomes the request key and is also passed to the preview as a one-element
     * array.
     */
    public WallpaperClassificationFragment2(String requestParam) {
        this.requestParam = requestParam;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps exactly one entry if onCreate runs again on this instance.
        dataFields.clear();
        dataFields.add("cover");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Sets 5dp top padding and 15dp left and right, with no bottom padding. Because
        // clipToPadding is false, items scroll through the padded area instead of being clipped at
        // its edge.
        final int paddingTB = ThemeResources.dipToPixels(context, 5.0F);
        final int paddingLR = ThemeResources.dipToPixels(context, 15.0F);
        recyclerView.setPadding(paddingLR, paddingTB, paddingLR, 0);
        recyclerView.setClipToPadding(false);

        return root;
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        int spacing = ThemeResources.dipToPixels(context, 5.0F);
        return new ClassificationItemDecoration(this, spacing);
    }

    @Override
    protected boolean acceptsLayoutManager(LayoutManager manager) {
        // The cast relies on createLayoutManager returning a StaggeredGridLayoutManager; any other
        // manager throws ClassCastException.
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
        staggeredGridLayoutManager.findLastVisibleItemPositions(firstPositions);
        // With 20 items, spans ending at 17 and 18 give false, and 19 in either span gives true.
        // With no items, both positions are -1 against a limit of -2, so the result is true.
        final int itemCount = staggeredGridLayoutManager.getItemCount();
        // true once either span has reached the last two items
        return !(firstPositions[0] <= itemCount - 2 && firstPositions[1] <= itemCount - 2);
    }

    @Override
    public String getRequestType() {
        return typeId;
    }

    @Override
    protected String getRequestKey() {
        return requestParam;
    }

    @Override
    protected ImageItemAdapter<WallpaperItem2> createAdapter(Context context) {
        return new ClassificationAdapter(this, context);
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // two spans, vertical orientation
        return new StaggeredGridLayoutManager(2, 1);
    }

    @Override
    public void onClick(View v) {
        // Views without a WallpaperItem2 tag are ignored; WallpaperClassificationHolder sets the
        // tag when it binds.
        if (v.getTag() instanceof WallpaperItem2) {
            WallpaperItem2 item = (WallpaperItem2) v.getTag();
            Intent intent = new Intent(activity, WallpaperOnlinePreviewActivity.class);
            intent.putExtra("REQUEST_TYPE", getRequestType());
            // Entry value 3 here, where the plaza fragment passes 1.
            intent.putExtra("EXTRA_KEY_STAT_ENTRY", 3);
            intent.putExtra("REQUEST_PARAM", new String[] {requestParam});
            intent.putExtra("EXTRA_KEY_ID", item.id);
            intent.putExtra("EXTRA_KEY_DATA", item.data);
            intent.putExtra("EXTRA_THEME_LIKES", item.getLikes(context));
            activity.startActivity(intent);
        }
    }
}
