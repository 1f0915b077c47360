package unnamed;

import android.os.Message;

/**
 * Loads one article into an ArticleFragment's WebView; the fragment forwards its handler's
 * message 1 and its resume to the current loader.
 */
abstract class ArticleLoader {
    final ArticleFragment fragment;

    ArticleLoader(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    abstract void load(String url);

    void resume() {
    }

    /** Message 1: the page has loaded; the loading view goes and the actions show. */
    void handleMessage(Message msg) {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(android.view.View.GONE);
        }
        if (fragment.host.getArticle() != null) {
            fragment.updateActionBar();
        }
    }
}
