package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A web search engine from the search server's engine list:
 * {"engines": [{"id", "label", "icon", "default", "keywords", "web", "news", "video", "image",
 * "map", "music"}]}. Each search link holds "%s" where the query goes; an engine without a link
 * for a kind of search offers none.
 */
public class SearchEngine {
    private int id;
    private String label;
    private String iconUrl;
    private boolean isDefault;
    private boolean keywords;
    private String web;
    private String news;
    private String video;
    private String image;
    private String map;
    private String music;

    /**
     * Returns null for empty or broken JSON.
     */
    public static List<SearchEngine> parseEngines(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(json).getJSONArray("engines");
            List<SearchEngine> engines = new ArrayList<SearchEngine>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                SearchEngine engine = new SearchEngine();
                engine.id = jo.getInt("id");
                engine.label = jo.optString("label");
                engine.iconUrl = jo.optString("icon", null);
                engine.isDefault = jo.optBoolean("default");
                engine.keywords = jo.optBoolean("keywords");
                engine.web = jo.optString("web", null);
                engine.news = jo.optString("news", null);
                engine.video = jo.optString("video", null);
                engine.image = jo.optString("image", null);
                engine.map = jo.optString("map", null);
                engine.music = jo.optString("music", null);
                engines.add(engine);
            }
            return engines;
        } catch (Exception e) {
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Whether the engine's keyword suggestions are shown in the search box.
     */
    public boolean hasKeywords() {
        return keywords;
    }

    private static String match(String link, String query) {
        return TextUtils.isEmpty(link) ? null : link.replace("%s", Uri.encode(query));
    }

    public String matchWeb(String query) {
        return match(web, query);
    }

    public String matchNews(String query) {
        return match(news, query);
    }

    public String matchVideo(String query) {
        return match(video, query);
    }

    public String matchImage(String query) {
        return match(image, query);
    }

    public String matchMap(String query) {
        return match(map, query);
    }

    public String matchMusic(String query) {
        return match(music, query);
    }
}
