/*
 * Builds request urls for the feed server, one for a paged feed list and one for a single
 * article's info, each followed by shared query parameters.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.App;

public class FeedUrlBuilder {

    private final static String FEEDS_SERVER = "https://api.newsfeed.example/feeds";

    public static String buildFeedsUrl(Context context, int pageNo) {
        // Page size is fixed at 20; for pageNo 3 the url reads "...?pn=3&psize=20" before the
        // common parameters.
        String url = String.format(FEEDS_SERVER + "?pn=%s&psize=20", pageNo);
        return url + "&" + buildCommonParams(context);
    }
    
    public static String buildArticleInfoUrl(Context context, String articleId) {
        String url = String.format(FEEDS_SERVER + "/info?id=%s", articleId);
        return url + "&" + buildCommonParams(context);
    }
    
    /**
     * Common parameters are locale, product id, the display's short side, API version 3 and, for
     * logged-in users only, the user id.
     */
    private static StringBuilder buildCommonParams(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("lang=").append(LauncherUtils.getLocaleString(context));
        builder.append("&pid=").append(AppInfo4.getProductId(context));
        builder.append("&w=").append(DisplayUtils.getShortSide(App.getInstance()));
        builder.append("&ver=3");
        if (UserUtils.isLoggedIn(context)) {
            builder.append("&uid=").append(UserUtils.getUserId(context));
        }
        return builder;
    }
}
