package com.norbelor.launcher.component.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.SearchCardAdapter;
import unnamed.SearchCardOrder;

/**
 * Lets the user choose which cards the search page shows: a tap turns a card on or off, and the
 * order is saved for the search page.
 */
public class SearchCardManagement extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The cards that can be managed, by simple class name, with their titles, in default order.
     */
    public static final Map<String, Integer> cardTitles = new HashMap<String, Integer>();
    static final String[] DEFAULT_ORDER = {"TrendingWidget", "SearchNewsView", "SearchShortcutsCard"};

    static {
        cardTitles.put("TrendingWidget", R.string.search_card_trending);
        cardTitles.put("SearchNewsView", R.string.search_card_news);
        cardTitles.put("SearchShortcutsCard", R.string.search_card_shortcuts);
    }

    private List<SearchCardOrder> cards;
    private SearchCardAdapter adapter;

    public static boolean isManagedCard(String clsName) {
        return cardTitles.containsKey(clsName);
    }

    /**
     * The saved order, or every card enabled in the default order when none is saved.
     */
    public static List<SearchCardOrder> loadCards() {
        List<SearchCardOrder> cards = SearchCardOrder.loadOrder();
        if (!SearchCardOrder.hasSavedOrder()) {
            cards = new ArrayList<SearchCardOrder>();
            for (String clsName : DEFAULT_ORDER) {
                cards.add(new SearchCardOrder(clsName, true));
            }
        }
        return cards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new SearchCardAdapter(this, this);
        cards = loadCards();
        adapter.setCards(cards);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchCardOrder card = cards.get(position);
        card.enable = !card.enable;
        SearchCardOrder.saveOrder(cards);
        adapter.setCards(cards);
    }
}
