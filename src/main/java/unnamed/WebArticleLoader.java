package unnamed;

import android.view.View;

/**
 * Loads the article's own page, showing the loading view until the page reports 100%.
 */
class WebArticleLoader extends ArticleLoader {

    WebArticleLoader(ArticleFragment fragment) {
        super(fragment);
    }

    @Override
    void load(String url) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.webView.loadUrl(ServerSetting.url(url));
    }

    void updateProgress(int progress, boolean animate) {
        if (progress >= 100) {
            fragment.handler.sendEmptyMessageDelayed(1, animate ? 300 : 0);
        }
    }
}
