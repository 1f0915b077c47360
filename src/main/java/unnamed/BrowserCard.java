/*
 * Launcher card that opens a browser on a home or search page when its main view is clicked. The
 * url comes from a configured home page, then a configured search url, then a default search url.
 * When a default browser is set it is launched directly; otherwise a generic browsable view intent
 * is sent. The lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Launcher card that opens the browser.
 */
public class BrowserCard extends LauncherCardItem {

	public BrowserCard(Activity activity) {
		super(activity);
        iconView.setIcon(CardFactory.getIcon(activity, R.integer.a3,
		        "app_com_android_browser", R.drawable.app_com_android_browser));
		iconView.setText(getLabel());
	}

	@Override
	public void onAdded(boolean toDesktop) {
	}

	@Override
	public void onRemoved(boolean fromDesktop) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.a4h);
	}

	@Override
	public void handleClickMainVew(View v) {
		super.handleClickMainVew(v);
        // Picks the url: the configured browser home page if set, else the ad config search url
        // with its placeholders filled by an empty string, else the launcher's default search url.
        String url = AdUtil.getBrowserHomeUrl();
        if (TextUtils.isEmpty(url)) {
			ConfigManager cfgManager = ConfigManager.getInstance(getContext());
			String baseUrl = cfgManager.getOrCreateAdConfig(getContext()).getSearchUrl(getContext());
			if (TextUtils.isEmpty(baseUrl)) {
				url = LauncherUtils.getDefaultSearchUrl(getContext());
			} else {
				url = UrlBuilder.replacePlaceholders(mContext, baseUrl, "");
			}
        }
		ResolveInfo resolveInfo = LauncherUtils.getDefaultBrowser(getContext());
		if (resolveInfo != null) {
			launchBrowser(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name, url);
		} else {
	        // With no default browser, a plain view intent lets the system choose, and the
	        // application id extra tells the browser which app sent it.
	        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
	        intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        intent.setData(Uri.parse(url));
	        intent.putExtra("com.android.browser.application_id", getContext().getPackageName());
	        intent.putExtra("extra_reset_data", true);
	        ExternalLinks.openIntent(getContext(), intent);
		}
	}
	
    private void launchBrowser(String packageName, String className, String url) {
        // Clears the shared pending flag before launching.
        AppFlags.browserLaunchPending = false;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // Reset-if-needed brings an existing browser task back to its root activity instead of
        // whatever was last on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Only the first launch opens the url directly
        if (!AppFlags.browserUrlOpened) {
            AppFlags.browserUrlOpened = true;

            try {
                // The replacement targets the same package but carries only REORDER_TO_FRONT, not
                // the flags set above. If building it throws, the flag is already set and the
                // plain launcher intent is used.
                Intent newIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                newIntent.setPackage(intent.getComponent().getPackageName());
                newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent = newIntent;
            } catch (Throwable e) {
            }
        }

        ExternalLinks.openIntent(getContext(), intent);
    }
}
