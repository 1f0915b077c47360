/*
 * Fetches an article's details off the main thread and stores them on the owning
 * ArticleDetailActivity. It then decides whether the article renders natively or as a web page,
 * and tells every ArticleFragment of that activity to load it. doInBackground fills in the
 * activity's article, plugin url and cover image fields, and onPostExecute reads them back. If no
 * article could be parsed, the activity is closed.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norbelor.launcher.widget.waterfallsflow.activity.ArticleDetailActivity;
import com.norbelor.launcher.widget.waterfallsflow.activity.WaterfallsFlowActivity;

import org.json.JSONObject;

public class ArticleLoadTask extends BackgroundTask<Void, Void, Void> {

    final ArticleDetailActivity activity;

    private ArticleLoadTask(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    // Entry point used by ArticleDetailActivity; the second argument is not used
    public ArticleLoadTask(ArticleDetailActivity activity, Object accessTag) {
        this(activity);
    }

    @Override
    protected Void doInBackground(Void... params) {
        LauncherHttpClient httpClient = new LauncherHttpClient(activity.getApplicationContext());
        String responseText = httpClient.getString4(FeedUrlBuilder.buildArticleInfoUrl(activity.getApplicationContext(),
                activity.articleId), null);
        // Every failure here is swallowed. An invalid id leaves article null, so onPostExecute
        // finishes the activity, while a later failure such as malformed action params keeps the
        // parsed article and the page still loads.
        try {
            activity.article = ArticleInfo.parse(responseText);
            if (activity.article == null) {
                throw new IllegalArgumentException("Invalid article id: " + activity.articleId);
            }
            
            // An article with no body words but with action params becomes native when those
            // params hold a non-empty "url", and that url is loaded instead of the article url.
            if (TextUtils.isEmpty(activity.article.getWords()) && activity.article.getActionParams() != null) {
                JSONObject pluginExtra = new JSONObject(activity.article.getActionParams());
                String javascriptUrl = pluginExtra.optString("url");
                if (!TextUtils.isEmpty(javascriptUrl)) {
                    activity.pluginUrl = javascriptUrl;
                    ArticleDetailActivity.setNativeArticle(activity, true);
                }
            }
            
            if (!ArticleDetailActivity.isNativeArticle(activity)) {
                activity.prepareWebArticle();
            } else if (!TextUtils.isEmpty(activity.article.getCoverUrl())) {
                // A native article with a cover gets one-element url and path arrays; the path is
                // the image loader's cache location for that url inside the shared cache
                // directory.
                activity.imageUrls = new String[1];
                activity.imagePaths = new String[1];
                activity.imageUrls[0] = activity.article.getCoverUrl();
                ImageLoadTask loader = new ImageLoadTask(0, null, null, activity.imageUrls[0], -1, -1);
                activity.imagePaths[0] = WaterfallsFlowActivity.CACHE_DIR + "/" + loader.getCacheKey();
            }
        } catch (Throwable ex) {
            // Nothing to do
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.article == null) {
            activity.finish();
        } else {
            // Null entries and other fragment types are skipped; each article fragment gets the
            // plugin url for a native article and the article url otherwise.
            for (Fragment fragment : ArticleDetailActivity.getFragments(activity)) {
                if (fragment == null || !(fragment instanceof ArticleFragment)) {
                    continue;
                }
                ((ArticleFragment)fragment).loadArticle(ArticleDetailActivity.isNativeArticle(activity) ? activity.pluginUrl : activity.articleUrl, ArticleDetailActivity.isNativeArticle(activity)); 
            }
        }
     }

}
