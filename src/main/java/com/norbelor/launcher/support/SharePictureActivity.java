package com.norbelor.launcher.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LauncherHttpClient;
import unnamed.ShareDetailFragment;
import unnamed.ShareHintPanel;
import unnamed.SharePicture;
import unnamed.SharePictureFragment;
import unnamed.ShareUrls;
import unnamed.UrlHasher;

/**
 * The shared-pictures screen: the list of pictures others shared (SharePictureFragment), the
 * user's own shares (ShareHintPanel, from the floating button) and one picture's page
 * (ShareDetailFragment). Likes and deleted pictures are remembered on the device.
 */
public class SharePictureActivity extends FragmentActivity {
    public static final String LOADER_TAG = "share_picture";
    public static final String IMAGE_LOADER_KEY = "share_picture_images";
    public static final String EXTRA_FROM = "from";
    public static final String IMAGE_CACHE_DIR = android.os.Environment.getExternalStorageDirectory().getPath()
            + "/launcher/shares";
    private static final String PREFS = "share_picture";

    /** Every picture loaded, by id, shared by the lists so like counts agree. */
    private final Map<Integer, SharePicture> shows = new HashMap<Integer, SharePicture>();
    private SharePicture currentShow;
    private int containerId;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, SharePictureActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLiked(Context context, int id) {
        return prefs(context).getBoolean("liked_" + id, false);
    }

    /** Ids of pictures deleted on this device; the lists leave them out. */
    public static Set<String> getExcludedIds(Context context) {
        return new HashSet<String>(prefs(context).getStringSet("deleted", new HashSet<String>()));
    }

    public static void onShowDeleted(Context context, int id) {
        Set<String> ids = getExcludedIds(context);
        ids.add(String.valueOf(id));
        prefs(context).edit().putStringSet("deleted", ids).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A picture's page takes this screen in its constructor, so a recreated screen builds its list anew.
        super.onCreate(null);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        containerId = container.getId();
        setContentView(container);
        show(new SharePictureFragment(this), false);
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public Map<Integer, SharePicture> getImageManager() {
        return shows;
    }

    public Map<Integer, SharePicture> getShowMap() {
        return shows;
    }

    public SharePicture getCurrentPicture() {
        return currentShow;
    }

    public SharePicture getCurrentShow() {
        return currentShow;
    }

    public void clearCurrentShow() {
        currentShow = null;
    }

    /** Opens a picture's own page. */
    public void openPicture(SharePicture picture, SharePictureFragment from) {
        currentShow = picture;
        ShareDetailFragment detail = new ShareDetailFragment(this);
        detail.setThemeData(picture, from);
        show(detail, true);
    }

    /** The floating button opens the user's own shares. */
    public void onFloatingButtonClick() {
        show(new ShareHintPanel(this), true);
    }

    /** The action button goes back to the list of everyone's pictures. */
    public void onActionButtonClick() {
        getSupportFragmentManager().popBackStack();
    }

    /** The empty "my shares" page's button: back to everyone's pictures, to share one. */
    public void handleErrorAction() {
        onActionButtonClick();
    }

    public String getShareText(SharePicture picture) {
        return picture == null ? "" : picture.getName();
    }

    /** The address of the picture being shared. */
    public String getShareUrl(Context context, String pkg, String text) {
        return currentShow == null ? null : currentShow.getShowUrl();
    }

    /** The current picture's cached file, when it has been downloaded. */
    public File getShareFile() {
        if (currentShow == null || TextUtils.isEmpty(currentShow.getShowUrl())) {
            return null;
        }
        File file = new File(IMAGE_CACHE_DIR, UrlHasher.hash(currentShow.getShowUrl()));
        return file.exists() ? file : null;
    }

    public File getShareImageFile() {
        return getShareFile();
    }

    /**
     * Likes (or unlikes) a picture once per device: the choice is stored at once and sent to the
     * server in the background. False when the picture was already liked.
     */
    public boolean vote(View from, final SharePicture picture, final boolean up) {
        if (up == isLiked(this, picture.getId())) {
            return false;
        }
        prefs(this).edit().putBoolean("liked_" + picture.getId(), up).commit();
        final Context context = getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id", String.valueOf(picture.getId())));
                params.add(new BasicNameValuePair("vote", up ? "1" : "2"));
                try {
                    new LauncherHttpClient(context).postFormWithHeaders(ShareUrls.voteUrl(context), params, false, null, null);
                } catch (Throwable e) {
                }
            }
        }.start();
        return true;
    }
}
