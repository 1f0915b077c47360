package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The share dialog: a grid of the apps that take a share (ShareAppAdapter, ranked by
 * getOrderedPackages), built by ShareDialog2; tapping one sends the content to it.
 */
public class ShareDialog {
    /** Tint of a share icon while pressed. */
    public static ColorFilter pressedColorFilter = new PorterDuffColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);

    private static final List<String> orderedPackages = Arrays.asList(
            "com.facebook.katana", "com.whatsapp", "com.facebook.orca", "com.twitter.android",
            "com.google.android.apps.plus", "jp.naver.line.android", "com.vkontakte.android",
            "com.tencent.mm", "com.sina.weibo", "com.google.android.gm", "com.android.mms");

    /** Package names, or "package/activity", in the order their share targets are listed. */
    public static List<String> getOrderedPackages() {
        return orderedPackages;
    }

    public static Dialog show(Activity activity, int titleRes, ShareContent content, String extra,
                              ShareFileSource fileSource, boolean includeUrl) {
        return show(activity, null, titleRes, content, extra, fileSource, includeUrl);
    }

    /**
     * Lists the apps of pkg (every app when pkg is empty) that take a text share, or an image share
     * when a file source is given, and shows them in a dialog titled titleRes.
     */
    public static Dialog show(Activity activity, String pkg, int titleRes, ShareContent content, String extra,
                              ShareFileSource fileSource, boolean includeUrl) {
        ShareAppAdapter adapter = new ShareAppAdapter(activity, pkg, Intent.ACTION_SEND,
                fileSource != null ? "image/*" : "text/plain");
        ShareDialog2 shareView = new ShareDialog2(activity, adapter, content, extra, fileSource, includeUrl, null);
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(titleRes);
        dialog.setContentView(shareView.rootView);
        shareView.dialog = dialog;
        dialog.show();
        return dialog;
    }

    /** Facebook takes only a link: sends it when the content has one. */
    public static boolean tryFacebookDirect(Activity activity, ShareContent content) {
        String url = content instanceof ShareChannel ? ((ShareChannel) content).getFacebookShareUrl(activity)
                : content.getUrlFor(activity, "com.facebook.katana", false);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sends the content's text for this app, its link (filled with extra) and the file, if any. */
    public static void startShare(Activity activity, ComponentName component, ShareContent content, String extra,
                                  ShareFileSource fileSource) {
        String pkg = component.getPackageName();
        String text = content.getTextFor(activity, pkg);
        if (TextUtils.isEmpty(text)) {
            text = content.getDefaultText(activity);
        }
        String link = content.buildText(activity, pkg, extra, true);
        if (TextUtils.isEmpty(link)) {
            link = extra;
        }
        String body = TextUtils.isEmpty(text) ? link : TextUtils.isEmpty(link) ? text : text + " " + link;
        File file = fileSource == null ? null : fileSource.getFile();
        try {
            activity.startActivity(createShareIntent(component, content.getSubject(activity), body, file));
        } catch (Exception e) {
            Log.w("ShareDialog", "Share to " + component.flattenToShortString() + " failed", e);
            Toast.makeText(activity, "Unable to share", Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent createShareIntent(ComponentName component, String subject, String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(component);
        if (file != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
