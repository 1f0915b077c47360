/*
 * Launcher card that opens the theme store and shows a notification badge with the pending count
 * taken from the Launcher. When a badge is showing, a click opens the store on a route chosen from
 * cached update counts and then clears the badge. Without a badge, a click opens the store on its
 * splash page.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.themes.ThemesStore;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Launcher widget item for theme store app.
 */
public class ThemeStoreCard extends LauncherCardItem {

	public ThemeStoreCard(Activity activity) {
		super(activity);
		iconView.setIcon(CardFactory.getIcon(activity, R.integer.a2, "app_net_qihoo_launcher_theme_store", R.drawable.icon_themes));
		iconView.setText(getLabel());
	}

    @Override
	public void init(LauncherWidgetItem item) {
		super.init(item);
		iconView.setTag(item);
		// The count is only available when the card lives inside the Launcher activity; a null
		// count leaves the icon as it is.
		if (getContext() instanceof Launcher) {
			Intent intent = new Intent(getContext(), ThemesStore.class);
			Integer appRef = ((Launcher) getContext()).getNotificationCount(intent);
			if (appRef != null) {
				iconView.refreshAppIconNotification(appRef);
			}
		}
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.a1t);
	}

	@Override
	public void handleClickMainVew(View v) {
		super.handleClickMainVew(v);
		if (getIconView().hasNotification()) {
			Intent intent = new Intent(getContext(), ThemesStore.class);
			int wallpaperUpdatesCount =  PreferenceHelper.getInt3(mContext, "theme", "pred_wallpaper_cached_updates_count", 0);
			int styleUpdatesCount =  PreferenceHelper.getInt3(getContext(), "theme", "pred_theme_cached_updates_count", 0);
			// Route 1 is used only when there are no wallpaper updates but some theme updates:
			// counts of 0 and 3 give 1, while 2 and 5, or 0 and 0, give 2.
			intent.putExtra("extra_store_route", wallpaperUpdatesCount > 0 || styleUpdatesCount <= 0 ? 2 : 1); 
            ExternalLinks.openIntent(getContext(), intent);
            // Clears the icon's badge, then zeroes the Launcher's count for the popup component
            // key in this app's package.
            iconView.refreshAppIconNotification("");
			if (getContext() instanceof Launcher) {
				NotificationKey nk = new NotificationKey(ShortcutType.APP, new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", DicePopup.class.getName()));
				((Launcher) getContext()).setNotificationCount(nk, 0);
			}
        } else {
			Intent intent = new Intent(getContext(), ThemesStore.class);
			intent.putExtra("extra_show_splash_page", true);
            ExternalLinks.openIntent(getContext(), intent);
        }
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

}
