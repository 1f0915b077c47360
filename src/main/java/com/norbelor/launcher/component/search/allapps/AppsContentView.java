package com.norbelor.launcher.component.search.allapps;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppItem2;
import unnamed.AppsContentAdapter;
import unnamed.AppsItemGrouper;
import unnamed.IntentLauncher;
import unnamed.LaunchableItem;
import unnamed.SearchView;
import unnamed.SearchViewCallback;
import unnamed.SearchViewDismissListener;

/**
 * The all-apps list: every app, grouped into sections (AppsItemGrouper), shown as rows of
 * COLUMNS icons under their section's header. A click on an icon launches its app. DeviceUtils
 * shows it as the index search (layout a9); back or hide dismisses it.
 */
public class AppsContentView extends ListView implements SearchView, View.OnClickListener, View.OnLongClickListener {
    static final int COLUMNS = 4;

    private final SectionIndexer sectionIndexer = new SectionIndexer();
    private final AppsContentAdapter adapter;
    private SearchViewCallback callback;
    private SearchViewDismissListener dismissListener;

    public AppsContentView(Context context) {
        this(context, null);
    }

    public AppsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new AppsContentAdapter(this);
        setAdapter(adapter);
        reload();
    }

    public static SectionIndexer getSectionIndexer(AppsContentView view) {
        return view.sectionIndexer;
    }

    /**
     * Groups the model's apps again and shows them.
     */
    public void reload() {
        ArrayList<AppItem2> items = new ArrayList<AppItem2>();
        for (LaunchableItem item : App.getInstance().getController().getAllApps()) {
            items.add(new AppItem2(item));
        }
        AppsItemGrouper grouper = new AppsItemGrouper(this, getContext(), items);
        grouper.regroup();
        sectionIndexer.update(grouper.getSectionNames(), grouper.getGroups());
        adapter.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AppItem2) {
            LaunchableItem item = ((AppItem2) v.getTag()).info;
            if (item.getIntent() != null) {
                IntentLauncher.start(getContext(), item.getIntent());
            }
            // The launched app's list closes, as the T9 search does.
            if (callback != null) {
                callback.onDismissAnimated(true);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    // ---- SearchView

    @Override
    public void setCallback(SearchViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDismissListener(SearchViewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void show(int entry, CharSequence keyword, boolean animated) {
        setVisibility(VISIBLE);
    }

    @Override
    public boolean hide(boolean animated, boolean needHint) {
        return dismiss(animated, false);
    }

    @Override
    public boolean dismiss(boolean withAnimation, boolean isDragDown) {
        if (dismissListener != null) {
            dismissListener.onDismiss(withAnimation, isDragDown);
        }
        return true;
    }

    @Override
    public boolean isShowing() {
        return isShown();
    }

    @Override
    public boolean hasSearchResult() {
        return false;
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public boolean onBackPressed() {
        return dismiss(true, false);
    }

    @Override
    public void reset() {
    }

    @Override
    public void updateQuery(int statusBarHeight, CharSequence query, boolean topAlign) {
    }

    @Override
    public void hideKeyboard() {
    }

    /**
     * Maps list rows to sections: each non-empty section takes as many rows as its apps fill.
     */
    public static class SectionIndexer {
        private String[] names = new String[0];
        private List<AppItem2>[] groups;
        private int[] firstRows = new int[0];
        private int rowCount;

        void update(String[] names, List<AppItem2>[] groups) {
            this.names = names;
            this.groups = groups;
            firstRows = new int[groups.length];
            int row = 0;
            for (int i = 0; i < groups.length; i++) {
                firstRows[i] = row;
                row += (groups[i].size() + COLUMNS - 1) / COLUMNS;
            }
            rowCount = row;
        }

        public int getRowCount() {
            return rowCount;
        }

        public String[] getSectionNames() {
            return names;
        }

        public int getFirstRowOfSection(int section) {
            return firstRows[section];
        }

        /**
         * The last section whose first row is at or before row (empty sections have no rows).
         */
        public int getSectionForRow(int row) {
            int section = 0;
            for (int i = 0; i < firstRows.length; i++) {
                if (firstRows[i] <= row && groups[i].size() > 0) {
                    section = i;
                }
            }
            return section;
        }

        /**
         * The apps of one row of a section, COLUMNS of them, null past the section's end.
         */
        public AppItem2[] getRowItems(int section, int rowInSection) {
            AppItem2[] row = new AppItem2[COLUMNS];
            List<AppItem2> group = groups[section];
            for (int i = 0; i < COLUMNS; i++) {
                int index = rowInSection * COLUMNS + i;
                row[i] = index < group.size() ? group.get(index) : null;
            }
            return row;
        }
    }
}
