/*
 * Opens, tracks and closes search overlays in three forms: an indexed app list, a T9 search view
 * and a global result popup. For launcher-hosted overlays, the static currentView records which
 * one is open; showSearch will not open a second one, and the dismiss listener or hideSearchView
 * clears it. showSearchView instead inflates a view into a container supplied by an activity and
 * leaves currentView alone. Each entry point reports stats based on the type and entry, then
 * inflates the layout for that type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.search.SearchAppActivity;
import com.norbelor.launcher.component.search.allapps.AppsContentView;
import com.norbelor.launcher.component.search.t9.SearchAppView;
import com.norbelor.launcher.widget.search.SearchPopupView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DeviceUtils {
    /**
     * Set when a launcher overlay is created and cleared when it is removed; the instanceof checks
     * below use it to tell which kind is open.
     */
    static SearchView currentView;
    /**
     * Dimming overlay added to the drag layer for the app list when there is no workspace; on
     * dismiss it is faded out, removed and set back to null.
     */
    public static BlurView guideView = null;
    public static String TYPE_T9="search_type_t9";
    public static String TYPE_INDEX="search_type_index";
    public static String TYPE_GLOBAL="search_type_global";
    /**
     * Search info from the latest showSearch call that got past the guards; it is stored even when
     * null.
     */
    public static SearchInfo pendingInfo;

    public static boolean isAppsShowing(){
        if(currentView!=null){
            return currentView instanceof AppsContentView;
        }else {
            return false;
        }
    }
    public static boolean isPopupShowing(){
        if(currentView!=null){
            return currentView instanceof SearchPopupView;
        }
        return false;
    }
    /**
     * Closes the overlay only when the open one matches the given type, animated and with the hint
     * step on; an unknown type or a mismatch does nothing.
     */
    public static void closeForType(String TYPE){
        if(TYPE_INDEX.equals(TYPE)){
            if(currentView instanceof AppsContentView){
                hideSearchView(true,true);
            }

        }else if(TYPE_GLOBAL.equals(TYPE)){
            if(currentView instanceof SearchPopupView){
                hideSearchView(true,true);
            }

        }else if(TYPE_T9.equals(TYPE)){
            if(currentView instanceof SearchAppView){
                hideSearchView(true,true);
            }
        }
    }
    public static boolean isSearchEnabled(Context context) {
        return LauncherUtils.isChineseLocale(context);
    }

    public static SearchView showSearchView(Activity activity,FrameLayout contentView,
                                            final PopupWindow.OnDismissListener listener,String type, final int entry,
                                            CharSequence keyword,boolean animated){

        // A null activity passes this check; only an activity that is finishing makes the method
        // return null.
        if (activity != null && activity.isFinishing()) {
            return null;
        }
        // With no type given, T9 is used when isSearchEnabled is true, and the indexed list
        // otherwise.
        if(type==null){

            if (isSearchEnabled(activity)) {
                type=TYPE_T9;
            } else {
                type=TYPE_INDEX;
            }
        }
        SearchView searchView=null;
        if(TYPE_INDEX.equals(type)){
            StatReporter.reportAction("I8");
            // Entry 7 adds one extra report in each branch; any other entry gets only the type's
            // base report.
            if(entry==7) {
                EventLogger.logEventWithContentType(activity, "AllAppsEnter", "search");
                StatReporter.reportAction("KI");
            }
            searchView=createSearchView(activity,contentView,listener,  entry, R.layout.a9, keyword,animated);
        }else if(TYPE_GLOBAL.equals(type)){
            StatReporter.reportAction("KR");
            if(entry==7) {
                StatReporter.reportAction("KU");
            }
            logEnter(entry);
            SearchAppActivity.onSearchEnter(activity);
            searchView=createSearchView(activity,contentView,listener, entry, R.layout.gs, keyword,animated);


        }else {//t9
            StatReporter.reportAction("H2");
            if(entry==7){
                StatReporter.reportAction("KL");
            }
            searchView=createSearchView(activity,contentView,listener, entry, R.layout.i3, keyword, animated);
        }
        return searchView;
    }

    private static void logEnter(int entry) {
        StatsTracker.logEvent("搜索","enter2", String.valueOf(entry));
    }
    /**
     * The overloads fill in defaults in a chain: searchInfo null, then searchParams null, then
     * animated false.
     */
    public static void showSearch(Launcher launcher, final PopupWindow.OnDismissListener listener,String type,
                                  final int entry,GestureType gestureType) {
        showSearch(launcher, listener, type, entry,gestureType, null);
    }

    public static void showSearch(Launcher launcher, final PopupWindow.OnDismissListener listener,String type,
                                  final int entry,GestureType gestureType, SearchInfo searchInfo) {
        showSearch(launcher, listener, type, entry,gestureType, searchInfo, null);
    }

    public static void showSearch(Launcher launcher, final PopupWindow.OnDismissListener listener,String type,
                                  final int entry,GestureType gestureType, SearchInfo searchInfo,boolean animated) {
        showSearch(launcher, listener,type, entry,gestureType, searchInfo, null,animated);
    }

    public static void showSearch(Launcher launcher, final PopupWindow.OnDismissListener listener,String type,
                                  final int entry,GestureType gestureType, SearchInfo searchInfo, SearchParams searchParams) {
        showSearch(launcher, listener,type, entry,gestureType, searchInfo, searchParams,false);
    }
    public static void showSearch(Launcher launcher, final PopupWindow.OnDismissListener listener,String type,
                                  final int entry,GestureType gestureType,SearchInfo searchInfo,SearchParams searchParams,boolean animated) {
        // When animation is requested and the search info carries a URL, the link opens in the
        // browser and no overlay is created.
        if (animated && searchInfo != null &&!TextUtils.isEmpty(searchInfo.url)) {
            ExternalLinks.openInBrowser(launcher,searchInfo.url);
            return;
        }
        // Only one launcher overlay can be open at a time; a call made while one is showing is
        // ignored, stats included.
        if (isSearchShowing()) {
            return;
        }
        if(type==null){

            if (isSearchEnabled(launcher)) {
                type=TYPE_T9;
            } else {
                type=TYPE_INDEX;
            }
        }

        pendingInfo = searchInfo;
        if(TYPE_INDEX.equals(type)){
            StatReporter.reportAction("I8");
            // In the index branch, entry 3 is reported as a gesture entry and every other entry
            // counts as an icon entry.
            if(entry==3) {
                EventLogger.logEventWithContentType(launcher, "AllAppsEnter", "gesture");
                StatReporter.reportAction("KG");

            }else{
                EventLogger.logEventWithContentType(launcher, "AllAppsEnter", "icon");
                StatReporter.reportAction("KH");
            }
            createLauncherSearchView(launcher,listener, gestureType, entry, R.layout.a9, searchInfo, searchParams,animated);
        }else if(TYPE_GLOBAL.equals(type)){
            StatReporter.reportAction("KR");
            if(entry==3) {
                StatReporter.reportAction("KS");
            }else{
                StatReporter.reportAction("KT");
            }
            logEnter(entry);
            createLauncherSearchView(launcher,listener, gestureType, entry, R.layout.gs, searchInfo, searchParams,animated);
            // Here onSearchEnter runs after the view is created, whereas showSearchView calls it
            // before.
            SearchAppActivity.onSearchEnter(launcher);

        }else {//t9
            StatReporter.reportAction("H2");
            if(entry==3){
                StatReporter.reportAction("KJ");
            }else{
                StatReporter.reportAction("KK");
            }
            createLauncherSearchView(launcher, listener, gestureType, entry, R.layout.i3, searchInfo, searchParams, animated);
        }
    }

    public static void refreshSearchView() {
        if (currentView != null) {
            currentView.refresh();
        }
    }

    public static boolean isSearchShowing() {
        return currentView != null;
    }

    /**
     * The value is added to the current margin, so repeated calls add up; it applies only when the
     * overlay is a View with margin layout params.
     */
    public static void adjustBottomMargin(int bottomMargin) {
        if (currentView != null && currentView instanceof View) {
            View view = (View) currentView;
            if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin += bottomMargin;
            }
        }
    }

    /**
     * The open view gets the first chance to consume back; otherwise any open overlay is closed
     * and back is reported as handled.
     */
    public static boolean handleBackPressed() {
        if (currentView != null && currentView.onBackPressed()) {
            return true;
        }
        if (isSearchShowing()) {
            hideSearchView(true, true);
            return true;
        }
        return false;
    }

    public static void hideSearchView(final boolean animated, final boolean needHint) {

        if (currentView != null) {
            SearchWidget.sendFlash(App.getInstance(), 400L);
            // currentView is cleared here only if hide returns true; otherwise the dismiss
            // listener's post action clears it once the view is removed.
            if (currentView.hide(animated, needHint)) {
                currentView = null;
            }
        }
    }

    /**
     * Closes without animation and without the hints that follow.
     */
    public static void hideSearch() {
        hideSearchView(false, false);
    }

    private static SearchView createSearchView(final Activity activity, FrameLayout parent,
                                               final PopupWindow.OnDismissListener listener,
                                               final int entry, int layout,
                                               CharSequence keyword,boolean animated) {


        // Inflated with no parent so that the layout params given to addView below are the ones
        // used.
        final SearchView searchView = (SearchView) LayoutInflater.from(parent.getContext()).inflate(layout, null);
        // The activity version forwards both dismiss callbacks to the listener and finishes the
        // activity on close; it never sets currentView, so isSearchShowing is not affected.
        searchView.setCallback(new SearchViewCallback() {
            @Override
            public void onDismiss(boolean animated) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onDismissAnimated(boolean animated) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onClose() {
                    activity.finish();
            }
        });
        searchView.setOnDismissListener(new SearchViewDismissListener() {
            @Override
            public void onDismiss(boolean animated, boolean needHint) {
                searchView.hasSearchResult();

                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        parent.addView((View) searchView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM));

        searchView.show(entry, keyword,animated);

        return searchView;
    }

    private static SearchView createLauncherSearchView(final Launcher launcher,final PopupWindow.OnDismissListener listener,
                                                       final GestureType gestureType, final int entry, int layout,
                                                       SearchInfo searchInfo, SearchParams searchParams,boolean animated) {

        launcher.setSearchMode(true);
        // Only the result popup layout is treated as a popup: it skips hiding the workspace, the
        // blur, the status bar padding and the appear animation, and its removal is never delayed
        // by a fade.
        final boolean isResultView = layout == R.layout.gs;
        // 0:center,1:top.
        if(isResultView && gestureType==GestureType.DOWN){
            SearchPopupView.anchorPosition[1] =  StatusBarUtils.getStatusBarHeight(launcher);
            SearchPopupView.anchorPosition[0]=DisplayUtils.getDisplayWidth(launcher)/2;
            SearchPopupView.searchParams=searchParams;
        }
        final SearchView searchView = (SearchView) LayoutInflater.from(launcher).inflate(layout, null);

        // Other layouts cover the home screen: if there is a workspace its current screen is
        // hidden, and if not the wallpaper is blurred instead.
        if (!isResultView) {
                if (launcher.getWorkspace() != null) {
                    launcher.getWorkspace().hideCurrentScreen();
                } else {
                    // When the app list is shown without the folder background blur, it gets the
                    // dimming guide view with a 0.4 mask; an existing guide is reused, it fades in
                    // over 300 ms and LeapController is hidden. Every other case only blurs the
                    // wallpaper.
                    if (layout == R.layout.a9 && !LauncherPrefs.isBlurFolderBg(launcher)) {
                        if (guideView == null) {
                            guideView = new BlurView(launcher);
                            launcher.getDragLayer().addView(guideView, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), false, false, false);
                        }
                        guideView.setBgBm(null);
                        guideView.setMaskColorAndAlpha(0, 0.4f);

                        WallpaperBlurHelper.applyBlur(launcher, !AppFlags.lowPerformance, false, true);
                        ViewLayerUtils.animateAlpha(guideView, 0, 1, 300, null);

                        LeapController.hide();
                    } else {
                        WallpaperBlurHelper.applyBlur(launcher, true, true, false);
                    }
                }

        }

        // Top padding keeps the full-screen view's content below the status bar.
        if (!isResultView) {
            ((View) searchView).setPadding(0, StatusBarUtils.getStatusBarHeight(launcher), 0,  0);
        }


        searchView.setOnDismissListener(new SearchViewDismissListener() {
            @Override
            public void onDismiss(final boolean animated, final boolean needHint) {
                searchView.hasSearchResult();
                // The try/finally makes sure the view is removed and currentView cleared even if
                // restoring the screen or the listener throws.
                try {
                    if (launcher.getWorkspace() != null) {
                        launcher.getWorkspace().restoreCurrentScreen();
                    } else {

                            // When a guide view exists, the blur is undone and the guide fades out
                            // over 300 ms, then is removed and set to null; the last blur flag is
                            // true only when the guide has no background bitmap.
                            if(guideView!=null) {
                                if(guideView!=null) {
                                    WallpaperBlurHelper.applyBlur(launcher, animated, false, guideView.getBgBm() != null ? false : true,300);
                                    ViewLayerUtils.animateAlpha(guideView, 1, 0, 300, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (guideView != null) {
                                                guideView.clearAnimation();
                                                launcher.getDragLayer().removeView(guideView);
                                                guideView = null;
                                                LeapController.showIfEligible();
                                            }
                                        }
                                    });
                                }
                            }else{

                                    WallpaperBlurHelper.applyBlur(launcher, animated, true, false,300);

                            }
                    }

                    if (listener != null) {
                        listener.onDismiss();
                    }
                } finally {
                    // Runs once the view is done: it detaches the view and clears currentView,
                    // then, only if needHint is set, may show a download hint after a double-click
                    // gesture and a rating hint.
                    Runnable postAction = new Runnable() {
                        @Override
                        public void run() {
                                launcher.getSearchLayer().removeView((View) searchView);
                            currentView = null;
                            if(!needHint){
                                return;
                            }
                            boolean isOpenned = true;
                            // isOpenned becomes false only when the download hint reports that it
                            // was shown, and that suppresses the rating hint.
                            if (gestureType == GestureType.DOUBLE_CLICK) {
                                isOpenned = !LauncherHintManager.showDownloadHint(launcher, "com.norbelor.screenlock",
                                        "referrer=aq_tranid%3dTRANSACTION_ID%26pid%3dPARTNER_ID%26c%3dCAMPAIGN",
                                        "http://download.example/get/apk?pkg=com.norbelor.screenlock&lc=90001",
                                        launcher.getString(R.string.u_), launcher.getString(R.string.u8),
                                        launcher.getString(R.string.u9), R.drawable.app_com_norbelor_screenlock,
                                        launcher.getString(R.string.kv));
                            }
                            if (isOpenned) {
                                LauncherHintManager.showRatingHint(launcher, PopupType.NORMAL, true);

                            }
                        }
                    };
                    // Views closed without animation, and the result popup, are removed at once;
                    // all others fade out over 300 ms first.
                    if (!animated || isResultView) {
                        postAction.run();
                    } else {
                        ViewLayerUtils.animateAlpha((View) searchView, 1, 0, 300, postAction);
                    }
                }

            }
        });

        // Both dismiss callbacks go through currentView.hide with the hint on, so they reach the
        // dismiss listener above; onClose does nothing inside the launcher.
        searchView.setCallback(new SearchViewCallback() {
            @Override
            public void onDismiss( boolean animated) {
                if(currentView!=null)
                    currentView.hide(animated, true);
            }

            @Override
            public void onDismissAnimated( boolean animated) {
                if(currentView!=null)
                    currentView.hide(animated, true);
            }

            @Override
            public void onClose() {
            }
        });

        // Set before addView and show so that isSearchShowing already returns true while the view
        // is being shown.
        currentView = searchView;

            launcher.getSearchLayer().addView((View) searchView, false, true, isResultView);
        // Only the keyword from searchInfo is passed to the view.
        searchView.show(entry, searchInfo == null ? null : searchInfo.getKeyword(),animated);

        if (!isResultView) {
            final Animation appearAnim = AnimationUtils.loadAnimation(launcher, R.anim.b);
            final View view = (View) searchView;
            view.startAnimation(appearAnim);
        }

        return searchView;
    }

    /**
     * Opens the result popup directly, anchored as for a downward gesture, with entry 3 and no
     * animation; unlike showSearch it skips the already-showing check, the stats and pendingInfo.
     */
    public static SearchView openSearchFromLauncher(Launcher launcher, SearchParams searchParams) {
        SearchView searchView = createLauncherSearchView(launcher, null,GestureType.DOWN, 3, R.layout.gs, SearchManager.keyword, searchParams,false);
        SearchAppActivity.onSearchEnter(launcher);
        return searchView;
    }

}
