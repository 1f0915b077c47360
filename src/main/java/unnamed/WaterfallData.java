/*
 * Parses a JSON response into an optional banner article, a map of articles ordered by key, a
 * since value and a font size. Articles are first collected into a HashMap, whose order is
 * undefined. Their keys are then sorted and copied into the LinkedHashMap, so iterating
 * getArticles follows the sorted order. Any exception during parsing makes parse return null
 * rather than a partly filled object.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Master data
 */
public class WaterfallData {
	private ArticleData banner;
	private Map<String, ArticleData> articles;//Articles sorted by key
	private long since;
	private int fontSize;//Font size

	public WaterfallData() {
		// A LinkedHashMap keeps insertion order, which is what preserves the sorted key order for
		// readers.
		articles = new LinkedHashMap<String, ArticleData>();
	}
	
	public ArticleData getBanner() {
		return banner;
	}

	public Map<String, ArticleData> getArticles() {
		return articles;
	}
	
	public long getSince() {
		return since;
	}
	
	/***
	 * Parses the JSON response and sorts its articles by key.
	 * Returns null unless the response reports success with status code 200,
	 * or if parsing fails.
	 */
	public static WaterfallData parse(String jsonData) {
		WaterfallData waterfallData = null;
		if(!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject rcmdJsonObject = new JSONObject(jsonData);
				if(rcmdJsonObject != null && rcmdJsonObject.optBoolean("success", false)
						&& rcmdJsonObject.optInt("statusCode", -1) == 200) {
					//Save the data of the banner and article
					waterfallData = new WaterfallData();
					// A banner that is missing or is not a JSON object is ignored and leaves
					// banner null.
					Object bannerObj = rcmdJsonObject.opt("banner");
					if(bannerObj != null && bannerObj instanceof JSONObject) {
						JSONObject bannerJsonObj = (JSONObject)bannerObj;
						waterfallData.banner = ArticleData.fromJson(bannerJsonObj);
					}
					Map<String, ArticleData> tmpArticles = new HashMap<String, ArticleData>();
					Object articlesObj = rcmdJsonObject.opt("articles");
					if(articlesObj != null && articlesObj instanceof JSONObject) {
						JSONObject articlesJsonObj = (JSONObject)articlesObj;
						Iterator<?> keys = articlesJsonObj.keys();
						while(keys.hasNext()) {
							String key = (String)keys.next();
							// getJSONObject throws when a value is not an object, and that sends
							// the whole parse to the catch block.
							JSONObject obj = articlesJsonObj.getJSONObject(key);
							tmpArticles.put(key, ArticleData.fromJson(obj));
						}
					}
					List<String> keys = new ArrayList<String>(tmpArticles.keySet()); 
					//Keys sort by their leading letter, then by the number after it
					Collections.sort(keys, new Comparator<Object>(){
						public int compare(Object left, Object right) {
							String l = (String)left;
							String r = (String)right;
							return compareKeys(l, r);
						} 
						
						// Keys compare by their first character and then by the integer after it,
						// so "a2" comes before "a10" (2 - 10 < 0) and "b1" after "a5" ('b' - 'a' =
						// 1). An empty key, or a non-numeric tail after the same first letter,
						// throws and the parse returns null.
						public int compareKeys(String left, String right) {
							int result = 0;
							if(left.charAt(0) != right.charAt(0)) {
								result = left.charAt(0) - right.charAt(0);
							} else {
								int l = Integer.parseInt(left.substring(1));
								int r = Integer.parseInt(right.substring(1));
								result = l - r;
							}
							return result;
						}
					});  
					for(String key : keys) {
						waterfallData.articles.put(key, tmpArticles.get(key));
					}
					// optLong and optInt default to 0 when these keys are missing.
					waterfallData.since = rcmdJsonObject.optLong("since");
					waterfallData.fontSize = rcmdJsonObject.optInt("fontSize");
				}
			} catch (Exception e) {
				// Discards an object that may already be partly built.
				waterfallData = null;
			}
		}
		return waterfallData;
	}
}
