/*
 * Holds one scene entry parsed from JSON and opens its detail screen in a separate locker app. The
 * constructor copies each field with JsonUtils, maps imgUrl to the shared cover field and
 * recommendTime to publishTime, and keeps the colour both as a raw string and parsed.
 * openSceneDetail builds an explicit intent that carries the scene's diyCode in a referrer string.
 * When the target app is too old or cannot resolve that intent, a dialog offers to open the market
 * page instead.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.text.TextUtils;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class SceneItem extends OnlineItem {
    public int minKernel;
    public String diyCode;
    public String userId;
    public String authorName;
    public String avatarUrl;
    public String sceneName;
    public String imgUrl;
    public String nationalFlag;
    public String detailImgBedUrl;
    public long createTime;
    public long updateTime;
    public int likes;
    public int unlikes;
    public int downloads;
    public int comments;
    public String themeColor;
    public String detailImgUrl;
    public String configUrl;
    public String resUrl;
    public int previewRatioH;
    public int previewRatioV;
    public int resourceSize;
    /**
     * Result of parseColor on the color field. It is null when the string is empty or is not
     * accepted by Color.parseColor.
     */
    private Integer parsedColor;

    public SceneItem(JSONObject json) {
        super(json);

        diyCode = JsonUtils.optString(json, "diyCode");
        userId = JsonUtils.optString(json, "userId");
        authorName = JsonUtils.optString(json, "authorName");
        avatarUrl = JsonUtils.optString(json, "avatarUrl");
        sceneName = JsonUtils.optString(json, "sceneName");
        imgUrl = JsonUtils.optString(json, "imgUrl");
        minKernel = JsonUtils.optInt(json, "minKernel");
        nationalFlag = JsonUtils.optString(json, "nationalFlag");
        detailImgBedUrl = JsonUtils.optString(json, "detailImgBedUrl");
        // JSON keys differ from field names here: cTime and uTime, and rh and rv below.
        createTime = JsonUtils.optLong(json, "cTime");
        updateTime = JsonUtils.optLong(json, "uTime");
        likes = JsonUtils.optInt(json, "likes");
        unlikes = JsonUtils.optInt(json, "unlikes");
        downloads = JsonUtils.optInt(json, "downloads");
        comments = JsonUtils.optInt(json, "comments");
        themeColor = JsonUtils.optString(json, "color");
        detailImgUrl = JsonUtils.optString(json, "detailImgUrl");
        configUrl = JsonUtils.optString(json, "configUrl");
        resUrl = JsonUtils.optString(json, "resUrl");
        previewRatioH = JsonUtils.optInt(json, "rh");
        previewRatioV = JsonUtils.optInt(json, "rv");
        resourceSize = JsonUtils.optInt(json, "resSize");
        publishTime = JsonUtils.optLong(json, "recommendTime");
        // imgUrl is stored twice, so code reading the base cover field gets the same image.
        this.cover = JsonUtils.optString(json, "imgUrl");

        parsedColor = parseColor(JsonUtils.optString(json, "color"));
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a hex
     * value without a leading #. The catch turns that into null, the same result as an empty
     * string.
     */
    private Integer parseColor(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
            }
        }

        return null;
    }

    public static void openSceneDetail(final Context context, SceneItem sceneItem){
        // %s takes the scene's diyCode; a null diyCode is formatted as the text null.
        String referrer = String.format("aq_tranid=YOUR_SHARE_TRAN_ID&lmsc=%s&pid=ha_lm_int&c=sharecode", sceneItem.diyCode);

        Intent intent = new Intent();
        intent.putExtra("from", context.getPackageName());
        // The caller's package name and its version code travel with the intent.
        intent.putExtra("ver", AppInfo2.getVersionCode(context, context.getPackageName()));
        intent.putExtra("referrer", referrer);
        intent.setClassName("com.telmerex.flocker.global", "com.telmerex.flocker.settings.SceneDetailActivity");
        // Null when no installed activity matches the explicit class, which sends control to the
        // dialog branch.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);

        // Both checks must pass, a version code of at least 208 and a resolvable activity;
        // otherwise the install dialog is shown.
        if((AppInfo2.getVersionCode(context, "com.telmerex.flocker.global") >= 208) && info != null){
            AppInfo2.openIntent(context, intent);
        }else{
            // Locker app missing or too old: offer to install it from the market
            DialogUtils.showDialog(context,
                    context.getString(R.string.global_warmth_warning),
                    context.getString(R.string.hv),
                    context.getString(R.string.kv),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button opens the market page, using a fixed
                            // referrer and the application context. Any other button just
                            // dismisses the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                String referrer = "referrer=aq_tranid%3dYOUR_MARKET_TRAN_ID%26pid%3dha_app_int%26c%3dapp_tc";
                                AppInfo2.openMarketWithReferrer(context.getApplicationContext(), "com.telmerex.flocker.global", referrer);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }
}
