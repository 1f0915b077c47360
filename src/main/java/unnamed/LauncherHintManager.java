/*
 * Static hub for the launcher's prompts and badges: rating hints, default-launcher hints,
 * theme-applied popups, download hints, club and app-update badges, and push notifications. Most
 * entry points check timestamps and flags kept in preferences, then hand work to runnables posted
 * on the launcher's UI handler or to background tasks. Static fields shared with those runnables
 * coordinate them: retryCount gates rating hints, pushFetching blocks overlapping push fetches,
 * and themeApplied tells the theme popup's dismiss listener whether undo was tapped. Badge counts
 * go from fetch or cache runnables to the notify methods, which post badge runnables through the
 * app's shared state.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.NotificationShortCutHelper;
import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.support.hint.NotificationDispatchActivity;
import com.norbelor.launcher.support.hint.RatingDialogView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherHintManager {
    /**
     * Set by PushFetchThread for the length of a remote fetch; checkGlobalPush returns early while
     * it is true.
     */
    static boolean pushFetching = false;
    /**
     * Single-flight gate for rating hints: showRatingHint schedules only when it is 0 or less and
     * sets it to 1; RatingHintRunnable adds one per retry and puts it back to 0 when it shows or
     * gives up.
     */
    static int retryCount = 0;
    /**
     * Cleared when a theme popup is scheduled and set by its undo button; the dismiss listener
     * reports the resource as kept only while it is false.
     */
    static boolean themeApplied = false;
    private static int defaultLauncherHintCount = 0;
    private static boolean hasPendingHint = false;
    public static final ComponentName themesStoreComponent = new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", ThemesStore.class.getName());

    /**
     * Runs the callback at once when the never-alert flag is set; otherwise shows a dialog in
     * which only the OK button runs it, so cancelling drops the action.
     */
    public static void showHideAppGestureHint(Launcher launcher, final GestureHintCallback callback) {
        if (PreferenceHelper.getBoolean3(launcher, "pref_show_hide_app_gesture_hint", false)) {
            callback.proceed();
            return;
        }

        DialogBuilder builder = new DialogBuilder(launcher);
        CheckBox checkbox = new CheckBox(launcher);
        checkbox.setText(R.string.global_never_alert);
        checkbox.setTextColor(launcher.getResources().getColor(R.color.dialog_text_dark));
        checkbox.setButtonDrawable(R.drawable.b5);
        // Left padding is at least 10dp, keeping the existing value when it is larger.
        checkbox.setPadding(Math.max(checkbox.getPaddingLeft(), ThemeResources.dipToPixels(launcher, 10.0F)), 0, 0, 0);
        checkbox.setGravity(Gravity.CENTER_VERTICAL);

        ViewGroup root = (ViewGroup) LayoutInflater.from(launcher).inflate(R.layout.dialog_launcher_upgrade, null);
        builder.setView(root);

        ViewGroup container = (ViewGroup) root.findViewById(R.id.dialog_container);
        container.addView(checkbox);
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom() + ThemeResources.dipToPixels(launcher, 20.0F));

        TextView text = (TextView) root.findViewById(R.id.dialog_text);
        text.setText(R.string.hint_hide_app_gesture);
        builder.setTitle(launcher.getResources().getString(R.string.global_warmth_warning)).setCancelable(true);
        builder.setPositiveButton(launcher.getString(R.string.ok), new GestureHintOkListener(checkbox, launcher, callback));
        builder.setNegativeButton(launcher.getString(R.string.global_cancel_hide), new GestureHintCancelListener());
        builder.create().show();
    }

    /**
     * subType -1 matches neither wallpaper preview route, so undo on a wallpaper falls to
     * WallpaperApplier.restorePrevious.
     */
    public static void showThemeAppliedPopup(Launcher launcher, ResourceType type, boolean silent) {
        showThemeAppliedPopup(launcher, type, silent, -1);
    }

    public static void showThemeAppliedPopup(Launcher launcher, ResourceType type, boolean silent, int subType) {
        // Cleared before posting so an undo tapped on an earlier popup cannot suppress this
        // popup's kept report.
        themeApplied = false;
        ThemeSetPopupRunnable popupRunnable = new ThemeSetPopupRunnable(launcher, type, silent, subType);
        launcher.getUiHandler().post(popupRunnable);
    }

    /**
     * True only when no like, dislike or cancel result is saved, the network is up, and more time
     * than the country's delay has passed since first start. Example: for country in the delay is
     * 4 days, 345,600,000 ms; a missing first-start time reads as 0, so the elapsed time is the
     * whole clock value and passes.
     */
    public static boolean isRatingDue(Context context) {
        return !PreferenceHelper.getBoolean3(context, "pref_show_rating_result_like", false)
                && !PreferenceHelper.getBoolean3(context, "pref_show_rating_result_dislike", false)
                && !PreferenceHelper.getBoolean3(context, "pref_show_rating_result_cancel", false)
                && NetworkUtils3.isConnected(context)
                && (System.currentTimeMillis() - PreferenceHelper.getLong2(context, "pref_first_start_timestamp", 0) > (long) getRatingDelayDays(context) * 24 * 60 * 60 * 1000);
    }

    /**
     * The third argument lands in the fallback parameter, which picks the delayed path on a
     * Launcher, and fromUser is always true here.
     */
    public static boolean showRatingHint(Context context, PopupType page, boolean fromUser) {
        return showRatingHint(context, page, fromUser, true);
    }

    /**
     * Star dialog reached from the left button: a touch outside does not close it, a back cancel
     * reports statistic 3, and the rating callback decides what follows.
     */
    static void showRatingDialog(final Context context, final PopupWindow.OnDismissListener dismissListener, final PopupType page) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitleResId(R.drawable.e4);
        builder.setCancelable(true);
        RatingDialogView view = (RatingDialogView) LayoutInflater.from(context).inflate(R.layout.ch, null);
        View closeView = view.findViewById(R.id.o1);
        builder.setView(view, 0, 0, 0, 0);
        builder.setOnCancelListener(new RatingCancelStatListener(page));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The close view may be absent from the layout; when present it dismisses without the
        // cancel statistic, since a plain dismiss does not fire the cancel listener.
        if (closeView != null) {
            closeView.setOnClickListener(new DialogDismissClickListener(dialog));
        }

        // The callback gets the dialog so it can dismiss it once a rating arrives.
        view.setCallback(new RatingCallbackImpl(dialog, page, dismissListener, context));
    }

    /**
     * Builds the first rating view; its buttons call back through dismissListener so the caller
     * can close whatever hosts the view.
     */
    private static View createRatingView(final Context context, final PopupWindow.OnDismissListener dismissListener, final PopupType page, boolean fromUser) {
        View root = LayoutInflater.from(context).inflate(R.layout.cj, null);
        TextView titleText = (TextView) root.findViewById(R.id.d0);
        // A null page falls back to a fixed title string.
        if (page != null) {
            titleText.setText(page.getTitle());
        } else {
            titleText.setText(R.string.nb);
        }

        TextView leftBtn = (TextView) root.findViewById(R.id.oe);
        TextView rightBtn = (TextView) root.findViewById(R.id.of);
        View closeView = root.findViewById(R.id.o1);
        View buttonContainer = root.findViewById(R.id.b5);

        // List and theme-preview pages get their own labels and a full-width button row; other
        // pages use OK and Cancel, or hard-coded labels in a Chinese locale.
        if (page == PopupType.PAGE_NORMAL_LIST || page == PopupType.PAGE_THEME_PREVIEW) {
            leftBtn.setText(R.string.ne);
            rightBtn.setText(R.string.n_);
            buttonContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (LocaleUtils.isChineseLocale(context)) {
                leftBtn.setText("\u7ed9\u6715\u5e26\u8def");
                rightBtn.setText("\u6eda\u86cb");
            } else {
                leftBtn.setText(R.string.ok);
                rightBtn.setText(R.string.cancel);
            }
        }

        // The normal list page hides the close view and one more element and removes a container's
        // padding.
        if (page == PopupType.PAGE_NORMAL_LIST) {
            root.findViewById(R.id.mz).setVisibility(View.GONE);
            root.findViewById(R.id.o1).setVisibility(View.GONE);
            root.findViewById(R.id.og).setPadding(0, 0, 0, 0);
        }

        // Left leads to the star dialog, right ends as dislike or cancel depending on the page,
        // and close counts as cancel.
        leftBtn.setOnClickListener(new RatingLaterClickListener(page, dismissListener, context));
        rightBtn.setOnClickListener(new RatingNegativeClickListener(page, dismissListener, context));

        if (closeView != null) {
            closeView.setOnClickListener(new RatingCancelClickListener(page, dismissListener, context));
        }
        return root;
    }

    public static View getRatingView(Context context, PopupWindow.OnDismissListener dismissListener, PopupType page, boolean fromUser) {
        return createRatingView(context, dismissListener, page, fromUser);
    }

    /**
     * Clears dislike and cancel but not like, so a user who liked is still not asked again; the
     * day interval, which grows with each shown hint, goes back to the country base.
     */
    public static void resetRatingResult(Context context) {
        PreferenceHelper.putBoolean(context, "pref_show_rating_result_dislike", false);
        PreferenceHelper.putBoolean(context, "pref_show_rating_result_cancel", false);
        PreferenceHelper.putInt(context, "pref_rating_hint_next_day_delay_interval", getRatingDelayDays(context));
    }

    /**
     * Decides whether to show the rating hint now. A non-null page must pass the result,
     * first-show, interval and network checks; a null page skips them all. Returns true only when
     * the hint was posted with a delay.
     */
    public static boolean showRatingHint(Context context, PopupType page, boolean fallback, boolean fromUser) {
        boolean result = false;

        if (page != null) {
            // A saved cancel does not block here; only like and dislike do.
            if (PreferenceHelper.getBoolean3(context, "pref_show_rating_result_like", false) ||
                    PreferenceHelper.getBoolean3(context, "pref_show_rating_result_dislike", false)) {
                return false;
            }

            long lastShowTime = PreferenceHelper.getLong2(context, "pref_rating_hint_last_show_time", 0);
            // Pages that skip their first show only record the time, so the interval counts from
            // this call.
            if (page.skipsFirstShow() && lastShowTime <= 0) {
                PreferenceHelper.putLong(context, "pref_rating_hint_last_show_time", System.currentTimeMillis());
                return false;
            }

            int nextDayDelayInterval = PreferenceHelper.getInt2(context, "pref_rating_hint_next_day_delay_interval", getRatingDelayDays(context));
            long currentTime = System.currentTimeMillis();
            // Example: interval 3 days and last shown 2 days ago returns false; after 4 days it
            // goes on. A last-show time at or after now passes this check, and so does 0.
            if ((lastShowTime < currentTime && (currentTime - lastShowTime) < ((long) nextDayDelayInterval * 24 * 60 * 60 * 1000)) ||
                    !NetworkUtils3.isConnected(context)) {
                return false;
            }
        }

        // A nonzero count means a hint is already pending or retrying, so the call does nothing
        // and returns false.
        if (retryCount <= 0) {
            retryCount = 1;
            Runnable runnable = new RatingHintRunnable(page, context, fromUser);
            // On a Launcher with fallback the runnable is posted 3 s later and true is returned;
            // otherwise it runs now on the caller's thread and the result stays false even if a
            // dialog appears.
            if (fallback && context instanceof Launcher) {
                Launcher launcher = (Launcher) context;
                launcher.getUiHandler().removeCallbacks(runnable);
                launcher.getUiHandler().postDelayed(runnable, 3000);
                result = true;
            } else {
                runnable.run();
            }
        }

        return result;
    }

    /**
     * Base rating delay in days from the locale country, compared in lower case: in and id give 4,
     * th gives 2, any other or null country gives 1.
     */
    static int getRatingDelayDays(Context context) {
        String country = LocaleUtils.getLocaleCountry(context);
        if (country != null) {
            country = country.toLowerCase();
            if ("in".equals(country) || "id".equals(country)) {
                return 4;
            }
            if ("th".equals(country)) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Counts boosts; from the tenth on, a boost between 18:00 and 23:59 tries the rating hint with
     * the BOOST page.
     */
    public static boolean onBoost(Context context) {
        boolean result = false;
        int boostCount = PreferenceHelper.getInt2(context, "pref_boost_hint_boost_count", 0);
        boostCount += 1;
        // The count is saved only below 10, so storage stops at 9 and every later boost computes
        // 10 and reaches the hour check. Example: stored 9 and a boost at 20:00 give 10, then a
        // delayed rating hint.
        if (boostCount < 10) {
            PreferenceHelper.putInt(context, "pref_boost_hint_boost_count", boostCount);
        } else {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 18 && hour <= 23) {
                result = LauncherHintManager.showRatingHint(context, PopupType.BOOST, true);
            }
        }
        return result;
    }

    /**
     * Acts only when this launcher is not the default home: clears the stored default-home state
     * and the last show time, so the hint may appear again.
     */
    public static void resetDefaultLauncherHint(Context context) {
        if (!DefaultHomeHelper.isOurHomeDefault(context)) {
            DefaultHomeHelper.setDefaultHomeState(context, false);
            defaultLauncherHintCount = 0;
            PreferenceHelper.putLong(context, "pref_default_launcher_hint_last_show_time", 0);
        }
    }

    /**
     * Shows the default-launcher dialog on a Launcher; any other context just starts the launcher
     * with flag 13 instead.
     */
    public static void showDefaultLauncherHint(final Context context, final String hintKey) {
        if (!(context instanceof Launcher)) {
            LocaleUtils.startLauncherWithFlag(context, Integer.valueOf(13));
            return;
        }

        // Any failure while inflating, wiring or showing is swallowed, so the call then shows
        // nothing and reports nothing.
        try {
            View root = LayoutInflater.from(context).inflate(R.layout.cd, null);
            TextView tipTextView = (TextView) root.findViewById(R.id.d0);
            tipTextView.setText(context.getString(R.string.j7, context.getString(R.string.a2)));

            final Dialog dialog = new Dialog(context, R.style.a0);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setContentView(root);

            View sliderView = root.findViewById(R.id.o0);
            Drawable drawable = sliderView.getBackground();
            // A bitmap background is wrapped so it is clipped to a shape with 2dp rounded top
            // corners; other drawables stay as they are.
            if (drawable instanceof BitmapDrawable) {
                final Bitmap maskBitmap = ((BitmapDrawable) drawable).getBitmap();

                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                final RectF bounds = new RectF();
                final float radius = ThemeResources.dipToPixels(context, 2.0F);
                sliderView.setBackgroundDrawable(new RoundedBitmapDrawable(bounds, paint, radius, xfermode, maskBitmap, drawable));
            }

            // Cancel button, OK button and a dialog cancel each report their own event tagged with
            // hintKey.
            root.findViewById(R.id.o1).setOnClickListener(new HintCancelClickListener(dialog, hintKey));
            root.findViewById(R.id.o2).setOnClickListener(new HintOkClickListener(dialog, context, hintKey));
            dialog.setOnCancelListener(new HintCancelListener(context, hintKey));
            dialog.show();
            StatReporter.reportKeyed("H3L", hintKey + "_hint_show");
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Chooses between a club version fetch and the cached count; the first call only stores now
     * plus a day and does nothing else.
     */
    public static void checkClubTips(Context context) {
        long lastTimestamp = PreferenceHelper.getLong2(context, "pref_hola_club_fetch_timestamp", 0);
        if (lastTimestamp <= 0) {
            PreferenceHelper.putLong(context, "pref_hola_club_fetch_timestamp", System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        } else {
            long now = System.currentTimeMillis();
            // Due when the stored time is in the future, as the first call's value is, or at least
            // a day old; due and offline, or not due, loads the cached count. Example: a first
            // call at T stores T+24h, so a call at T+1h sees a future time and fetches.
            if (lastTimestamp >= now || now - lastTimestamp >= 24 * 60 * 60 * 1000) {
                if (!NetworkUtils3.isConnected(context)) {
                    loadCachedClubCount(context);
                } else {
                    fetchClubVersion(context);
                }
            } else {
                loadCachedClubCount(context);
            }
        }
    }

    static void loadCachedClubCount(final Context context) {
        BackgroundTask.execute(new ClubCountLoadRunnable(context));
    }

    /**
     * The time is stamped before the background fetch, so a failed fetch still waits a day.
     */
    private static void fetchClubVersion(final Context context) {
        PreferenceHelper.putLong(context, "pref_hola_club_fetch_timestamp", System.currentTimeMillis());
        BackgroundTask.execute(new ClubVersionFetchRunnable(context));
    }

    /**
     * Captures the referent now and lets the runnable compare it again when it runs; without any
     * launcher reference nothing is posted.
     */
    static void notifyClubBadge(Context context, int badgeCount) {
        WeakReference<LauncherCallbacks> launcherRef = App.getInstance().getLauncherRef();
        LauncherCallbacks launcher = launcherRef != null ? launcherRef.get() : null;
        if (launcherRef != null) {
            App.getInstance().getSharedState().post(new ClubBadgeRunnable(launcher, launcherRef, badgeCount));
        }
    }

    public static void checkPendingHints(Context context) {
        // no-op
    }

    /**
     * Sets the latest-theme tip count to 10 unless the call comes from search with a theme code
     * other than the stored one; a null code from search changes nothing.
     */
    public static void markLatestThemeTipShown(Context context, String barTheme, boolean fromSearch) {
        if (!fromSearch || (barTheme != null && barTheme.equals(PreferenceHelper.getString2(context, "theme", "pref_tip_latest_theme_code", "")))) {
            PreferenceHelper.putInt(context, "theme", "pref_tip_latest_theme_show_count", 10);
        }
    }

    /**
     * Chooses between an app-updates fetch and the cached count; the first call only stamps now,
     * so the first fetch comes no sooner than a week later.
     */
    public static void checkAppUpdates(Context context) {
        long lastTimestamp = PreferenceHelper.getLong3(context, "apps", "pred_app_updates_count_last_fetch_time", 0);
        if (lastTimestamp <= 0) {
            PreferenceHelper.putLong(context, "apps", "pred_app_updates_count_last_fetch_time", System.currentTimeMillis());
        } else {
            long now = System.currentTimeMillis();
            // Due when the stamp is in the future or at least 7 days old (604,800,000 ms, which
            // fits in int arithmetic); offline or not due loads the cached count.
            if (lastTimestamp >= now || now - lastTimestamp >= 7 * 24 * 60 * 60 * 1000) {
                if (!NetworkUtils3.isConnected(context)) {
                    loadCachedAppUpdates(context);
                } else {
                    refreshAppUpdates(context, lastTimestamp);
                }
            } else {
                loadCachedAppUpdates(context);
            }
        }
    }

    private static void loadCachedAppUpdates(Context context) {
        BackgroundTask.execute(new AppUpdatesCacheRunnable(context));
    }

    private static void refreshAppUpdates(final Context context, final long lastFetchTime) {
        // Stamped before the fetch, so a failed fetch still waits a week.
        PreferenceHelper.putLong(context, "apps", "pred_app_updates_count_last_fetch_time", System.currentTimeMillis());
        if (lastFetchTime <= 0) {
            int fakeCount = 11;
            PreferenceHelper.putInt(context, "apps", "pred_app_cached_updates_count", fakeCount);
            notifyAppUpdatesBadge(context, fakeCount);
        } else {
            BackgroundTask.execute(new AppUpdatesFetchRunnable(context));
        }
    }

    /**
     * Same handoff as notifyClubBadge, for the app-list badge.
     */
    static void notifyAppUpdatesBadge(Context context, int badgeCount) {
        WeakReference<LauncherCallbacks> launcherRef = App.getInstance().getLauncherRef();
        LauncherCallbacks launcher = launcherRef != null ? launcherRef.get() : null;
        if (launcherRef != null) {
            App.getInstance().getSharedState().post(new AppUpdatesBadgeRunnable(launcher, launcherRef, badgeCount));
        }
    }

    /**
     * Offers a download for the package named by configKey, once per key and at most once a day.
     * Returns true when the dialog was built and the key marked; false on any failed gate or
     * exception.
     */
    public static boolean showDownloadHint(Activity activity, String configKey, String packageName, String titleText, String messageText,
                                           String descText, String launchAction, int promptType, String actionText) {
        boolean shown = false;
        try {
            if (!NetworkUtils3.isWifiConnected(activity)) {
                return false;
            }

            // configKey is the suffix of the once-only flag, the package checked for installation
            // and the url handed to the download listener.
            if (PreferenceHelper.getBoolean3(activity, "pref_download_hint_shown_" + configKey, false)) {
                return false;
            }

            // An installed package marks the key as shown for good.
            if (PackageUtils.isInstalled(activity, configKey)) {
                PreferenceHelper.putBoolean(activity, "pref_download_hint_shown_" + configKey, true);
                return false;
            }

            // Before any hint, the one-day wait counts from first start. Example: last shown at
            // 10:00, a call at 10:00 next day still returns false, 10:01 goes on; a stored time
            // after now passes.
            long lastShownTime = PreferenceHelper.getLong2(activity, "pref_download_hint_shown_time", 0);
            if (lastShownTime == 0) {
                lastShownTime = PreferenceHelper.getLong2(activity, "pref_first_start_timestamp", 0);
            }
            long now = System.currentTimeMillis();
            if (now >= lastShownTime && now - lastShownTime <= 24 * 60 * 60 * 1000) {
                return false;
            }

            // The dialog title takes messageText, its message descText, its hint launchAction and
            // its icon promptType, while titleText goes only to the download listener.
            HintDialogBuilder builder = new HintDialogBuilder(activity)
                    .setTitle(messageText)
                    .setMessage(descText)
                    .setHint(launchAction)
                    .setIconResId(promptType);
            DownloadHintOkListener listener = new DownloadHintOkListener(activity, configKey, titleText, messageText, packageName);
            if (actionText != null) {
                builder.setPositiveButton(actionText, listener);
            } else {
                builder.setPositiveButton(activity.getString(android.R.string.ok), listener);
            }
            builder.create();

            // Marked only after the dialog is created, so an exception while building leaves the
            // key free for a later call.
            PreferenceHelper.putBoolean(activity, "pref_download_hint_shown_" + configKey, true);
            PreferenceHelper.putLong(activity, "pref_download_hint_shown_time", now);
            shown = true;
        } catch (Throwable e) {
            // ignore
        }
        return shown;
    }

    /**
     * Full-screen tip over the drag layer on a dim background; the pre-draw listener animates it
     * in and the dismiss listener reports the outcome.
     */
    public static void showDefaultLauncherTip(Launcher launcher, String shareTitle, View shareView) {
        View promptView = LayoutInflater.from(launcher).inflate(R.layout.cw, null);
        ((TextView) promptView.findViewById(R.id.cm)).setText(shareTitle);

        final PopupWindow promptWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TipPopupClickListener clickListener = new TipPopupClickListener(promptWindow, launcher);
        // One listener handles three views and the backdrop and tells them apart by view id.
        promptView.findViewById(R.id.h0).setOnClickListener(clickListener);
        promptView.findViewById(R.id.ig).setOnClickListener(clickListener);
        promptView.findViewById(R.id.he).setOnClickListener(clickListener);
        promptView.setOnClickListener(clickListener);

        final ViewTreeObserver observer = promptView.getViewTreeObserver();
        observer.addOnPreDrawListener(new TipPopupPreDrawListener(promptView, launcher, shareView));

        promptWindow.setOnDismissListener(new TipPopupDismissListener(launcher));
        promptWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        promptWindow.setAnimationStyle(0);
        promptWindow.setFocusable(true);
        promptWindow.showAtLocation(launcher.getDragLayer(), Gravity.CENTER, 0, 0);
        StatReporter.reportKeyed("H3L", "first_b_show");
    }

    public static void hideDefaultLauncherTip(Launcher launcher) {
        // no-op
    }

    /**
     * The runnable re-posts itself while the launcher is busy.
     */
    public static void showSharePrompt(Launcher launcher) {
        Runnable runnable = new SharePromptRunnable(launcher);
        launcher.getUiHandler().post(runnable);
    }

    public static void showNotificationShortcut(Context context) {
        NotificationShortCutHelper.show(context);
    }

    public static void hideNotificationShortcut(Context context) {
        NotificationShortCutHelper.hide(context);
    }

    /**
     * Starts a PushFetchThread to fetch a new notice when nothing is cached, and to show the
     * cached one from 18:00 on.
     */
    public static void checkGlobalPush(Context context) {
        boolean needFetch = true;
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        long now = calendar.getTimeInMillis();
        boolean inEvening = hourOfDay >= 18;
        String cachedPush = PreferenceHelper.getString3(context, "pref_key_last_global_push_cache", "");
        if (TextUtils.isEmpty(cachedPush)) {
            long lastFetchTime = PreferenceHelper.getLong2(context, "pref_key_last_global_notification_fetch_time", 0);
            long fetchInterval = PreferenceHelper.getLong2(context, "pref_key_global_push_fetch_interval", 0);
            // Skip when fetched today and the server interval has not passed, when offline or already fetching
            if (lastFetchTime != 0
                    && WeatherUtils.daysBetween(now, lastFetchTime) < 1
                    && (fetchInterval == 0 || now - lastFetchTime < fetchInterval)
                    || !NetworkUtils3.isConnected(context) || pushFetching) {
                return;
            }
        } else {
            needFetch = false;
        }
        // Example: cache empty, never fetched, online, 10:00, so the thread fetches but shows
        // nothing; cache present at 19:00, the thread only shows it; cache present before 18:00,
        // nothing starts.
        if (needFetch || inEvening) {
            Thread fetchThread = new PushFetchThread(needFetch, context, inEvening);
            fetchThread.start();
        }
    }

    /**
     * Asks for the newest news notice after the cached id. resultFlag[0] turns true only when the
     * server reports success, and stays true if reading the first notice then fails and null is
     * returned.
     */
    static JSONObject fetchNewsNotice(Context context, boolean[] resultFlag) {
        if (resultFlag != null) {
            resultFlag[0] = false;
        }

        // The id of the last cached news notice is sent as id, and left out when unset.
        String localId = PreferenceHelper.getString3(context, "pref_key_last_global_news_push_cached_ids", "");
        StringBuilder urlBuilder = new StringBuilder("http://a.homescreen.example/notices/news");
        urlBuilder.append("?w=").append(DisplayUtils.getDisplayWidth(context));
        urlBuilder.append("&h=").append(DisplayUtils.getDisplayHeight(context));
        urlBuilder.append("&ver=").append(ExternalLinks.getVersionCode(context, context.getPackageName()));
        urlBuilder.append("").append("&lang=").append(LocaleUtils.getLocaleLanguage(context));
        urlBuilder.append(TextUtils.isEmpty(localId) ? "" : "&id=" + localId);
        urlBuilder.append("&pid=").append(AppInfo4.getProductId(context));

        String response = new LauncherHttpClient(context).getString4(urlBuilder.toString(), null);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("success")) {
                    if (resultFlag != null) {
                        resultFlag[0] = true;
                    }
                    return json.getJSONArray("notices").getJSONObject(0);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Same as fetchNewsNotice for general notices, adding the user id (empty when logged out) and
     * reading a single notice object.
     */
    static JSONObject fetchNotice(Context context, boolean[] resultFlag) {
        if (resultFlag != null) {
            resultFlag[0] = false;
        }

        String localId = PreferenceHelper.getString3(context, "pref_key_last_global_notification_cached_ids", "");
        StringBuilder urlBuilder = new StringBuilder("http://a.homescreen.example/notices");
        urlBuilder.append("?w=").append(DisplayUtils.getDisplayWidth(context));
        urlBuilder.append("&h=").append(DisplayUtils.getDisplayHeight(context));
        urlBuilder.append("&uid=").append(UserUtils.isLoggedIn(context) ? UserUtils.getUserId(context) : "");
        urlBuilder.append("&ver=").append(ExternalLinks.getVersionCode(context, context.getPackageName()));
        urlBuilder.append("&lang=").append(LocaleUtils.getLocaleLanguage(context));
        urlBuilder.append(TextUtils.isEmpty(localId) ? "" : "&id=" + localId);
        urlBuilder.append("&pid=").append(AppInfo4.getProductId(context));

        String response = new LauncherHttpClient(context).getString4(urlBuilder.toString(), null);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("success")) {
                    if (resultFlag != null) {
                        resultFlag[0] = true;
                    }
                    return json.getJSONObject("notice");
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Builds and posts a notification for a notice. id and title are required and throw when
     * missing; a blocked or unresolvable action posts nothing, yet true is still returned, so the
     * caller clears its cache in both cases.
     */
    static boolean showPushNotification(Context context, JSONObject notice, boolean isNews) throws JSONException {
        String id = notice.getString("id");
        String title = notice.getString("title");
        String desc = JsonUtils.optString(notice, "description");
        String logo = JsonUtils.optString(notice, "logo");
        String actionUrl = JsonUtils.optString(notice, "action");
        String imgUrl = JsonUtils.optString(notice, "imgUrl");
        boolean openImg = JsonUtils.optInt(notice, "openImg") == 1;
        String imgTitle = JsonUtils.optString(notice, "imgTitle");
        String imgDesc = JsonUtils.optString(notice, "imgDescription");
        boolean canDelete = JsonUtils.optInt(notice, "canDelete") == 1;

        if (!isDispatchBlocked(context, actionUrl)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setTicker(title).setContentTitle(title).setContentText(desc)
                    .setAutoCancel(true)
                    .setOngoing(canDelete ? false : true)
                    .setSmallIcon(R.drawable.nk).setDefaults(Notification.DEFAULT_ALL);

            Intent viewIntent = resolveViewIntent(context, actionUrl);
            // Posted when the action resolves or there is no action at all.
            if (viewIntent != null || actionUrl == null) {
                if (viewIntent != null) {
                    // A tap opens NotificationDispatchActivity carrying the view intent, the
                    // notice id, and type 1 for news or 0 otherwise.
                    Intent dispatchIntent = new Intent(context, NotificationDispatchActivity.class);
                    dispatchIntent.putExtra("android.intent.extra.INTENT", viewIntent);
                    dispatchIntent.putExtra("id", id);
                    dispatchIntent.putExtra("type", isNews ? 1 : 0);
                    builder.setContentIntent(PendingIntent.getActivity(context, 0, dispatchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }

                Bitmap largeIcon = null;
                Bitmap bigPicture = null;
                if (!TextUtils.isEmpty(logo) || !TextUtils.isEmpty(imgUrl)) {
                    // Images are fetched with the synchronous call; PushFetchThread calls this
                    // method from its own thread.
                    BitmapLoader loader = ImageLoaders.open(context, AppPaths.IMAGE_CACHE, null);
                    if (!TextUtils.isEmpty(logo)) {
                        BaseItem2 logoItem = loader.loadBitmapSync(new ViewBitmapRequest(null, null, logo));
                        if (logoItem != null && BitmapUtils.isBitmapUsable(logoItem.bitmap)) {
                            // The logo is scaled to a 48dp square for the large icon.
                            int size = ThemeResources.dipToPixels(context, 48.0F);
                            largeIcon = BitmapUtils.createScaledBitmap(logoItem.bitmap, size, size, true);
                        }
                    }
                    if (!TextUtils.isEmpty(imgUrl)) {
                        BaseItem2 imgItem = loader.loadBitmapSync(new ViewBitmapRequest(null, null, imgUrl));
                        if (imgItem != null && BitmapUtils.isBitmapUsable(imgItem.bitmap)) {
                            bigPicture = imgItem.bitmap;
                        }
                    }
                    ImageLoaders.release(loader);
                }

                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }

                if (bigPicture != null) {
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    // An empty image title or description falls back to the notification's title
                    // and text.
                    style.setBigContentTitle(TextUtils.isEmpty(imgTitle) ? title : imgTitle);
                    style.setSummaryText(TextUtils.isEmpty(imgDesc) ? desc : imgDesc);
                    style.bigPicture(bigPicture);
                    builder.setStyle(style);
                }

                StatReporter.reportKeyed("H14", (isNews ? "news-" : "") + id);
                StatsReporter.showNotification(context, 120, builder.build());
            }
        }
        return true;
    }

    /**
     * True for a wallpaper-upload link while logged out and for a locker-detail link when lockers
     * are unsupported; false for null or any other link.
     */
    static boolean isDispatchBlocked(Context context, String actionUrl) {
        if (actionUrl != null) {
            if (!AccountHelper.isLoggedIn(context) && actionUrl.startsWith("homescreen://dispatch/wallpaper/upload")) {
                return true;
            }
            if (actionUrl.startsWith("homescreen://dispatch/locker/detail") && !CompatUtils.supportsLocker()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a VIEW intent for the url and returns null when the url is null or no activity
     * resolves the intent.
     */
    static Intent resolveViewIntent(Context context, String actionUrl) {
        Intent viewIntent = null;
        if (actionUrl != null) {
            viewIntent = new Intent("android.intent.action.VIEW");
            Uri uri = Uri.parse(actionUrl);
            viewIntent.setData(uri);
            // Only non-market schemes get the default and browsable categories and this package as
            // the browser application id.
            if (!"market".equals(uri.getScheme())) {
                viewIntent.addCategory("android.intent.category.DEFAULT");
                viewIntent.addCategory("android.intent.category.BROWSABLE");
                viewIntent.putExtra("com.android.browser.application_id", context.getPackageName());
            }

            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(viewIntent, 0);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                viewIntent = null;
            }
        }
        return viewIntent;
    }
}
