/*
 * Holds the paging state for one item list in the theme editor and feeds page results into its
 * adapter. The first setPage or clearItems call removes this helper's previous items from the
 * adapter once; later pages only append. The activity reads and writes the adapter, the items and
 * the loaded flag through the static accessors.
 */
package unnamed;

import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;

import java.util.ArrayList;

public class ThemeListHelper<T extends OnlineItem> {
    private boolean loaded;
    private int page;
    private int rowCount;
    private int colCount;
    public int index;
    public String key;
    /**
     * True until the first page or clear; nothing here sets it back, so the removal happens once
     * per helper.
     */
    private boolean pendingClear;
    private ThemeDIYListAdapter<T> adapter;
    private ArrayList<T> items;
    final ThemeDIYEditActivity activity;

    public ThemeListHelper(ThemeDIYEditActivity activity, int index, String key) {
        this.activity = activity;
        page = 1;
        rowCount = 1;
        colCount = 1;
        pendingClear = true;
        this.index = index;
        this.key = key;
    }

    /**
     * Needs an adapter set through setAdapter first.
     */
    public void setPage(PageResult<T> result) {
        if(pendingClear) {
            pendingClear = false;
            adapter.getItems().removeAll(items);
        }
        adapter.addPage(result);
        rowCount = result.rowCount;
        colCount = result.colCount;
    }

    public void updateItem(T item) {
        adapter.refreshItem(item);
    }

    public void clearItems() {
        // Also notifies the adapter, because no page follows to trigger a refresh.
        if(pendingClear) {
            pendingClear = false;
            adapter.getItems().removeAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void nextPage() {
        // Pages start at 1; advancing clears loaded, so isLoaded reports false until setLoaded is
        // called again.
        ++page;
        loaded = false;
    }

    public void resetLoaded() {
        loaded = false;
    }

    public static ThemeDIYListAdapter getAdapter(ThemeListHelper s) {
        return s.adapter;
    }

    public static ThemeDIYListAdapter setAdapter(ThemeListHelper helper, ThemeDIYListAdapter iconAdapter) {
        helper.adapter = iconAdapter;
        return helper.adapter;
    }

    public static ArrayList setItems(ThemeListHelper s, ArrayList items) {
        s.items = items;
        return s.items;
    }

    public static boolean setLoaded(ThemeListHelper s, boolean loaded) {
        s.loaded = loaded;
        return s.loaded;
    }

    public static boolean isLoaded(ThemeListHelper s) {
        return s.loaded;
    }

    public static int getPage(ThemeListHelper s) {
        return s.page;
    }

    public static int getRowCount(ThemeListHelper s) {
        return s.rowCount;
    }

    public static ArrayList getItems(ThemeListHelper s) {
        return s.items;
    }
}
