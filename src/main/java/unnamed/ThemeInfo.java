package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeInfo extends BaseItem {
    public String icon = "";
    private Integer colorValue;
    public boolean isDefault;
    public boolean isFree;
    public boolean isNew;
    public boolean isPay;
    public int mark;
    public int originType;
    public String publishType;
    public String thirdPartImg;
    public String thirdPartLink;
    public AppLink appLink;

    /**
     * Missing JSON keys fall back to JsonUtils defaults. A paid theme with zero downloads shows
     * "1000+" as its count.
     */
    /** Source tag of the theme's download (its JSON "extraInfo"). */
    public String extraInfo;
    /** Online list fields: the server's ordering id, a publish group's first item, its group title, preview images. */
    public String sequenceId;
    public boolean isSectionStart;
    public String groupTitle;
    public java.util.List<String> previewUrls = new java.util.ArrayList<String>();
    /** Detail fields of a shared (DIY) theme: its preview image and its author. */
    public String previewUrl;
    public String authorName;
    public String authorDescription;
    /** Tells whether the theme's package is installed, and in the offered version. */
    public final InstallChecker checker = new InstallChecker();
    /** Tells whether the theme is one the user has already (a local theme of its id). */
    public final LocalThemeFilter filter = new LocalThemeFilter();

    public ThemeInfo(JSONObject json) {
        super(json);
        this.typeName = "THEME";
        this.resourceType = ResourceType.THEME;
        this.icon = JsonUtils.optString(json, "icon");
        this.colorValue = parseColor(JsonUtils.optString(json, "color"));
        this.publishType = JsonUtils.optString(json, "publishType");
        this.isDefault = JsonUtils.optBoolean(json, "isDefault");
        this.originType = JsonUtils.optInt(json, "originType");
        this.thirdPartLink = JsonUtils.optString(json, "thirdPartLink");
        this.thirdPartImg = JsonUtils.optString(json, "thirdPartImg");
        // Only the exact string "1" counts as paid.
        this.isPay = "1".equals(JsonUtils.optString(json, "isPay"));
        this.mark = JsonUtils.optInt(json, "mark");
        this.extraInfo = JsonUtils.optString(json, "extraInfo");
        this.sequenceId = json == null ? id : json.optString("sequenceId", id);
        this.groupTitle = json == null ? publishType : json.optString("groupTitle", publishType);
        this.previewUrl = json == null ? cover : json.optString("previewUrl", cover);
        this.authorName = JsonUtils.optString(json, "authorName");
        this.authorDescription = JsonUtils.optString(json, "authorDescription");
        JSONArray previews = JsonUtils.optJSONArray(json, "previewUrls");
        for (int i = 0; previews != null && i < previews.length(); i++) {
            previewUrls.add(previews.optString(i));
        }
        if (this.downloadCount == 0 && this.isPay) {
            this.countText = "1000+";
        }
        JSONArray apps = JsonUtils.optJSONArray(json, "apps");
        if (apps != null && apps.length() > 0) {
            try {
                int len = apps.length();
                // Picks one entry of "apps" at random. A parse error leaves appLink null, and
                // AppLink.fromJson can also return null.
                this.appLink = AppLink.fromJson(apps.getJSONObject(new Random(System.currentTimeMillis()).nextInt(len)));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * The display title wins. Without tags the cover URL is returned. Otherwise the id decides
     * which tag is the title.
     */
    @Override
    public String getTitle() {
        String keyName;
        if (!TextUtils.isEmpty(this.displayTitle)) {
            return this.displayTitle;
        }
        if (this.tags == null || this.tags.isEmpty()) {
            return this.coverUrl;
        }
        long intval = 0;
        try {
            // A non-numeric id stays 0 and so uses the first tag.
            intval = (long) Integer.parseInt(this.id);
        } catch (Throwable th) {
        }
        // For example id "84" with tags [a, b] gives a, while id "50" or "117" gives b. When only
        // one tag exists, the first is used.
        if (intval == 34 || intval == 46 || intval == 83 || intval == 84 || intval == 85 || intval == 86) {
            keyName = this.tags.get(0);
        } else if (intval <= 0 || intval >= 90) {
            if (intval != 102 && intval != 117) {
                keyName = this.tags.get(0);
            } else if (this.tags.size() > 1) {
                keyName = this.tags.get(1);
            } else {
                keyName = this.tags.get(0);
            }
        } else if (this.tags.size() > 1) {
            keyName = this.tags.get(1);
        } else {
            keyName = this.tags.get(0);
        }
        return keyName;
    }

    /** Title of the theme's publish group. */
    public String getGroupTitle(Context context) {
        return groupTitle;
    }

    /** Colour of the group title: the theme's "color", 0 for none. */
    public int getGroupColor() {
        return colorValue == null ? 0 : colorValue.intValue();
    }

    /** Status line of a theme that is neither free nor new: its download count. */
    public String getStatusText(Context context) {
        return countText;
    }

    /** Whether the user has liked this theme (stored when the like is sent). */
    public boolean isLiked(Context context) {
        return PreferenceHelper.getBoolean(context, "theme", "liked_" + themeId, false);
    }

    /** Frees what the list item holds; a theme holds nothing (an ad slot overrides it). */
    public void release() {
    }

    public int getDefaultType() {
        return 0;
    }

    private Integer parseColor(String col) {
        Integer ret = null;
        if (!TextUtils.isEmpty(col)) {
            try {
                ret = Integer.valueOf(Color.parseColor(col));
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Without a parseable "color" in the JSON, the resource colour is returned.
     */
    public int getBaseColor(Context context) {
        if (this.colorValue == null) {
            return context.getResources().getColor(R.color.bk);
        }
        return this.colorValue.intValue();
    }

    public int getThemeColor(Context context) {
        return getBaseColor(context);
    }

    /**
     * Accepts a bare array, an object with a "results" array, or a single object. The first
     * element is used, and an empty array throws JSONException.
     */
    /** A paid theme is had from the market. */
    public boolean isMarketApp() {
        return isPay;
    }

    /**
     * As an app's download state: 4 installed, 5 installed with an update offered, 7 downloaded
     * (a downloaded theme of this package exists), 0 neither.
     */
    public int getState(Context context) {
        if (PackageUtils.isInstalled(context, packageName)) {
            int installed = ExternalLinks.getVersionCode(context, packageName);
            int offered = 0;
            try {
                offered = Integer.parseInt(versionCode);
            } catch (Exception e) {
            }
            return installed < offered ? 5 : 4;
        }
        for (com.norbelor.launcher.component.themes.theme.model.local.Theme theme
                : com.norbelor.launcher.component.themes.theme.model.local.DownloadedTheme.getAll(context)) {
            if (theme.getPackageName().equals(packageName)) {
                return 7;
            }
        }
        return 0;
    }

    public static ThemeInfo fromString(String json) throws JSONException {
        ThemeInfo theme;
        if (json.startsWith("[") && json.endsWith("]")) {
            theme = fromJson(new JSONArray(json).getJSONObject(0));
        } else {
            JSONObject jsonObj = new JSONObject(json);
            Object obj = jsonObj.opt("results");
            if (obj == null || !(obj instanceof JSONArray)) {
                theme = fromJson(jsonObj);
            } else {
                theme = fromJson(((JSONArray) obj).getJSONObject(0));
            }
        }
        return theme;
    }

    public static ThemeInfo fromJson(JSONObject json) {
        return new ThemeInfo(json);
    }

    /**
     * Increments a stored counter that starts from 0.
     */
    public static void recordDetailEnter(Context context) {
        PreferenceHelper.putInt(context, "theme", "pref_theme_detail_enter_count", PreferenceHelper.getInt3(context, "theme", "pref_theme_detail_enter_count", 0) + 1);
    }
}
