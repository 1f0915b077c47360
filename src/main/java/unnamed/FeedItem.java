/*
 * Turns one feed entry's JSON object into a FeedItem and keeps the raw JSON so toJson can rebuild
 * it later. fromJson first reads a lowercased keyword list, then copies fields using opt*
 * defaults. It makes the first whole-word keyword in the title clickable through HighlightSpan,
 * collapses spaces in the info text, and asks ArticleReadTracker whether the page URL was read.
 * Missing fields become empty strings or zeros rather than errors.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem {
    public int mode;
    public CharSequence title;
    public CharSequence highlightedTitle;
    public String picUrl;
    public int picWidth;
    public int picHeight;
    public String pageUrl;
    public String clickLogUrl;
    public int likeCount;
    public long dateCreated;
    public String author;
    public CharSequence info;
    public long hits;
    public String cateCode;
    public boolean isSelected;
    /**
     * Stays -1 unless it is set somewhere outside fromJson.
     */
    public int rank = -1;
    public boolean isFlagged = false;
    public boolean isSpecialLink = false;
    public String openApk;
    public String deepUrl;
    /**
     * Full source JSON text, kept so that toJson can rebuild the object.
     */
    public String json;

    public static FeedItem fromJson(Context context, JSONObject jsonObject) {
        FeedItem item = new FeedItem();

        // Lowercased here so the keywords can be matched against the lowercased title.
        List<String> keywordList = parseKeywords(jsonObject);

        // base
        item.likeCount = jsonObject.optInt("likeCount");
        item.title = jsonObject.optString("title");

        // The plain title stays in title. This copy carries the span, or is the same string when
        // no keyword matches.
        item.highlightedTitle = highlightKeywords(context, jsonObject.optString("title"), keywordList);
        item.picUrl = jsonObject.optString("pichttp");
        item.pageUrl = jsonObject.optString("purl");
        item.clickLogUrl = jsonObject.optString("clkLogUrl");
        item.dateCreated = jsonObject.optLong("dateCreated");
        item.mode = jsonObject.optInt("mode");
        item.picWidth = jsonObject.optInt("picWidth");
        item.picHeight = jsonObject.optInt("picHeight");
        item.author = jsonObject.optString("author");
        item.info = collapseSpaces(jsonObject.optString("info"));
        item.cateCode = jsonObject.optString("cateCode");
        item.hits = jsonObject.optLong("hits");
        item.json = jsonObject.toString();

        // True when ArticleReadTracker reports the page URL as read.
        item.isSpecialLink = ArticleReadTracker.isRead(item.pageUrl);
        item.openApk = jsonObject.optString("openApk");
        item.deepUrl = jsonObject.optString("deepUrl");
        return item;
    }

    // Makes the first keyword that appears as a whole word in the title clickable.
    private static CharSequence highlightKeywords(Context context, String title, List<String> keywords) {
        if (TextUtils.isEmpty(title) || keywords == null || keywords.isEmpty()) {
            return title;
        }
        // Match positions found in this lowercased copy are applied to the original title.
        String lower = title.toLowerCase();
        int wordStart = -1;
        String keyword = null;
        boolean isWordStart = true;
        // Tries keywords, in list order, only at word starts: index 0, or a letter or digit that
        // follows a non-letter-or-digit.
        for (int i=0; i<lower.length(); i++) {
            if (Character.isLetterOrDigit(lower.charAt(i))) {
                if (isWordStart) {
                    for (String k : keywords) {
                        // The keyword must start exactly at i and be followed by the end of the
                        // title or by a non-letter-or-digit. In "big cat", keyword "cat" matches
                        // at i=4, while "ca" is rejected because 't' follows it.
                        if (lower.indexOf(k, i) == i && (i + k.length() >= lower.length() || !Character.isLetterOrDigit(lower.charAt(i + k.length())))) {
                            wordStart = i;
                            keyword = k;
                            break;
                        }
                    }
                    // Stops at the first matching word, so at most one span is added.
                    if (wordStart >= 0) {
                        break;
                    }
                }
                isWordStart = false;
            } else {
                isWordStart = true;
            }
        }

        if (wordStart<0) {
            return title;
        }
        SpannableString result = new SpannableString(title);
        // For the title "Big Cat news" and the keyword "cat", the span covers indices 4 to 7.
        result.setSpan(new HighlightSpan(context, keyword), wordStart, wordStart + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    // Drops leading spaces and collapses each run of spaces into one.
    static final String collapseSpaces(String info) {
        // Null or one-character strings are returned unchanged, so a lone " " survives.
        if (info != null && info.length() > 1) {
            StringBuilder result = new StringBuilder();
            for (int i=0; i<info.length(); i++) {
                // On a space, one space is appended unless the space is at index 0, then i moves
                // past the run and stops on the first non-space or on the last index.
                if (info.charAt(i) == ' ') {
                    if (i != 0) {
                        result.append(info.charAt(i));
                    }
                    while (i + 1 < info.length()) {
                        i++;
                        if (info.charAt(i) != ' ') {
                            break;
                        }
                    }

                }
                // Appends the character that ended the run. If the run reached the end, i is on a
                // space and nothing more is added, so "  a  b  " becomes "a b ".
                if (info.charAt(i) != ' ') {
                    result.append(info.charAt(i));
                }
            }
            info = result.toString();
        }
        return info;
    }

    private static List<String> parseKeywords(JSONObject jsonObject) {
        List<String> result = new ArrayList<String>();
        try {
            JSONArray ja = jsonObject.optJSONArray("keywords");
            // A missing keywords array throws here and the exception is caught, giving an empty
            // list. Entries read before any failure are kept, and empty strings are skipped.
            for (int i=0; i<ja.length(); i++) {
                String kw = ja.getString(i);
                if (!TextUtils.isEmpty(kw)) {
                    result.add(kw.toLowerCase());
                }
            }
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * Rebuilds the object from the stored text. Returns null when nothing was stored or the text
     * does not parse.
     */
    public static JSONObject toJson(FeedItem item) {
        if (!TextUtils.isEmpty(item.json)) {
            try {
                return new JSONObject(item.json);
            } catch (JSONException e) {
            }
        }
        return null;
    }
}
