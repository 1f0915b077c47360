package unnamed;

/**
 * Loads a native article: its page is the plugin script's url, and the actions show at once.
 */
class NativeArticleLoader extends ArticleLoader {

    NativeArticleLoader(ArticleFragment fragment) {
        super(fragment);
    }

    @Override
    void load(String url) {
        fragment.webView.loadUrl(ServerSetting.url(url));
        fragment.handler.sendEmptyMessage(1);
    }
}
