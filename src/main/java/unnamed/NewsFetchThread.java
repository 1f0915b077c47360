/*
 * A background thread fetches the news category menu, then fetches and caches the articles for
 * each category. The cached results go into preferences, where SearchNewsView.loadCachedNews reads
 * them back under the same store names and keys. The thread writes to the cache and returns
 * nothing to its caller. Failures are only logged. A failure for one category does not stop the
 * others, because each category has its own try block.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

final class NewsFetchThread extends Thread {
    /**
     * The four fields are set once by the constructor and are only read in run, which builds the
     * request URLs from them.
     */
    final Context context;
    final long dateCreated;
    final int direction;
    final int size;
    NewsFetchThread(Context context, long dateCreated, int direction,
            int size) {
        this.context = context;
        this.dateCreated = dateCreated;
        this.direction = direction;
        this.size = size;
    }
    @Override
    public void run() {
        try{
            String url = "http://news.example/feeds/cates?lang=" + LauncherUtils.getLocaleString(context)
                    + "&w=" + DisplayUtils.getShortSide(context)
                    + "&bgw=" + ThemeResources.dipToPixels(context, 290);
            // The menu response is parsed here and later stored raw in preferences, so
            // loadCachedNews can rebuild the same category list without the network.
            String menuResult = new LauncherHttpClient(context).getString4(url, null);
            CategoryResponse response = CategoryResponse.fromJson(menuResult);
            List<Category> categories = new ArrayList<Category>();
            // A fixed category with code "-1" is always first, so article fetching is still
            // attempted when the menu request or parse fails.
            categories.add(new Category(context, R.drawable.lx, "-1", R.string.nm));
            if(response!=null){
                // The menu is stored only when it parsed, so a bad response never replaces a good
                // cached menu.
                PreferenceHelper.putString(context, "water_falls_abroad", "pred_water_falls_menu", menuResult);
                categories.addAll(response.categories);
            }
            for(Category item : categories){
                try{
                url = "http://news.example";
                // A null or locked category uses the general feeds endpoint. Any other category is
                // queried by its code.
                if(item==null || item.isLocked()){
                    url += "/feeds?";
                }else{
                    url += "/feeds/byCate?cateCode=" + item.code+"&";
                }
                url +="dateCreated=" + dateCreated
                       + "&direction=" + direction
                       + "&lang=" + LauncherUtils.getLocaleString(context)
                       + "&size=" + size
                       + "&w=" + DisplayUtils.getShortSide(context);
                if(UserUtils.isLoggedIn(context))
                    url += ("&userId="+UserUtils.getUserId(context));
                String result = new LauncherHttpClient(context).getString4(url, null);
                // A result is cached only when it is non-empty and its JSON has "success" set to
                // true. Otherwise the earlier cached articles for that category stay in place.
                if(!TextUtils.isEmpty(result) && new JSONObject(result).optBoolean("success", false))
                    PreferenceHelper.putString(context, "search", "pref_search_news_result_"+item.code, result);
                }catch(Throwable t){
                    Log.w("NewsFetchThread", "category fetch failed", t);
                }
            }      
        }catch(Throwable t){
            Log.w("NewsFetchThread", "news fetch failed", t);
        }
    }
}
