/*
 * Click handler for HotWordsView's image tiles. It starts a search for its fixed word with the
 * value 9; text cells pass 13 and also log an event.
 */
package unnamed;

import android.view.View;

import com.norbelor.launcher.component.search.SearchAppActivity;

class WordClickListener implements View.OnClickListener {
    final HotWordsView hotWords;
    final SearchInfo word;

    WordClickListener(HotWordsView param1, SearchInfo param2) {
        hotWords = param1;
        word = param2;
    }

    @Override
    public void onClick(View v) {
        SearchAppActivity.startSearch(hotWords.context, 9, word, true);
    }
}
