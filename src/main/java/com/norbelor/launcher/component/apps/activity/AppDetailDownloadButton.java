/*
 * A detail-screen button that shows an app's download and install status and acts on it when
 * tapped. bindAppInfo stores the AppInfo3 record, colors the views and derives a numeric state
 * from the installed package, the APK file on disk and ApkDownloadManager. The DownloadListener
 * callbacks then move that state as events arrive for the bound package, and onClick picks an
 * action from the clicked view and the current state. The child views are looked up in
 * onFinishInflate, and every other method relies on them, so inflation must finish before
 * bindAppInfo or any callback runs.
 */
package com.norbelor.launcher.component.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.AppInfo3;
import unnamed.ApkDownloadManager;
import unnamed.DownloadInstaller;
import unnamed.DownloadListener;
import unnamed.Dismissable;
import unnamed.ExternalLinks;
import unnamed.AccountUtils;
import unnamed.FileUtils2;
import unnamed.IntentLauncher;
import unnamed.LauncherUtils;
import unnamed.NetworkUtils3;
import unnamed.PackageUtils;
import unnamed.StatReporter;
import unnamed.ToastUtils;
import unnamed.UrlBuilder;

public class AppDetailDownloadButton extends RelativeLayout implements DownloadListener, View.OnClickListener {

    private TextView button;
    private ProgressBar progressBar;
    // 0 none, 1 downloading, 2 downloaded, 3 installed, 4 up to date,
    // 5 update available, 6 failed, 7 queued, 8 cancelled
    private int state;

    private ImageView icon, favoriteIcon;
    /**
     * Dismissed when the view with id fg is clicked; it may stay null, in which case that click
     * does nothing.
     */
    private Dismissable shareable;

    private TextView label;

    /**
     * Null until bindAppInfo; while null, every listener callback accepts events for any package.
     */
    private AppInfo3 appInfo;

    /**
     * Packages whose download failed while this view existed; refreshStatus shows them as state 6
     * instead of 0. Nothing in this class removes entries.
     */
    private Set<String> failedPackages = new HashSet<String>();

    public AppDetailDownloadButton(Context context) {
        super(context);
    }

    public AppDetailDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        button = (TextView) findViewById(R.id.fk);
        progressBar = (ProgressBar) findViewById(R.id.fn);
        button.setOnClickListener(this);

        icon = (ImageView) findViewById(R.id.fh);
        favoriteIcon = (ImageView) findViewById(R.id.fj);
        label = (TextView) findViewById(R.id.fm);

        findViewById(R.id.fg).setOnClickListener(this);
        findViewById(R.id.fi).setOnClickListener(this);

        icon.setImageResource(R.drawable.s6);
    }

    /**
     * Sets a background resource first, then applyColor replaces it with a colored state list
     * before the status is computed.
     */
    public void bindAppInfo(AppInfo3 appInfo) {
        this.appInfo = appInfo;
        int color = UrlBuilder.parseColorOrDefault(this.appInfo.color);
        button.setBackgroundResource(R.drawable.es);
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        applyColor(color);
        refreshStatus();
    }

    /**
     * Does nothing before binding, because refreshStatus and computeState read appInfo fields.
     */
    public void refresh() {
        if (appInfo != null) {
            refreshStatus();
        }
    }

    /**
     * StateListDrawable uses the first entry whose states match, and the empty state set matches
     * everything. The pressed entry (color under an overlay drawable) must therefore be added
     * before the plain-color default, or it would never show.
     */
    private void applyColor(int color) {
        Drawable background = new LayerDrawable(new Drawable[] {
                new ColorDrawable(color),
                getContext().getResources().getDrawable(R.drawable.a7),
        });
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
                android.R.attr.state_pressed,//button pressed
        }, background);
        drawable.addState(new int[] {}, new ColorDrawable(color));

        button.setBackgroundDrawable(drawable);
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Stores the state and then updates the views. Whenever LauncherUtils.alwaysTrue() returns
     * true, the first branch runs for every state: the progress bar is hidden, the button text is
     * cleared and the label is shown. States 0 and 8 show the same text with the app size.
     */
    private void updateState(int state) {
        this.state = state;
        if (LauncherUtils.alwaysTrue()) {
            progressBar.setVisibility(View.GONE);
            setProgress(0);
            button.setEnabled(true);
            button.setText("");

            label.setVisibility(View.VISIBLE);
            label.setText(R.string.kx);
        } else if (state == 6) {
            progressBar.setVisibility(View.GONE);
            setProgress(0);
            button.setEnabled(true);
            button.setText(R.string.kk);
        } else if (state == 0) {
            progressBar.setVisibility(View.GONE);
            setProgress(0);
            button.setEnabled(true);
            button.setText(getContext().getString(R.string.kj) + " (" + appInfo.getSize() + ")");
        } else if (state == 7) {
            progressBar.setVisibility(View.GONE);
            setProgress(0);
            button.setEnabled(true);
            button.setText(R.string.mg);
        } else if (state == 1) {
            progressBar.setVisibility(View.VISIBLE);
            button.setEnabled(true);
            button.setText(getContext().getString(R.string.a5g));
        } else if (state == 2) {
            progressBar.setVisibility(View.GONE);
            button.setEnabled(true);
            button.setText(R.string.kx);
        } else if (state == 5) {
            progressBar.setVisibility(View.GONE);
            setProgress(0);
            button.setEnabled(true);
            button.setText(getContext().getString(R.string.ma) + " (" + appInfo.getSize() + ")");
        } else if (state == 4) {
            progressBar.setVisibility(View.GONE);
            setProgress(0);
            button.setEnabled(true);
            button.setText(getContext().getString(R.string.a5k));
        } else if (state == 8) {
            progressBar.setVisibility(GONE);
            setProgress(0);
            button.setEnabled(true);
            button.setText(getContext().getString(R.string.kj) + " (" + appInfo.getSize() + ")");
        }
    }


    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * For example, after a failed download with no file left, nothing running or queued and the
     * app not installed, computeState returns 0, but the package is in failedPackages, so state 6
     * is shown. The favorite icon is then synced from the stored flag.
     */
    private void refreshStatus() {
        int computedState = computeState();
        if (computedState == 0) {
            if (failedPackages.contains(appInfo.packageName)) {
                state = 6;
            } else {
                state = computedState;
            }
        } else {
            state = computedState;
        }
        updateState(state);
        updateFavoriteIcon(UrlBuilder.getAppVersionFlag(mContext, appInfo.packageName));
    }

    @Override
    public void onStart(String packageName) {
        // Each callback ignores events for other packages once an app is bound.
        if (appInfo == null || packageName.equals(appInfo.packageName)) {
            state = 1;
            updateState(state);
            setProgress(0);
        }
    }

    @Override
    public void onComplete(String packageName) {
        // Only the bar is filled; the state stays as it was until onInstalled or a refresh.
        if (appInfo == null || packageName.equals(appInfo.packageName)) {
            setProgress(100);
        }
    }

    @Override
    public void onInstalled(String packageName) {
        if (appInfo == null || packageName.equals(appInfo.packageName)) {
            updateState(3);
        }
    }

    @Override
    public void onFailed(String packageName, int reason) {
        if (appInfo == null || packageName.equals(appInfo.packageName)) {
            int textId;
            // Reasons 1 and 5 share a message, as do 2 and 3; reason 7 has its own, and any other
            // value uses the default text.
            switch (reason) {
                case 1:
                case 5:
                    textId = R.string.hs;
                    break;
                case 2:
                case 3:
                    textId = R.string.hp;
                    break;
                case 7:
                    textId = R.string.ht;
                    break;
                default:
                    textId = R.string.hn;
                    break;
            }

            ToastUtils.show(getContext(), getContext().getString(textId));
            // The failure is recorded before the state changes, so a later refreshStatus keeps
            // showing 6.
            failedPackages.add(packageName);
            state = 6;
            updateState(state);
            // getDownloadFile dereferences appInfo, so the file is deleted only when an app is
            // bound.
            if (appInfo != null) {
                FileUtils2.delete(getDownloadFile());
            }
            // This final call leaves the state field at 0 and the view showing state 0, until
            // refreshStatus maps it back to 6 through failedPackages.
            updateState(0);
        }
    }

    @Override
    public void onProgress(String packageName, int percent) {
        if (appInfo == null || packageName.equals(appInfo.packageName)) {
            // State 1 is reapplied on every update, so a view that missed onStart still switches
            // to downloading.
            state = 1;
            updateState(state);
            setProgress(percent);
        }
    }

    @Override
    public void onQueued(String packageName) {
        if (appInfo == null || packageName.equals(appInfo.packageName)) {
            state = 7;
            updateState(state);
        }
    }

    @Override
    public void onCancelled(String packageName) {
        if (appInfo == null || packageName.equals(appInfo.packageName)) {
            state = 8;
            updateState(state);
            setProgress(0);
        }
    }


    public void setShareable(Dismissable shareable) {
        this.shareable = shareable;
    }

    /**
     * compute the state of downloadButton.
     *
     * @return the state of downloadButton.
     */
    private int computeState() {
        // Checks run in priority order: installed, then the APK file exists, then running, then
        // queued, otherwise 0. An installed app wins even if its APK is still on disk.
        File downloadFile = getDownloadFile();
        String packageName = appInfo.packageName;

        int state;

        boolean installed = PackageUtils.isInstalled(getContext(), appInfo.packageName);
        if (installed) {
            int versionCode = ExternalLinks.getVersionCode(mContext, appInfo.packageName);
            // Example: installed version 10 against appInfo.versionCode 12 gives 5; installed 12
            // or higher gives 4.
            if (versionCode < appInfo.versionCode) {
                state = 5;
            } else {
                state = 4;
            }
        } else if (downloadFile.exists()) {
            state = 2;
        } else if (ApkDownloadManager.getInstance().isRunning(packageName)) {
            state = 1;
        } else if (ApkDownloadManager.getInstance().isQueued(packageName)) {
            state = 7;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * Clicks are ignored until an app is bound. Views other than fg and fi are treated as the main
     * button.
     */
    @Override
    public void onClick(View v) {
        if (appInfo != null) {
            if (v.getId() == R.id.fg) {
                if (shareable != null) {
                    shareable.dismiss();
                }
            } else if (v.getId() == R.id.fi) {
                toggleFavorite();
            } else if (LauncherUtils.alwaysTrue()) {
                String url_app = appInfo.clickUrl;
                if (TextUtils.isEmpty(url_app)) {
                    url_app = appInfo.detailUrl;
                }
                // The click URL is used, or the detail URL when the click URL is empty; UrlBuilder
                // then fills in its placeholders.
                String deepLink = UrlBuilder.replacePlaceholders(mContext, url_app, "haf");
                if (!TextUtils.isEmpty(deepLink)) {
                    // Lowercased only for the prefix tests; links and package names are taken from
                    // the original string, so their case is kept.
                    String deepLinkPrefix = deepLink.toLowerCase();
                    if (deepLinkPrefix.startsWith("http://")
                            || deepLinkPrefix.startsWith("https://")) {
                        ExternalLinks.openInBrowser(mContext, deepLink);
                    } else if (deepLinkPrefix.startsWith("details?id=")) {
                        // Example: "details?id=com.a.b" yields the package "com.a.b".
                        String pkgName = deepLink.substring("details?id=".length());
                        ExternalLinks.openMarketWithReferrer(mContext, pkgName, null);
                    } else {
                        ExternalLinks.openMarketWithReferrer(mContext, appInfo.packageName, null);
                    }
                } else {
                    ExternalLinks.openMarketWithReferrer(mContext, appInfo.packageName, null);
                }
                StatReporter.reportEvent("JZ", appInfo.packageName);
            } else if (state == 0
                    || state == 5
                    || state == 6
                    || state == 8) {
                startDownload();
            } else if (state == 2) {
                PackageUtils.installApk(getContext(), getDownloadFile());
            } else if (state == 1) {
                ApkDownloadManager.getInstance().cancel(appInfo.packageName);
            } else if (state == 4) {
                // getLaunchIntentForPackage returns null for a package without a launcher
                // activity, and then nothing happens. FLAG_ACTIVITY_NEW_TASK is needed when the
                // context is not an Activity, and any failure to start is swallowed.
                Intent intent = getContext().getPackageManager().
                        getLaunchIntentForPackage(appInfo.packageName);

                if (intent != null) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentLauncher.startActivity(getContext(), intent);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    private void updateFavoriteIcon(boolean isFavorite) {
        if (!isFavorite) {
            favoriteIcon.setImageResource(R.drawable.sy);
        } else {
            favoriteIcon.setImageResource(R.drawable.sz);
        }
    }

    private void toggleFavorite() {
        if (appInfo != null) {
            boolean isFavorite;
            // The new value is the negation of the stored flag.
            if (!UrlBuilder.getAppVersionFlag(mContext, appInfo.packageName)) {
                isFavorite = true;
            } else {
                isFavorite = false;
            }
            boolean result = UrlBuilder.showIfOnline(getContext(), favoriteIcon, appInfo.packageName, isFavorite);
            // The flag is saved and the icon changed only when showIfOnline returns true, so on
            // failure both stay as they were.
            if (result) {
                UrlBuilder.setAppVersionFlag(mContext, appInfo.packageName, isFavorite);
                updateFavoriteIcon(isFavorite);
            }
        }
    }

    private void startDownload() {

        // Without a signed-in account, a confirm dialog is shown and nothing is downloaded.
        if (!AccountUtils.isSignedIn()) {
            LauncherUtils.showConfirmDialog(getContext());
            return;
        }

        String url = appInfo.downloadUrl;
        String appId = appInfo.appId;
        File downloadFile = getDownloadFile();
        // Creates the parent directory so that both the exists check and the download have a
        // folder to use.
        downloadFile.getParentFile().mkdirs();

        // A non-empty file is installed instead of downloaded again; a zero-length file is
        // downloaded again.
        if (downloadFile.exists() && downloadFile.length() > 0) {
            PackageUtils.installApk(getContext(), downloadFile);
        } else if (!NetworkUtils3.isConnected(getContext())) {
            ToastUtils.show(getContext(), R.string.l6);
        } else {
            // An intent that reopens AppDetailActivity with this app as the "app" extra is passed
            // to the download manager together with a DownloadInstaller.
            Intent intent = new Intent(getContext(), AppDetailActivity.class).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_HISTORY).
                    putExtra("app", appInfo);
            ApkDownloadManager.getInstance().enqueue(
                    getContext(),
                    appId,
                    appInfo.packageName,
                    downloadFile,
                    url,
                    null,
                    new DownloadInstaller(),
                    intent,
                    false,
                    null
            );
            StatReporter.reportEvent("JZ", appInfo.packageName);
        }
    }


    /**
     * The path is keyed on package and versionCode, so a newer versionCode points to a different
     * file, and computeState only sees a file for the current version.
     */
    private File getDownloadFile() {
        return ApkDownloadManager.getApkFile(appInfo.packageName, appInfo.versionCode);
    }
}
