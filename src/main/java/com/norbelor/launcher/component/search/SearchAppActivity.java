package com.norbelor.launcher.component.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.norbelor.launcher.widget.search.SearchPopupView;

import unnamed.DeviceUtils;
import unnamed.SearchInfo;
import unnamed.SearchManager;
import unnamed.SearchView;

/**
 * The search screen outside the launcher: the global search of DeviceUtils over an empty page,
 * closed with the search. Callers start it with an entry point and, to search at once, the words
 * to search.
 */
public class SearchAppActivity extends Activity {
    public static final String EXTRA_ENTRY = "entry";
    public static final String EXTRA_KEYWORD = "keyword";
    private static int activeCount;

    private SearchView searchView;

    public static boolean isActive() {
        return activeCount > 0;
    }

    /**
     * Entering the search refreshes the engine list and the search page's settings when they are
     * due.
     */
    public static void onSearchEnter(Context context) {
        SearchManager.refreshEngineAsync(context.getApplicationContext(), false, null);
        SearchManager.refreshSettings(context.getApplicationContext());
    }

    public static void startSearch(Context context, int entry, String keyword, boolean searchNow) {
        Intent intent = new Intent(context, SearchAppActivity.class)
                .putExtra(EXTRA_ENTRY, entry)
                .putExtra(EXTRA_KEYWORD, searchNow ? keyword : null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startSearch(Context context, int entry, SearchInfo info, boolean searchNow) {
        startSearch(context, entry, info.getKeyword(), searchNow);
    }

    public static void search(Context context, int entry, String keyword, boolean searchNow) {
        startSearch(context, entry, keyword, searchNow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        searchView = DeviceUtils.showSearchView(this, content, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        }, DeviceUtils.TYPE_GLOBAL, getIntent().getIntExtra(EXTRA_ENTRY, 0),
                getIntent().getStringExtra(EXTRA_KEYWORD), false);
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        if (keyword != null && searchView instanceof SearchPopupView) {
            ((SearchPopupView) searchView).search(keyword);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        activeCount++;
    }

    @Override
    protected void onStop() {
        activeCount--;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (searchView == null || !searchView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
