/*
 * Click handler for the theme-applied popup. The undo view restores the previous theme or
 * wallpaper, or opens a wallpaper preview in undo mode; if nothing could be undone it shows a
 * toast and opens the store on the matching tab. Every click, on undo or elsewhere, dismisses the
 * popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperLocalPreviewActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ThemeSetPopupClickListener implements View.OnClickListener {
    final ThemeSetPopupRunnable outer;
    final PopupWindow window;

    ThemeSetPopupClickListener(ThemeSetPopupRunnable outer, PopupWindow window) {
        this.outer = outer;
        this.window = window;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.a6k) {
            // Set before trying, so the dismiss listener skips the kept report even when the undo
            // fails.
            LauncherHintManager.themeApplied = true;
            boolean performed = false;
            if (outer.type == ResourceType.THEME) {
                performed = ThemeApplier.restorePrevious(outer.launcher);
            } else if (outer.type == ResourceType.WALLPAPER) {
                // subType 1 opens the online preview, 2 the local one, each with undo set; any
                // other value, including the default -1, restores directly.
                if (outer.subType == 1) {
                    Intent intent = new Intent(outer.launcher, WallpaperOnlinePreviewActivity.class);
                    intent.putExtra("undo", true);
                    outer.launcher.startActivity(intent);
                    performed = true;
                } else if (outer.subType == 2) {
                    Intent intent = new Intent(outer.launcher, WallpaperLocalPreviewActivity.class);
                    intent.putExtra("undo", true);
                    outer.launcher.startActivity(intent);
                    performed = true;
                } else {
                    performed = WallpaperApplier.restorePrevious(outer.launcher);
                }
            }
            if (performed) {
                window.dismiss();
                return;
            }
            // Reached on a failed restore or a type other than theme and wallpaper; the latter
            // opens the store with no route extra.
            ToastUtils.show(outer.launcher, R.string.a1x);
            Intent intent = new Intent(outer.launcher, ThemesStore.class);
            if (outer.type == ResourceType.THEME) {
                intent.putExtra("extra_store_route", 1);
            } else if (outer.type == ResourceType.WALLPAPER) {
                intent.putExtra("extra_store_route", 2);
            }
            outer.launcher.startActivity(intent);
        }
        window.dismiss();
    }
}
