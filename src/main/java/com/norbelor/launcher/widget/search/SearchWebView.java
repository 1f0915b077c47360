package com.norbelor.launcher.widget.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.AppNameIndex;
import unnamed.AppSearcher;
import unnamed.SearchEngine;
import unnamed.ServerSetting;
import unnamed.SuggestionAdapter;
import unnamed.SuggestionItem;

/**
 * The results part of the global search: while typing, the suggestions (history, installed apps,
 * the engine's kinds of search); once a suggestion is chosen, the app it names opens or the
 * engine's result page shows below.
 */
public class SearchWebView extends LinearLayout implements AdapterView.OnItemClickListener {
    private SearchEngine engine;
    private final ListView suggestionList;
    private final SuggestionAdapter adapter;
    private final WebView webView;

    public SearchWebView(Context context) {
        this(context, null);
    }

    public SearchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        suggestionList = new ListView(context);
        adapter = new SuggestionAdapter(context, this, new ArrayList<SuggestionItem>());
        suggestionList.setAdapter(adapter);
        suggestionList.setOnItemClickListener(this);
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.setVisibility(View.GONE);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SearchEngine getEngine() {
        return engine;
    }

    public void setEngine(SearchEngine engine) {
        this.engine = engine;
        adapter.refreshFilter();
    }

    /**
     * Suggests for the words typed so far; null clears the suggestions.
     */
    public void setQuery(String query) {
        webView.setVisibility(View.GONE);
        suggestionList.setVisibility(View.VISIBLE);
        if (query == null) {
            adapter.clearFilter();
        } else {
            adapter.filterSuggestions(query);
        }
    }

    /**
     * Searches query as a suggestion of the given source: 0 opens the installed app of that name
     * when there is one; otherwise the engine's page for the source (3 web, 4 news, 5 video,
     * 6 images, 7 maps, 8 music) shows.
     */
    public void loadQuery(String query, int source) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        AppNameIndex.addSearchHistory(getContext(), query);
        if (source == 0) {
            Intent app = AppSearcher.findApp(getContext(), query);
            if (app != null) {
                getContext().startActivity(app);
                return;
            }
        }
        if (engine == null) {
            return;
        }
        String url;
        switch (source) {
            case 4: url = engine.matchNews(query); break;
            case 5: url = engine.matchVideo(query); break;
            case 6: url = engine.matchImage(query); break;
            case 7: url = engine.matchMap(query); break;
            case 8: url = engine.matchMusic(query); break;
            default: url = engine.matchWeb(query); break;
        }
        if (url != null) {
            suggestionList.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(ServerSetting.url(url));
        }
    }

    public boolean isShowingResults() {
        return webView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuggestionItem item = adapter.getItem(position);
        loadQuery(item.getQuery(), item.source);
    }
}
