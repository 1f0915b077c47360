/*
 * Holds one article's display fields plus the details needed to open or download a related
 * third-party app, all filled in by the static parse method from a JSON response string. Fields
 * are private and parse is the only code that assigns them, so an instance made with the plain
 * constructor has null strings and zero counts. Getters expose the values, and createIntent turns
 * the stored detail object into an Android Intent on demand.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Articles
 */

public class ArticleInfo implements Serializable{
	private String articleId;//Article ID
	private String title;//Title article
	private String source;//Source
	private String words;
	private String actionParams;
	private int likeCount;
	private String articleLink;//Article address
	private int touchAction;
	private String coverUrl;//Thumbnail Address
	private String thirdPartyPackageName;
	private String thirdPartyName;
	private String thirdPartyDownloadMessage;
	private JSONObject thirdPartyDetailInfo;//Describes the intent built by createIntent()
	private String thirdPartyDownloadUrl;
	
	/**
	 * Only the id, text fields, link and touch action are printed; coverUrl, likeCount and the
	 * third-party fields are left out.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ArticleInfoData");
		sb.append(" [");
		sb.append("id = ").append(articleId);
		sb.append(", title = ").append(title);
		sb.append(", source = ").append(source);
		sb.append(", words = ").append(words);
		sb.append(", articleLink = ").append(articleLink);
		sb.append(", touchAction = ").append(touchAction);
		sb.append(", actionParams = ").append(actionParams);
		sb.append(" ]");
		
		return sb.toString();
	}

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String getWords() {
		return words;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public int getTouchAction() {
		return touchAction;
	}

	public String getActionParams() {
		return actionParams;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getThirdPartyPackageName() {
		return thirdPartyPackageName;
	}

	public String getThirdPartyName() {
		return thirdPartyName;
	}
	
	/**
	 * Returns null when the article had no thirdPartyDetailInfo object, otherwise a new Intent on
	 * each call. Only keys with non-empty values are applied, since optString yields an empty
	 * string for a missing key.
	 */
	public Intent createIntent() {
		Intent intent = null;
		if(thirdPartyDetailInfo != null) {
			intent = new Intent();
			
			String action = thirdPartyDetailInfo.optString("action");
			String type = thirdPartyDetailInfo.optString("type");
			String data = thirdPartyDetailInfo.optString("data");
			
			String pkgName = thirdPartyDetailInfo.optString("packageName");
			String clsName = thirdPartyDetailInfo.optString("className");
			if(!TextUtils.isEmpty(action)) {
				intent.setAction(action);
			}
			
			if(!TextUtils.isEmpty(type)) {
				intent.setType(type);
			}
			
			if(!TextUtils.isEmpty(data)) {
				intent.setData(Uri.parse(data));
			}
			
			// An explicit component needs both parts, so a package name without a class name, or
			// the reverse, leaves the Intent without a component.
			if(!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(clsName)) {
				intent.setClassName(pkgName, clsName);
			}
		}
		return intent;
	}
	
	public String getThirdPartyDownloadMessage() {
		return thirdPartyDownloadMessage;
	}
	
	public String getThirdPartyDownloadUrl() {
		return thirdPartyDownloadUrl;
	}
	
	/***
	 * Parses the "article" object of a JSON response.
	 * Returns null unless the response reports success with status code 200
	 * and contains an article.
	 */
	public static ArticleInfo parse(String jsonData) {
		// Stays null for empty input, for a failed status check and for any exception, so callers
		// must check for null.
		ArticleInfo entity = null;
		if(!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject globalData = new JSONObject(jsonData);
				// optInt defaults to -1, so a missing statusCode fails the check the same way as a
				// non-200 value.
				if(globalData != null && globalData.optBoolean("success", false)
						&& globalData.optInt("statusCode", -1) == 200 
						&& globalData.optJSONObject("article") != null) {
					JSONObject dataObj = globalData.optJSONObject("article");
					entity = new ArticleInfo();
					entity.articleId = dataObj.optString("id");
					entity.title = dataObj.optString("title");
					entity.source = dataObj.optString("source");
					entity.words = dataObj.optString("words");
					// optInt and optString default to 0 and an empty string, so absent article
					// keys never throw here.
					entity.likeCount = dataObj.optInt("likeCount");
					entity.articleLink = dataObj.optString("articleLink");
					entity.actionParams = dataObj.optString("actionParams");
					entity.touchAction = dataObj.optInt("touchAction");
					entity.coverUrl = dataObj.optString("coverUrl");
					entity.thirdPartyPackageName = dataObj.optString("thirdPartyPackageName");
					entity.thirdPartyName = dataObj.optString("thirdPartyName");
					entity.thirdPartyDownloadMessage = dataObj.optString("thirdPartyDownloadMessage");
					// Left null when the key is absent or is not an object, which makes
					// createIntent return null.
					entity.thirdPartyDetailInfo = dataObj.optJSONObject("thirdPartyDetailInfo");
					entity.thirdPartyDownloadUrl = dataObj.optString("thirdPartyDownloadUrl");
				}
			} catch (Exception e) {
			}
		}
		return entity;
	}
}
