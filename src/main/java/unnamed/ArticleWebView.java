package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView an article is shown in; it scrolls vertically only.
 */
class ArticleWebView extends WebView {

    ArticleWebView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }
}
