/*
 * Carries out requests on a held Activity: opening social apps or pages through ExternalLinks,
 * launching a chat app after a confirm dialog, opening URLs with layered fallbacks, showing share,
 * alert and upgrade dialogs, and checking or starting intents built from intent-scheme strings.
 * Every method works through the single activity field set by the constructor. Intent strings pass
 * through parseIntent, which admits only two prefixes and strips any explicit target before they
 * are checked or started. Most failures from startActivity or parsing are caught and become a
 * fallback, a false result or nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.launcher.support.DispatchActivity;

import java.net.URISyntaxException;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ClubJsBridge extends BridgeBase {
    public Activity activity;

    public ClubJsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * debugShare returns false for every package, so this always goes on to ExternalLinks; the
     * same holds for the Google+ and Weibo methods below.
     */
    public void _hola_club_open_facebook() {
        if (!debugShare("com.facebook.katana"))
            ExternalLinks.openFacebook(activity);
    }

    public void _hola_club_open_googleplus() {
        if (!debugShare("com.google.android.apps.plus"))
            ExternalLinks.openGooglePlus(activity);
    }

    public void _hola_club_open_weibo() {
        if (!debugShare("com.sina.weibo"))
            ExternalLinks.openWeibo(activity);
    }

    public void _hola_club_open_tieba() {
        ExternalLinks.openTieba(activity);
    }

    public void _hola_club_open_vk() {
        ExternalLinks.openVk(activity);
    }

    public boolean _hola_club_is_weixin_installed() {
        return PackageUtils.isPackageInstalled(activity.getApplicationContext(), "com.tencent.mm");
    }

    /**
     * Does nothing unless the package is installed; otherwise it asks for confirmation first.
     */
    public void _hola_club_open_weixin() {
        if (!debugShare("com.tencent.mm") && _hola_club_is_weixin_installed()) {
            DialogUtils.showConfirm(activity, activity.getText(R.string.a76),
                    activity.getText(R.string.a74),
                    activity.getText(R.string.a75),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, the app is launched, and the text is copied and the
                            // toast shown only after startActivity returns; any exception skips
                            // both, but the dialog is still dismissed.
                            Intent intent = PackageUtils.getLaunchIntent(activity.getApplicationContext(),
                                    "com.tencent.mm");
                            try {
                                activity.startActivity(intent);
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(activity.getString(R.string.a72));
                                ToastUtils.show(activity, activity.getString(R.string.a73));
                            } catch (Exception e) {}
                            dialog.dismiss();
                        }
                    },
                    activity.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Tries three routes in order and stops at the first that starts: a plain VIEW of
     * universalUrl, then a VIEW of url limited to pkgName, then url in the browser. A throw from
     * startActivity, such as no handler, drops to the next route. Example: with universalUrl empty
     * and url and pkgName set, the package-bound intent is tried, and if that throws, the browser;
     * with url empty nothing happens.
     */
    public void _hola_club_open_common(String url, String universalUrl, String pkgName) {
        try {
            if (!TextUtils.isEmpty(universalUrl)) {
                Uri uri = Uri.parse(universalUrl);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
        } catch (Exception e) {}

        try {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pkgName)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(pkgName);
                activity.startActivity(intent);
                return;
            }
        } catch (Exception e) {}

        if (!TextUtils.isEmpty(url)) {
            ExternalLinks.openInBrowser(activity, url);
        }
    }

    /**
     * When packageName is installed, shows the share dialog aimed at that package with defaultUrl
     * as its only content; otherwise toasts noAppToast.
     */
    public void _hola_club_share(String packageName, String defaultUrl, String noAppToast) {
        if (PackageUtils.isPackageInstalled(activity.getApplicationContext(), packageName)) {
            ShareDialog.show(activity, packageName, R.string.m3, new ShareContent() {
                @Override
                public String getUrlFor(Context context, String type, boolean viaTwitter) {
                    return defaultUrl;
                }

                @Override
                public String getTextFor(Context context, String type) {
                    return null;
                }

                @Override
                public String getSubject(Context context) {
                    return null;
                }

                @Override
                public String getDefaultText(Context context) {
                    return null;
                }
            }, null, null, false);
        } else {
            // runOnUiThread puts the toast on the activity's UI thread whichever thread calls this
            // method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(activity, noAppToast);
                }
            });
        }
    }

    /**
     * Opens the share dialog with no target package; each channel callback returns one of the
     * arguments.
     */
    public void _hola_share_page(String shareText, String defaultUrl, String pkgNa,
                                 String mailSubject, String facebookUrl) {
        ShareDialog.show(activity, null, R.string.m3, new ShareChannel() {
            @Override
            public String getUrlFor(Context context, String channel, boolean viaTwitter) {
                // defaultUrl is a format pattern filled with the mail subject: defaultUrl
                // "page?t=%s" with mailSubject "Hi" gives "page?t=Hi". A pattern without a
                // specifier comes back unchanged, and a bad specifier throws.
                return String.format(defaultUrl, getSubject(context));
            }

            @Override
            public String getTextFor(Context context, String channel) {
                return shareText;
            }

            @Override
            public String getSubject(Context context) {
                return mailSubject;
            }

            // The default text and the Facebook share URL both come from facebookUrl.
            @Override
            public String getDefaultText(Context context) {
                return facebookUrl;
            }

            @Override
            public String getFacebookShareUrl(Context context) {
                return facebookUrl;
            }

            @Override
            public String getChannelText(Context context) {
                return pkgNa;
            }

            // The channel URL is the same formatted URL, computed with a null channel.
            @Override
            public String getChannelUrl(Context context) {
                return getUrlFor(context, null, false);
            }
        }, null, null, false);
    }

    private boolean debugShare(String shareDest) {
        return false;
    }

    public void _hola_club_go_back() {
        activity.finish();
    }

    public void _hola_open_browser(String url) {
        ExternalLinks.openInBrowser(activity, url);
    }

    /**
     * Returns true only when DispatchActivity.dispatchUri reports true, and then also opens url in
     * the browser; a false result or any exception, including a parse failure, gives false.
     */
    public boolean _hola_process_dispatch(String url) {
        boolean ret = false;
        try {
            if (DispatchActivity.dispatchUri(activity, Uri.parse(url), false)) {
                ExternalLinks.openInBrowser(activity, url);
                ret = true;
            }
        } catch (Exception e) {}
        return ret;
    }

    public void _hola_show_alert(String title, String msg, String btnTxt) {
        DialogUtils.showAlertDialog(activity, title, msg, btnTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void _hola_show_upgrade(String title, String msg, String okTxt, String cancelTxt) {
        // The confirm button opens this app's own package through
        // ExternalLinks.openUrlPreferringPlay, then dismisses the dialog.
        DialogUtils.showUpgradeDialog(activity, title, msg, okTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExternalLinks.openUrlPreferringPlay(activity, activity.getPackageName());
                dialog.dismiss();
            }
        }, cancelTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public boolean _hola_club_is_package_installed(String pkgName) {
        return PackageUtils.isPackageInstalled(activity.getApplicationContext(), pkgName);
    }

    /**
     * True only when parseIntent accepts url and PackageManager resolves it to at least one
     * activity; a rejected or malformed string gives false without any query.
     */
    public boolean _hola_club_check_intent(String url) {
        Intent intent = parseIntent(url);
        if (intent != null) {
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            return activities != null && activities.size() > 0;
        }
        return false;
    }

    /**
     * Reports whether startActivity returned normally; rejected strings and any exception, such as
     * no matching activity, give false.
     */
    public boolean _hola_club_start_activity(String url) {
        Intent intent = parseIntent(url);
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {}
        }
        return false;
    }

    public int _hola_get_js_version() {
        return 3;
    }

    /**
     * Accepts only strings starting with "intent:", parsed with URI_INTENT_SCHEME, or "#Intent;",
     * parsed with flags 0; anything else returns null unparsed. intentUris must be non-null, since
     * startsWith is called on it directly.
     */
    private Intent parseIntent(String intentUris) {
        boolean isSafe = false;
        boolean isIntent = false;
        Intent intent = null;
        if (intentUris.startsWith("intent:")) {
            isIntent = true;
            isSafe = true;
        } else if (intentUris.startsWith("#Intent;")) {
            isSafe = true;
        }
        if (isSafe) {
            try {
                intent = Intent.parseUri(intentUris, isIntent ? Intent.URI_INTENT_SCHEME : 0);
                // Adding BROWSABLE and clearing component and selector means the string cannot
                // name a specific class, and resolution only reaches activities that declare the
                // BROWSABLE category.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {}
        }
        return intent;
    }


    private void logIntentStr() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("launcherapp://launcher?func=magazine&url=http://www.baidu.com"));
        Log.d("123", intent.toUri(Intent.URI_INTENT_SCHEME));
        intent.setData(Uri.parse("market://details?id=com.example.partnerapp&referrer=af_tranid%3DTRANSACTION_ID%26pid%3Dpartner_media_1"));
        Log.d("123", intent.toUri(Intent.URI_INTENT_SCHEME));
        intent.setData(Uri.parse("http://www.baidu.com"));
        Log.d("123", intent.toUri(Intent.URI_INTENT_SCHEME));
        intent.setData(Uri.parse("launcherapp://dispatch/theme/h5page?url=http://h5.launcher.example/activity/dogday/index.html"));
        Log.d("123", intent.toUri(Intent.URI_INTENT_SCHEME));
    }

}
