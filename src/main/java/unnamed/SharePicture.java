/*
 * Holds one shared picture as read from a list response, and keeps its raw JSON text next to the
 * parsed fields. fromJson fills the fields from one JSON object. Subclasses and the list parser
 * write the protected fields directly, and position is set only by the list parser. Likes can
 * later be changed locally through changeLikes or setLikes.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;
import com.norbelor.launcher.support.SharePictureActivity;

import java.io.Serializable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class SharePicture implements Serializable {
	protected int id;
	protected String showUrl, nationalFlag, name, userId;
	protected long showTime;
	protected int width;
	protected int height;
	protected int likes;
	protected String theme;
	protected boolean diy;
	protected String rawJson;
	protected int position;
	
	/**
	 * Missing keys fall back to 0 or to what optString returns. The one exception is the name,
	 * which falls back to a localized resource string. isDiy counts as true only when its value is
	 * exactly 1.
	 */
	public static SharePicture fromJson(JSONObject json) {
		SharePicture pi = new SharePicture();
		pi.rawJson = json.toString();
		pi.id = json.optInt("id", 0);
		pi.userId = json.optString("userId");
		pi.name = json.optString("name");
		if (TextUtils.isEmpty(pi.name)) {
			pi.name = App.getInstance().getString(R.string.a52);
		}
		pi.width = json.optInt("w");
		pi.height = json.optInt("h");
		pi.showUrl = json.optString("showUrl");
		pi.showTime = json.optLong("showTime");
		pi.nationalFlag = json.optString("nationalFlag");
		pi.theme = json.optString("theme");
		pi.likes = json.optInt("likes", 0);
		pi.diy = json.optInt("isDiy", 0) == 1;
		// Negative like counts from the server are clamped to 0.
		if (pi.likes < 0) {
			pi.likes = 0;
		}
		// A picture the server reports with 0 likes but the user has liked locally is shown with
		// 1. For example, likes 0 and isLiked true give 1, while likes 5 is left as it is.
		if (pi.likes == 0 && SharePictureActivity.isLiked(App.getInstance(), pi.id)) {
			pi.likes = 1;
		}
		return pi;
	}
	
	public int getPosition() {
		return position;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getShowUrl() {
		return showUrl;
	}
	
	public String getNationalFlag() {
		return nationalFlag;
	}
	
	public String getTheme() {
		return theme;
	}
	
	public String getRawJson() {
		return rawJson;
	}
	
	public int getLikes() {
		return likes;
	}
	
	/**
	 * Unliking never takes the count below 0, and liking has no upper check. The new count is
	 * returned: 0 with like false stays 0, and 3 with like true becomes 4.
	 */
	public int changeLikes(boolean like) {
		if (like) {
			likes++;
		} else if (likes > 0) {
			likes--;
		}
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}
	
	public boolean isDiy() {
		return diy;
	}

}
