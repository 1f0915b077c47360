package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links tapped inside an article open in the browser; the article page itself stays.
 */
class ArticleWebViewClient extends WebViewClient {
    final ArticleFragment fragment;

    ArticleWebViewClient(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        fragment.openInBrowser(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.updateLoading(100, false);
    }
}
