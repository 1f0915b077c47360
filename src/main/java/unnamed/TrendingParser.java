/*
 * Turns the trending JSON body into a TrendingResult holding the terms in the order they appear.
 * Optional info.title and info.icon are copied onto every term, and data.candidates supplies the
 * terms. It returns null when the input is null or has no data or data.candidates. A wrongly typed
 * top-level section throws JSONException to the caller, while a candidate without a searchTerm is
 * logged and skipped.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingParser {
    public static final String TAG = TrendingParser.class.getSimpleName();

    public static TrendingResult parse(String jsonData) throws JSONException {
        if (jsonData != null) {
            JSONObject data = new JSONObject(jsonData);
            ArrayList<TrendingTerm> terms = new ArrayList<TrendingTerm>();
            String icon = "";
            String title = "";
            if (data.has("info")) {
                JSONObject commInfo = data.getJSONObject("info");
                if (commInfo.has("title")) {
                    title = commInfo.getString("title");
                }
                if (commInfo.has("icon")) {
                    icon = commInfo.getString("icon");
                }

            }
            if (data.has("data")) {
                JSONObject dataInfo = data.getJSONObject("data");
                if (dataInfo.has("candidates")) {
                    JSONArray termList = dataInfo.getJSONArray("candidates");
                    // Link and category carry over to later terms that do not set them
                    String sUrl = "";
                    String sCat = "";
                    for (int i = 0; i < termList.length(); i++) {
                        // This read sits outside the inner try, so a candidate that is not a JSON
                        // object aborts the whole parse with JSONException.
                        JSONObject term = termList.getJSONObject(i);
                        try {
                            // A candidate without searchTerm throws here and is skipped by the
                            // catch below, before it can change the carried category or link.
                            String sTerm = term.getString("searchTerm");

                            if (term.has("score")) {
                                term.getString("score");
                            }
                            if (term.has("categories")) {
                                JSONArray sCats = term.getJSONArray("categories");
                                // Only the first category is used, and an empty array keeps the
                                // carried one; for example, candidates with categories [x] and
                                // then [] both get x.
                                if (sCats != null && sCats.length() > 0) {
                                    sCat = sCats.getString(0);
                                }
                            }
                            if (term.has("searchLink")) {
                                sUrl = term.getString("searchLink");
                            }
                            if (DebugFlags.ENABLED)
                                Log.v("Trending Data", " sTerm: " + sTerm + " category: " + sCat);
                            TrendingTerm rTerm = new TrendingTerm(sTerm, sCat);
                            rTerm.setSearchLink(sUrl);
                            // An empty title or icon is skipped, so these setters are never called
                            // with an empty value.
                            if (!title.isEmpty()) {
                                rTerm.setTitle(title);
                            }
                            if (!icon.isEmpty()) {
                                rTerm.setIcon(icon);
                            }
                            terms.add(rTerm);
                        } catch (JSONException e) {
                            Log.e("Trending Data", "Exception parsing JSON ");
                        }
                    }
                    // The first constructor argument is null here; only the term list is filled.
                    return new TrendingResult(null, terms);
                }
            }
        }
        return null;
    }

}
