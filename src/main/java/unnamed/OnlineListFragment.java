/*
 * Shows a two-column list of online items of one kind (themes, wallpapers or scenes, chosen by the
 * type string) and opens a detail screen when one is tapped. Items come either from a list given
 * to the constructor, which lazyLoad hands straight to applyPage, or from requestPage, which picks
 * one request by topicId and type. Each request callback parses its JSON into OnlineItem
 * subclasses and calls deliverResult, or showLoadMore on failure. Both of those post their work to
 * the handler. The adapter from createAdapter binds rows through OnlineOverviewHolder and picks
 * cover URLs per type, with this fragment as the click listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.index.page.FocusOnlineListActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class OnlineListFragment extends BaseThemeListFragment<OnlineItem> implements View.OnClickListener {
    /**
     * Compared against "1", "2" and "13" by isTopicType, isWallpaperType and isSceneType. Any
     * other value matches none of them, so no cover URL is chosen and no image ratio is set.
     */
    private String type;
    /**
     * When non-empty, requestPage fetches this topic's items instead of the general list. In that
     * case only the topic and scene types make any request at all.
     */
    private String topicId;
    /**
     * Single image key list, reset to just "cover" in onCreate. The adapter returns this same list
     * for every item, and createCell builds a cell only for that key.
     */
    List<String> sectionKeys = new ArrayList<String>();
    /**
     * When non-empty, these items are shown without any network request. applyPage also checks it
     * to choose between its own path and the base class.
     */
    List<OnlineItem> preloadedItems;
    /**
     * Handler whose context is the hosting activity. deliverResult, showLoadMore and lazyLoad post
     * their list updates through it.
     */
    ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return OnlineListFragment.this.getActivity();
        }
    };

    /**
     * Network-backed list: items are fetched in requestPage and narrowed to the topic when topicId
     * is non-empty.
     */
    public OnlineListFragment(String type, String topicId) {
        this.type = type;
        this.topicId = topicId;
    }

    /**
     * Preloaded list: topicId stays null, and lazyLoad shows the given items without a request as
     * long as the list is non-empty.
     */
    public OnlineListFragment(String type, List<OnlineItem> preloadedItems) {
        this.type = type;
        this.preloadedItems = preloadedItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is cleared first so that a repeated onCreate on the same instance does not add
        // "cover" twice.
        sectionKeys.clear();
        sectionKeys.add("cover");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // The same 6dp value is used for the list's top and bottom padding and for the gap between
        // rows.
        int padding = DimenUtils.dipToPixels(context, 6.0f);
        listView.setPadding(0, padding, 0, padding);
        listView.setDividerHeight(DimenUtils.dipToPixels(context, 6.0f));

        return contentView;
    }

    @Override
    public String getTitle() {
        return (isSceneType()? "22" : "19");
    }

    @Override
    protected String getRequestKey() {
        return (isSceneType()? null : "19");
    }

    @Override
    public void lazyLoad() {
        // An absent or empty preloaded list falls back to the base lazy-load path.
        if (preloadedItems == null || preloadedItems.size() == 0) {
            super.lazyLoad();
        } else if (adapter.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Wraps the preloaded list in a response with its default paging fields,
                    // unlike deliverResult, which sets both page counts to 1.
                    ItemListResponse<OnlineItem> pageResult = new ItemListResponse<OnlineItem>();
                    pageResult.items = preloadedItems;
                    applyPage(pageResult);
                }
            });
        }
    }

    @Override
    protected void requestPage() {
        // There are four request shapes: topic with a topicId, scene with a topicId, scene list
        // without one, and a fallback list for the other types. With a topicId and any type other
        // than topic or scene, nothing is requested.
        if (!TextUtils.isEmpty(topicId)) {
            if (isTopicType()) {
                // The topic URL is built from key "24", page 1 and the topic id. The same key is
                // passed to JsonMapper below.
                String url = UrlBuilder.buildUrl("24", 1, topicId);
                new HttpClient2(context).getAsync(url, null, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        showLoadMore();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            // The HTTP status argument is ignored. Success depends on the
                            // statusCode field in the body, and any other value is routed to
                            // onFailure(null).
                            if (json.optInt("statusCode") == HttpURLConnection.HTTP_OK) {
                                List<OnlineItem> dataList = new ArrayList<OnlineItem>();
                                String foucsCoverTitle = null;
                                String foucsCoverTitleBgColor = null;

                                // The body is parsed a second time by JsonMapper, and only the
                                // themes of its first item, cast to ThemeGroup, are shown.
                                JsonMapper mapped = JsonMapper.parse(content, "24");
                                if(mapped != null && mapped.items != null && mapped.items.size() > 0){
                                    dataList.addAll(((ThemeGroup) mapped.items.get(0)).themes);
                                }

                                // Title and colour come from result. optString yields an empty
                                // string for a missing key, and deliverResult treats that as no
                                // title.
                                JSONObject resultJson = json.optJSONObject("result");
                                if(resultJson != null){
                                    foucsCoverTitle = resultJson.optString("name");
                                    foucsCoverTitleBgColor = resultJson.optString("color");
                                }
                                deliverResult(dataList, foucsCoverTitle, foucsCoverTitleBgColor);
                            } else {
                                onFailure(null);
                            }
                        } catch (Exception e) {
                            // Any parse or cast failure, including a first item that is not a
                            // ThemeGroup, ends in showLoadMore via onFailure.
                            onFailure(e);
                        }
                    }
                });
            } else if (isSceneType()) {
                // Scene topic request: each scenes entry becomes a SceneItem, and the title and
                // background colour come from topicInfo.
                String url = UrlBuilder.buildUrl("21", 1, topicId);
                new HttpClient2(context).getAsync(url, null, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        showLoadMore();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.optInt("statusCode") == HttpURLConnection.HTTP_OK) {
                                List<OnlineItem> dataList = new ArrayList<OnlineItem>();
                                String focusTitle = null;
                                String backgroundColor = null;

                                JSONArray scenes = json.optJSONArray("scenes");
                                if (scenes != null && scenes.length() > 0) {
                                    for (int i = 0; i < scenes.length(); i++) {
                                        dataList.add(new SceneItem(scenes.getJSONObject(i)));
                                    }
                                }

                                JSONObject topicInfo = json.optJSONObject("topicInfo");
                                if(topicInfo != null){
                                    focusTitle = topicInfo.optString("title");
                                    // The colour sits one level deeper, at
                                    // topicInfo.color.background. A missing color object leaves
                                    // backgroundColor null, so no title is set.
                                    JSONObject obj = topicInfo.optJSONObject("color");
                                    if(obj != null){
                                        backgroundColor = obj.optString("background");
                                    }
                                }

                                deliverResult(dataList, focusTitle, backgroundColor);
                            } else {
                                onFailure(null);
                            }
                        } catch (Exception e) {
                            onFailure(e);
                        }
                    }
                });
            }
        } else if (isSceneType()) {
            // Without a topicId, the scene type fetches a plain scene list and passes no title.
            String url = UrlBuilder.buildUrl("22", 1);
            new HttpClient2(getActivity()).getAsync(url, null, new ResponseCallback<String>() {
                @Override
                public void onFailure(Throwable throwable) {
                    showLoadMore();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.optInt("statusCode") == HttpURLConnection.HTTP_OK) {
                            List<OnlineItem> dataList = new ArrayList<OnlineItem>();
                            JSONArray scenes = json.optJSONArray("scenes");
                            if (scenes != null && scenes.length() > 0) {
                                for (int i = 0; i < scenes.length(); i++) {
                                    dataList.add(new SceneItem(scenes.getJSONObject(i)));
                                }
                            }
                            deliverResult(dataList, null, null);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        onFailure(e);
                    }
                }
            });
        } else {
            // Fallback request for non-scene types. The topic type reads the themes array and the
            // wallpaper type reads the wallpapers array; any other type delivers an empty list.
            String url = UrlBuilder.buildUrl("19", 1);
            new HttpClient2(getActivity()).getAsync(url, null, new ResponseCallback<String>() {
                @Override
                public void onFailure(Throwable throwable) {
                    showLoadMore();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.optInt("statusCode") == HttpURLConnection.HTTP_OK) {
                            List<OnlineItem> dataList = new ArrayList<OnlineItem>();
                            if (isTopicType()) {
                                JSONArray scenes = json.optJSONArray("themes");
                                if (scenes != null && scenes.length() > 0) {
                                    for (int i = 0; i < scenes.length(); i++) {
                                        dataList.add(new ThemeInfo(scenes.getJSONObject(i)));
                                    }
                                }
                            } else if (isWallpaperType()) {
                                JSONArray wallpapers = json.optJSONArray("wallpapers");
                                if (wallpapers != null && wallpapers.length() > 0) {
                                    for (int i = 0; i < wallpapers.length(); i++) {
                                        // Wallpaper entries are parsed as WallpaperItem2, matching the
                                        // WallpaperItem2 casts in createCell and onClick.
                                        dataList.add(new WallpaperItem2(wallpapers.getJSONObject(i)));
                                    }
                                }
                            }
                            deliverResult(dataList, null, null);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        onFailure(e);
                    }
                }
            });
        }
    }

    /**
     * Wraps a fetched list as page 1 of 1 and posts the delivery to the handler. The activity
     * title is set only when both name and color are non-empty and the activity is a
     * FocusOnlineListActivity. For example, the scene topic path with topicInfo but no color
     * object passes a null color and skips it.
     */
    final void deliverResult(List<OnlineItem> dataList, final String name, final String color) {
        final ItemListResponse<OnlineItem> pageResult = new ItemListResponse<OnlineItem>();
        pageResult.totalPages = 1;
        pageResult.currentPage = 1;
        pageResult.items = dataList;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(color)
                        && activity!=null
                        && (activity instanceof FocusOnlineListActivity)){
                    ((FocusOnlineListActivity)activity).setTopicTitle(name, color);
                }
                // The response travels in Message.obj. The message is sent to the handler and is
                // also passed directly to onPageLoaded.
                Message msg = new Message();
                msg.obj = pageResult;
                handler.sendMessage(msg);
                onPageLoaded(msg);
            }
        });
    }

    /**
     * Posts onLoadError to the handler. Every onFailure callback in requestPage calls this.
     */
    final void showLoadMore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadError();
            }
        });
    }

    @Override
    protected boolean applyPage(ItemListResponse<OnlineItem> pageResult) {
        // Network-loaded pages skip the base class: the loading view is hidden, the page is
        // appended to the adapter directly, and false is returned. Preloaded pages take the base
        // class path.
        if (preloadedItems == null || preloadedItems.size() == 0) {
            loadingView.hide();
            adapter.addPage(pageResult);
            return false;
        }
        return super.applyPage(pageResult);
    }

    final boolean isTopicType() {
        return "1".equals(type);
    }

    final boolean isWallpaperType() {
        return "2".equals(type);
    }

    final boolean isSceneType() {
        return "13".equals(type);
    }

    @Override
    protected ItemAdapter<OnlineItem> createAdapter(Context context) {
        // Two items per row, matching the two slots OnlineOverviewHolder binds. Page size 20 and
        // preload threshold 3 are reported to the base adapter.
        return new ItemAdapter<OnlineItem>(context) {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public int getLayoutId() {
                return R.layout.j7;
            }

            @Override
            public ViewHolder<OnlineItem> createViewHolder(View itemView) {
                return new OnlineOverviewHolder(OnlineListFragment.this, itemView);
            }

            @Override
            protected List<String> getImageKeys(OnlineItem item) {
                return sectionKeys;
            }

            @Override
            protected String getImageCacheDir() {
                return AppPaths.imageCacheDir;
            }

            @Override
            protected ItemCell createCell(final String key, int position, int rowIndex, OnlineItem item) {
                // Only the "cover" key yields a cell; any other key gets null.
                if ("cover".equals(key)) {
                    return new ItemCell(this, position, rowIndex, item) {
                        @Override
                        public String getUrl() {
                            // Each cast matches the item class requestPage creates for that type.
                            // A preloaded list holding a different class would make the cast throw
                            // ClassCastException.
                            String coverImage = null;
                            if (isTopicType()) {
                                ThemeInfo themeItem = (ThemeInfo) this.item;
                                // A non-empty cover URL takes precedence over preview URLs.
                                if (!TextUtils.isEmpty(themeItem.coverUrl)) {
                                    coverImage = themeItem.coverUrl;
                                } else if (themeItem.previewUrls != null && !themeItem.previewUrls.isEmpty()) {
                                    // With several previews the second one is used, otherwise the
                                    // only one. For a list of size 3, index 1 is chosen; for size
                                    // 1, index 0.
                                    int count = themeItem.previewUrls.size();
                                    if (count <= 1) {
                                        coverImage = themeItem.previewUrls.get(0);
                                    } else {
                                        coverImage = themeItem.previewUrls.get(1);
                                    }
                                } else {
                                    // Last resort: the base cover field.
                                    coverImage = themeItem.cover;
                                }
                            } else if (isWallpaperType()) {
                                WallpaperItem2 fontItem = (WallpaperItem2) this.item;
                                coverImage = fontItem.cover;
                            } else if (isSceneType()) {
                                SceneItem sceneItem = (SceneItem) this.item;
                                coverImage = sceneItem.imgUrl;
                            }
                            return coverImage;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }
                    };
                }
                return null;
            }

            @Override
            public int getPageSize() {
                return 20;
            }

            @Override
            public int getPreloadThreshold() {
                return 3;
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tag set in OnlineOverviewHolder.bindItem. A view with no tag, or a tag
        // of any other class, does nothing.
        Object tag = view.getTag();
        if (tag instanceof ThemeInfo) {
            ThemeInfo theme = (ThemeInfo) view.getTag();
            Intent i = new Intent(activity, ThemeOnlinePreviewActivity.class);
            // Themes pass this fragment's own type as REQUEST_TYPE, while wallpapers below always
            // pass "7".
            i.putExtra("REQUEST_TYPE", type);
            i.putExtra("EXTRA_KEY_ID", theme.id);
            i.putExtra("EXTRA_KEY_DATA", theme.type);
            activity.startActivity(i);
        } else if (tag instanceof WallpaperItem2) {
            WallpaperItem2 wallpaper = (WallpaperItem2) view.getTag();
            Intent i2 = new Intent(activity, WallpaperOnlinePreviewActivity.class);
            i2.putExtra("REQUEST_TYPE", "7");
            i2.putExtra("EXTRA_KEY_ID", wallpaper.id);
            // Wallpapers send their raw JSON, converted by JsonMapper.toExtra, as the data extra;
            // themes send their type field instead.
            i2.putExtra("EXTRA_KEY_DATA", JsonMapper.toExtra(wallpaper.rawJson));
            activity.startActivity(i2);
        } else if (view.getTag() instanceof SceneItem) {
            // Scenes open through SceneItem.openSceneDetail, which may show an install dialog
            // instead.
            SceneItem.openSceneDetail(context, (SceneItem) view.getTag());
        }
    }
}
