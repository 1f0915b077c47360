/*
 * Holds one parsed page of pictures and the server's total page count. Entries keep the order of
 * the response, and the current picture goes first when it is new.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharePictureList {
	private List<SharePicture> shows = new ArrayList<SharePicture>();
	private int totalPage;
	
	public void addShow(SharePicture show) {
		shows.add(show);
	}
	
	public List<SharePicture> getShows() {
		return shows;
	}
	
	public int getTotalPage() {
		return totalPage;
	}
	
	/**
	 * Returns null on empty text or on any error, including a missing results array. Each kept
	 * picture gets the next position counting from beginIndex. For example, with beginIndex 20, a
	 * new current picture and three new results, the positions are 20, 21, 22 and 23. shownIds is
	 * changed in place, so an id appears at most once within a page and across pages.
	 */
	public static SharePictureList parse(Set<Integer> shownIds, SharePicture cp, String s, int beginIndex) {
		if (TextUtils.isEmpty(s)) {
        	return null;
		}
        try {
        	JSONObject jsonobject = new JSONObject(s);
        	SharePictureList list = new SharePictureList();
        	list.totalPage = jsonobject.optInt("totalPage", 0);
        	JSONArray json = jsonobject.optJSONArray("results");
        	int position = beginIndex;
        	// The current picture is added only once, on the first page parsed after its id is
        	// unknown.
        	if (cp != null && !shownIds.contains(cp.getId())) {
        		cp.position = position;
        		position++;
        		list.addShow(cp);
        		shownIds.add(cp.getId());
        	}
        	for (int i = 0; i < json.length(); ++i) {
        		SharePicture show = SharePicture.fromJson(json.getJSONObject(i));
        		if (!shownIds.contains(show.getId())) {
        			show.position = position;
        			position++;
        			list.addShow(show);
        			shownIds.add(show.getId());
        		}
        	}
    		return list;
        } catch (Exception e) {
        	return null;
        }
	}
}
