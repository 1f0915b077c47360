/*
 * Describes an app promoted alongside a theme, parsed from JSON, and opens or installs it.
 * fromJson rejects entries that give no target at all. openTarget takes one target in priority
 * order: global link, paired APK and market links, direct APK download, market link, then package
 * on the market. promptInstall shows a confirm dialog, once or every time depending on type, whose
 * confirm button calls openTarget through OpenAppClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.norbelor.launcher.Launcher;

import java.io.File;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class AppLink {
    public String packageName;
    public String name;
    public String description;
    public String globalUrl;
    public String gpUrl;
    public String appUrl;
    public String iconUrl;
    public int type;
    private boolean dialogShown = false;

    public static AppLink fromJson(JSONObject data) {
        AppLink app = new AppLink();
        app.packageName = data.optString("packageName", "");
        app.name = data.optString("name", "");
        app.description = data.optString("description", "");
        app.globalUrl = data.optString("globalUrl", "");
        app.gpUrl = data.optString("gpUrl", "");
        app.appUrl = data.optString("appUrl", "");
        app.iconUrl = data.optString("icon", "");
        // Type defaults to 1, which promptInstall never prompts for; 2 prompts once per instance
        // and 3 prompts every time.
        app.type = data.optInt("type", 1);

        // An entry needs at least one of these four targets; name, description and icon alone give
        // null.
        if (TextUtils.isEmpty(app.globalUrl) && TextUtils.isEmpty(app.packageName)
                && TextUtils.isEmpty(app.gpUrl) && TextUtils.isEmpty(app.appUrl)) {
            return null;
        }

        return app;
    }

    /**
     * Always returns true. showDialog only picks the startDownload overload, and the one carrying
     * a title and description is used when no dialog was shown.
     */
    public boolean openTarget(Context context, boolean showDialog) {
        if (!TextUtils.isEmpty(this.globalUrl)) {
            // A global link of the form details?id=<package> opens the market for that package;
            // the prefix match ignores case, but the cut keeps the rest as given, e.g.
            // Details?id=a.b gives a.b.
            if (this.globalUrl.toLowerCase().startsWith("details?id=")) {
                ExternalLinks.openMarketWithReferrer(context, this.globalUrl.substring("details?id=".length()), null);
            } else {
                ExternalLinks.openInBrowser(context, this.globalUrl);
            }
        } else if (!TextUtils.isEmpty(this.appUrl) && !TextUtils.isEmpty(this.gpUrl)) {
            ExternalLinks.openUrlPreferringPlay(context, this.gpUrl);
        } else if (!TextUtils.isEmpty(this.appUrl)) {
            // The APK is downloaded only when openMarketIfEnabled reports false for the package.
            if (!ExternalLinks.openMarketIfEnabled(context, this.packageName, null)) {
                if (!showDialog) {
                    Downloader.startDownload(context, null, 2147483645, context.getString(R.string.a1i, new Object[]{this.name}), this.description, RecommendApp.getApkPath(this.packageName), this.appUrl, this.name, this.packageName, "referrer=hola_theme_details", 2, Launcher.class);
                } else {
                    Downloader.startDownload(context, null, 2147483645, RecommendApp.getApkPath(this.packageName), this.appUrl, this.name, this.packageName, "referrer=hola_theme_details", 2, Launcher.class);
                }
            }
        } else if (!TextUtils.isEmpty(this.gpUrl)) {
            ExternalLinks.openUrlPreferringPlay(context, this.gpUrl);
        } else {
            // Only packageName is left here, since fromJson requires at least one of the four
            // targets.
            ExternalLinks.openMarketWithReferrer(context, this.packageName, null);
        }
        return true;
    }

    /**
     * Returns false when the app is installed or its type does not call for a prompt; otherwise it
     * shows the dialog and returns true.
     */
    public boolean promptInstall(Context context, ThemeInfo theme) {
        if (PackageUtils.isInstalled(context, this.packageName)) {
            return false;
        }
        boolean show = false;
        if (this.type == 2) {
            show = !this.dialogShown;
        } else if (this.type == 3) {
            show = true;
        }
        if (!show) {
            return false;
        }
        // Marked before showing, so a type 2 link prompts only once per AppLink instance, even if
        // that dialog is cancelled.
        this.dialogShown = true;
        File downloadFile = new File(RecommendApp.getApkPath(this.packageName));
        // A non-empty APK already at the download path gets the other button label.
        String btnText = downloadFile.exists() && downloadFile.length() > 0 ? context.getResources().getString(R.string.kx) : context.getResources().getString(R.string.kj);
        DialogUtils.showConfirm(context, context.getString(R.string.a1i, new Object[]{this.name}), this.description, btnText, new OpenAppClickListener(this, context), context.getString(R.string.cancel), new DismissClickListener(this), null);
        return true;
    }
}
