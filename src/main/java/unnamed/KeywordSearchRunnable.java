/*
 * Starts a search from the bridge's activity with the given keyword. The last argument is true
 * only when the keyword is non-empty, so a null or empty keyword still reaches the search with
 * that flag false.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.component.search.SearchAppActivity;

class KeywordSearchRunnable implements Runnable {
    final FeedfallJsBridge owner;
    final String keyword;

    KeywordSearchRunnable(FeedfallJsBridge owner, String query) {
        this.owner = owner;
        this.keyword = query;
    }

    @Override
    public void run() {
        SearchAppActivity.search(owner.activity, 9, keyword,
                !TextUtils.isEmpty(keyword));
    }
}
