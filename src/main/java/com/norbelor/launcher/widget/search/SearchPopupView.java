package com.norbelor.launcher.widget.search;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.BaseItem2;
import unnamed.BitmapLoadCallback;
import unnamed.BitmapLoader;
import unnamed.SearchEngine;
import unnamed.SearchIconRequest;
import unnamed.SearchManager;
import unnamed.SearchNewsView;
import unnamed.SearchParams;
import unnamed.SearchPopupAdapter;
import unnamed.SearchView;
import unnamed.SearchViewCallback;
import unnamed.SearchViewDismissListener;

/**
 * The global search (layout gs): the current engine's icon (a tap lists the engines), the search
 * box, the news card (SearchNewsView, the cached news), and the suggestions and result page of a
 * SearchWebView. Typing suggests; the keyboard's
 * search key or a suggestion searches. (The trending card, TrendingWidget, is not added: its
 * request settings fail validation with their empty colour values, which would stop
 * the page.)
 */
public class SearchPopupView extends LinearLayout implements SearchView, TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, BitmapLoadCallback {
    /**
     * Where the search backgrounds are kept.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/launcher/search";
    /**
     * Where the launcher anchors the search box, x and y.
     */
    public static int[] anchorPosition = new int[2];
    public static SearchParams searchParams;
    static int startX;
    static int startY;

    public int iconSize;
    private SearchEngine engine;
    private BitmapLoader bitmapLoader;
    private PopupWindow enginePopup;
    private final ImageView engineIcon;
    private final EditText queryText;
    private final SearchWebView webView;
    private SearchViewCallback callback;
    private SearchViewDismissListener dismissListener;
    private boolean showing;

    public SearchPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        iconSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        engineIcon = new ImageView(context);
        engineIcon.setImageResource(R.drawable.t5);
        engineIcon.setOnClickListener(this);
        box.addView(engineIcon, new LayoutParams(iconSize * 2, iconSize * 2));
        queryText = new EditText(context);
        queryText.setSingleLine();
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.addTextChangedListener(this);
        queryText.setOnEditorActionListener(this);
        box.addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        SearchNewsView news = new SearchNewsView(context, context.getString(R.string.search_card_news), getBitmapLoader(this));
        addView(news, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        news.search("");
        webView = new SearchWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setEngine(this, SearchManager.getEngine(context));
    }

    public static void setStartPoint(int x, int y) {
        startX = x;
        startY = y;
    }

    public static BitmapLoader getBitmapLoader(SearchPopupView popup) {
        if (popup.bitmapLoader == null) {
            popup.bitmapLoader = new BitmapLoader(popup.getContext());
            popup.bitmapLoader.setCacheDir(CACHE_DIR);
            popup.bitmapLoader.setCallback(popup);
            popup.bitmapLoader.start();
        }
        return popup.bitmapLoader;
    }

    public static SearchEngine getCurrentEngine(SearchPopupView popup) {
        return popup.engine;
    }

    public static void setEngine(SearchPopupView popup, SearchEngine engine) {
        popup.engine = engine;
        popup.webView.setEngine(engine);
    }

    /**
     * Shows or hides the list of engines under the engine icon.
     */
    public static void setPopupShown(SearchPopupView popup, boolean shown) {
        if (!shown) {
            if (popup.enginePopup != null) {
                popup.enginePopup.dismiss();
            }
            return;
        }
        List<SearchEngine> engines = SearchManager.loadEngines(popup.getContext());
        if (engines == null || engines.isEmpty() || popup.engine == null) {
            return;
        }
        ListView list = new ListView(popup.getContext());
        SearchPopupAdapter adapter = new SearchPopupAdapter(popup, popup.getContext(), engines);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        list.setBackgroundColor(0xFFFFFFFF);
        popup.enginePopup = new PopupWindow(list, popup.getWidth() / 2, LayoutParams.WRAP_CONTENT, true);
        popup.enginePopup.showAsDropDown(popup.engineIcon);
    }

    @Override
    public void onClick(View v) {
        setPopupShown(this, true);
    }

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

    /**
     * A keyword shown in the search box is put in it.
     */
    @Override
    public void show(int entry, CharSequence keyword, boolean animated) {
        showing = true;
        // A fresh engine list (the first one, or a day old) is taken up once it has arrived.
        SearchManager.refreshEngineAsync(getContext(), false, new Runnable() {
            public void run() {
                post(new Runnable() {
                    public void run() {
                        refresh();
                    }
                });
            }
        });
        if (!TextUtils.isEmpty(keyword)) {
            queryText.setText(keyword);
            queryText.setSelection(keyword.length());
        }
    }

    /**
     * Puts the words in the search box and shows the engine's result page for them.
     */
    public void search(String query) {
        queryText.setText(query);
        webView.loadQuery(query, 3);
    }

    @Override
    public boolean hide(boolean animated, boolean needHint) {
        showing = false;
        hideKeyboard();
        setPopupShown(this, false);
        if (dismissListener != null) {
            dismissListener.onDismiss(animated, needHint);
        }
        return true;
    }

    @Override
    public boolean dismiss(boolean withAnimation, boolean isDragDown) {
        return hide(withAnimation, false);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean hasSearchResult() {
        return webView.isShowingResults();
    }

    @Override
    public void refresh() {
        setEngine(this, SearchManager.getEngine(getContext()));
    }

    /**
     * Back leaves a result page for the suggestions first, then closes the search.
     */
    @Override
    public boolean onBackPressed() {
        if (webView.isShowingResults()) {
            webView.setQuery(queryText.getText().toString());
            return true;
        }
        if (callback != null) {
            callback.onDismiss(true);
        }
        return hide(true, false);
    }

    @Override
    public void reset() {
        queryText.setText(null);
    }

    @Override
    public void updateQuery(int statusBarHeight, CharSequence query, boolean topAlign) {
        queryText.setText(query);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        webView.setQuery(s.toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            webView.loadQuery(v.getText().toString().trim(), 3);
            hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onBitmapLoaded(BaseItem2 request) {
        if (request instanceof SearchIconRequest) {
            ImageView icon = (ImageView) ((SearchIconRequest) request).view.findViewById(R.id.icon);
            icon.setImageBitmap(request.bitmap);
        }
    }

    @Override
    public void onBitmapFailed(BaseItem2 request) {
    }
}
