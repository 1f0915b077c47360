package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the page's load progress on to the fragment.
 */
class ArticleWebChromeClient extends WebChromeClient {
    final ArticleFragment fragment;

    ArticleWebChromeClient(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.updateLoading(newProgress, true);
    }
}
