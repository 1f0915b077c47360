/*
 * Acts as a trampoline that reads one incoming intent, carries out the matching action and
 * finishes within the same onCreate call. Notification intents carry a nested intent, which is
 * logged, stripped of uri grant flags, checked against this package's exported components and then
 * started. Font and icon-pack actions apply the named resource. Any other intent with data is
 * routed through dispatchUri, which picks a handler by the first path segment; each handler then
 * picks a page by later segments and query parameters. The blocking flag is passed down unchanged,
 * so a caller can ask whether a uri is supported without starting anything.
 */
package com.norbelor.launcher.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.search.SearchAppActivity;
import com.norbelor.launcher.component.themes.ThemeWebviewActivity;
import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;
import com.norbelor.launcher.component.themes.index.page.FocusOnlineListActivity;
import com.norbelor.launcher.component.themes.theme.model.local.BuiltinTheme;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlineClassificationActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperAlbumOnlinePreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import com.norbelor.launcher.features.account.LoginActivity;
import com.norbelor.launcher.features.account.ProfileActivity;
import com.norbelor.launcher.features.account.TaskWebviewActivity;
import com.norbelor.launcher.features.boostplus.BoostActivity;
import com.norbelor.launcher.support.settings.HolaFamilyActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.ThemeConfig;
import unnamed.AccountHelper;
import unnamed.WallpaperUploader;
import unnamed.FontTaskImpl;
import unnamed.EventLogger;
import unnamed.StatReporter;
import unnamed.ToastUtils;
import unnamed.LauncherUtils;
import unnamed.PackageUtils;
import unnamed.IconThemeHelper;

public class DispatchActivity extends Activity {

    private static List<String> pendingList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        // A notification tap arrives with its target intent in the "intent" extra; when that extra
        // is missing nothing is started, though the activity still finishes.
        if ("launcher.samsung.galaxy.s7.edge.s8.theme.action.GCM_NOTIFICATION_ACTION".equals(action)) {
            Intent intent = getIntent().getParcelableExtra("intent");
            Bundle fbLogParams = getIntent().getBundleExtra("payload");
            // fromFb defaults to false, so the payload bundle is logged only when the sender set
            // the flag; the nested intent's action is added to the log when it has one.
            boolean isFromFb = getIntent().getBooleanExtra("fromFb", false);
            if (intent != null) {
                if (isFromFb) {
                    if (TextUtils.isEmpty(intent.getAction())) {
                        EventLogger.logParams(this, fbLogParams);
                    } else {
                        EventLogger.logParamsForApp(this, fbLogParams, intent.getAction());
                    }
                }
                // The statKey extra is appended as it is, so a missing key yields the literal
                // suffix "null" in both event names.
                EventLogger.logEventWithContentType(this, "Push", "Open_" + getIntent().getStringExtra("statKey"));
                StatReporter.reportKeyed("H02", "push-打开-" + getIntent().getStringExtra("statKey"));
                // Any Throwable while resolving or starting the nested intent leads to the same
                // toast as a refused target, so the trampoline does not crash.
                try {
                    if (prepareNotificationIntent(intent)) {
                        startActivity(intent);
                    } else {
                        ToastUtils.showToastWithDuration(this, R.string.h, 0);
                    }
                } catch (Throwable e) {
                    ToastUtils.showToastWithDuration(this, R.string.h, 0);
                }
            }
        } else if ("com.norbelor.launcher.action.APPLY_FONT".equals(action)) {
            String pack = getIntent().getStringExtra("com.norbelor.launcher.extra.FONT_FILE");
            if (!TextUtils.isEmpty(pack)) {
                // The font task is started and the launcher is opened right after, without waiting
                // on any result from execute().
                FontTaskImpl task = new FontTaskImpl(this, 3, "hifont", pack);
                task.execute();
                LauncherUtils.startLauncher(this, true);
            }
        } else if ("com.norbelor.launcher.action.APPLY_THIRD_VENDER_ICONS".equals(action)) {
            String pack = getIntent().getStringExtra("com.norbelor.launcher.extra.THIRD_VENDER_PACKAGE_NAME");
            // The icon pack is applied only when its package name is non-empty and installed;
            // after that, the built-in "system" theme is applied with those flags.
            if (!TextUtils.isEmpty(pack) && PackageUtils.isPackageInstalled(this, pack)) {
                IconThemeHelper.setVendorLib(this, pack);
                new BuiltinTheme(this, "system").apply(null, true, false);
            }
        } else {
            Uri data = getIntent().getData();
            if (data != null) {
                // Data uris are always dispatched with blocking set to true, and the return value
                // is ignored because the activity finishes either way.
                dispatchUri(this, data, true);
            }
        }
        // finish() runs on every branch, so an empty or unmatched intent simply closes the
        // activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops uri permission grants from a notification intent and tells whether its target
     * may be opened: components of this package must be exported.
     */
    private boolean prepareNotificationIntent(Intent intent) {
        // These four flags would pass this app's uri permissions on to whatever the nested intent
        // starts, so they are cleared before the intent is resolved.
        int grantFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
        intent.setFlags(intent.getFlags() & ~grantFlags);
        // Clearing the selector makes resolution and launch use only the intent's own component,
        // action and data.
        intent.setSelector(null);
        ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
        // When nothing resolves, the intent is still allowed; startActivity then throws, and the
        // caller's catch shows the toast.
        if (info == null || info.activityInfo == null) {
            return true;
        }
        ActivityInfo target = info.activityInfo;
        // Targets in other packages pass. A target inside this package passes only when it is
        // exported, so a non-exported internal activity returns false and triggers the toast.
        return !getPackageName().equals(target.packageName) || target.exported;
    }

    /**
     * Routes a uri by its first path segment. When {@code blocking} is false nothing is
     * started and the result only tells whether the uri can be handled.
     */
    public static boolean dispatchUri(final Context context, final Uri uri, boolean blocking) {
        // A null or empty path gives a null segment, which matches no branch and returns false.
        String dispatchPath = getPathSegment(uri, 0);
        boolean ret = true;
        if ("launcher".equals(dispatchPath)) {
            ret = launchLauncherUri(context, uri, blocking);
        } else if ("theme".equals(dispatchPath)) {
            ret = launchThemeUri(context, uri, blocking);
        } else if ("wallpaper".equals(dispatchPath)) {
            ret = launchWallpaperUri(context, uri, blocking);
        } else if ("locker".equals(dispatchPath)) {
            ret = launchLockerUri(context, uri, blocking);
        } else if ("club".equals(dispatchPath)) {
            ret = startIntent(context, new Intent(context, ClubActivity.class), blocking);
        } else if ("boostplus".equals(dispatchPath)) {
            ret = startIntent(context, new Intent(context, BoostActivity.class), blocking);
        } else if ("family".equals(dispatchPath)) {
            ret = startIntent(context, new Intent(context, HolaFamilyActivity.class), blocking);
        } else if ("holasearch".equals(dispatchPath)) {
            ret = startIntent(context, new Intent(context, SearchAppActivity.class), blocking);
        } else if ("profile".equals(dispatchPath)) {
            // With blocking, a logged-out user is sent to login instead, and ret stays true
            // because the uri still counts as handled.
            if (blocking) {
                if (!AccountHelper.isAvailable(context)) {
                    ret = false;
                } else if (AccountHelper.isLoggedIn()) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    ret = startIntent(context, intent, blocking);
                } else {
                    LoginActivity.startLoginWithStat(context, "profile");
                }
            } else {
                // Non-blocking checks report only whether an account is available, not the login
                // state.
                ret = AccountHelper.isAvailable(context);
            }
        } else if ("luckybuy".equals(dispatchPath)) {
            if (blocking) {
                if (AccountHelper.isAvailable(context)) {
                    // The result of open is not inspected, so ret stays true once the account is
                    // available.
                    TaskWebviewActivity.open(context, true);
                } else {
                    ret = false;
                }
            } else {
                ret = AccountHelper.isAvailable(context);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    private static String getPathSegment(Uri uri, int idx) {
        List<String> path = uri.getPathSegments();
        // Returns null rather than throwing when the uri has fewer than idx+1 segments, for
        // example idx 1 on /theme.
        return (path != null && path.size() > idx ? path.get(idx) : null);
    }

    private static boolean launchLauncherUri(Context context, final Uri uri, boolean blocking) {
        boolean ret = false;
        // Only a non-empty func query parameter produces an intent; the Launcher receives flag 23
        // together with func and any per-func extras.
        String func = uri.getQueryParameter("func");
        if (!TextUtils.isEmpty(func)) {
            Intent intent = new Intent(context, Launcher.class);
            intent.putExtra("flag", 23);
            intent.putExtra("func", func);
            if (func.equals("lucky")) {
                int bonusType = 0;
                try {
                    // A missing or non-numeric bonus makes parseInt throw, which leaves bonus at
                    // 0; for example, bonus=abc sends 0 and bonus=5 sends 5.
                    bonusType = Integer.parseInt(uri.getQueryParameter("bonus"));
                } catch (Exception e) {
                    // keep the default bonus
                }
                intent.putExtra("bonus", bonusType);
            } else if (func.equals("holazine")) {
                intent.putExtra("url", uri.getQueryParameter("url"));
            } else if (func.equals("boost")) {
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    intent.putExtra("code", code);
                }
            }
            ret = startIntent(context, intent, blocking);
        }
        return ret;
    }

    private static boolean launchThemeUri(Context context, final Uri uri, boolean blocking) {
        // The second path segment selects the page; for example, /theme/detail?code=X opens the
        // online preview for X.
        String idx = getPathSegment(uri, 1);
        if ("list".equals(idx)) {
            Intent intent = new Intent(context, ThemesStore.class);
            intent.putExtra("extra_store_route", 1);
            return startIntent(context, intent, blocking);
        } else if ("detail".equals(idx)) {
            // albumId takes precedence over code when both are present; with neither, the branch
            // falls through to return false.
            String albumId = uri.getQueryParameter("albumId");
            if (!TextUtils.isEmpty(albumId)) {
                if (blocking) {
                    FocusOnlineListActivity.start(context, "1", albumId, true);
                }
                return true;
            }

            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(context, ThemeOnlinePreviewActivity.class);
                intent.putExtra("EXTRA_KEY_ID", code);
                return startIntent(context, intent, blocking);
            }
        } else if ("diy".equals(idx)) {
            // When DIY is disabled, the uri is reported as unsupported, in non-blocking checks as
            // well.
            if (ThemeConfig.diyEnabled) {
                Intent intent = new Intent(context, ThemeDIYEditActivity.class);
                return startIntent(context, intent, blocking);
            }
        } else if ("classify".equals(idx)) {
            Intent intent = new Intent(context, ThemeOnlineClassificationActivity.class);
            intent.putExtra("extra_type", 1);
            return startIntent(context, intent, blocking);
        } else if ("h5page".equals(idx)) {
            // The url is passed on even when it is null, and this branch reports success without
            // checking it.
            String url = uri.getQueryParameter("url");
            if (blocking) {
                ThemeWebviewActivity.start(context, url, true);
            }
            return true;
        }
        return false;
    }

    private static boolean launchWallpaperUri(Context context, final Uri uri, boolean blocking) {
        String idx1 = getPathSegment(uri, 1);
        if ("list".equals(idx1)) {
            Intent intent = new Intent(context, ThemesStore.class);
            intent.putExtra("extra_store_route", 2);
            return startIntent(context, intent, blocking);
        } else if ("detail".equals(idx1)) {
            // As with themes, albumId wins over code; the album preview gets request type "8" and
            // the single wallpaper preview gets "7".
            String albumId = uri.getQueryParameter("albumId");
            if (!TextUtils.isEmpty(albumId)) {
                Intent intent = new Intent(context, WallpaperAlbumOnlinePreviewActivity.class);
                intent.putExtra("EXTRA_KEY_ID", albumId);
                intent.putExtra("REQUEST_TYPE", "8");
                intent.putExtra("EXTRA_VIEW_TYPE", 1);
                return startIntent(context, intent, blocking);
            }

            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(context, WallpaperOnlinePreviewActivity.class);
                intent.putExtra("EXTRA_KEY_CODE", code);
                intent.putExtra("REQUEST_TYPE", "7");
                return startIntent(context, intent, blocking);
            }
        } else if ("classify".equals(idx1)) {
            Intent intent = new Intent(context, ThemeOnlineClassificationActivity.class);
            intent.putExtra("extra_type", 0);
            return startIntent(context, intent, blocking);
        } else if ("upload".equals(idx1)) {
            // Without an available account, the upload uri still counts as handled: a toast is
            // shown when blocking, and true is returned.
            String albumId = uri.getQueryParameter("albumId");
            if (!AccountHelper.isAvailable(context)) {
                if (blocking) {
                    ToastUtils.showToast(context, R.string.lc);
                }
                return true;
            } else {
                Intent intent = WallpaperUploader.createPickerIntent(context, albumId, 0);
                return startIntent(context, intent, blocking);
            }
        } else if ("daily".equals(idx1)) {
            Intent intent = new Intent(context, ThemesStore.class);
            intent.putExtra("extra_store_route", 2);
            intent.putExtra("extra_fragment_route", 1);

            // The daily wallpaper page always opens; /wallpaper/daily/detail?code=X also attaches
            // a preview intent for X under EXTRA_INTENT.
            String idx2 = getPathSegment(uri, 2);
            if ("detail".equals(idx2)) {
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    Intent msgIntent = new Intent(context, WallpaperOnlinePreviewActivity.class);
                    msgIntent.putExtra("EXTRA_KEY_CODE", code);
                    msgIntent.putExtra("REQUEST_TYPE", "7");
                    intent.putExtra(Intent.EXTRA_INTENT, msgIntent);
                }
            }
            return startIntent(context, intent, blocking);
        }
        return false;
    }

    private static boolean launchLockerUri(Context context, final Uri uri, boolean blocking) {
        String idx1 = getPathSegment(uri, 1);
        // Only /locker/detail with a non-empty albumId is supported; it opens the same focus list
        // as themes, but with type "13" instead of "1".
        if ("detail".equals(idx1)) {
            String albumId = uri.getQueryParameter("albumId");
            if (!TextUtils.isEmpty(albumId)) {
                if (blocking) {
                    FocusOnlineListActivity.start(context, "13", albumId, true);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean startIntent(Context ctx, Intent intent, boolean blocking) {
        // NEW_TASK is needed because ctx may be a non-activity context. Flags are added only when
        // blocking, so a non-blocking probe leaves the intent untouched and returns true without
        // resolving it.
        if (blocking) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                // A start failure, such as no matching activity, becomes false instead of
                // propagating.
                return false;
            }
        }
        return true;
    }
}
