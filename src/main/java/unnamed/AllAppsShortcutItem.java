/*
 * Card item that shows an all-apps shortcut with a localized label; a click runs the parent
 * handler and then opens the launcher's search screen. The icon resource depends on the
 * single-layer preference, and every lifecycle callback is left empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AllAppsShortcutItem extends LauncherCardItem
{
	public AllAppsShortcutItem(Activity ctx) {
		super(ctx);
        // The resource id from getDefaultIconResId is handed to CardFactory.getIcon, so the
        // single-layer preference at construction time decides which drawable is passed.
        this.iconView.setIcon(CardFactory.getIcon(ctx, R.integer.i, "widget_allapps", getDefaultIconResId(getContext())));
        
        this.iconView.setText(getLabel());
	}
	
    public static int getDefaultIconResId(Context ctx)
    {
    	return getIconResId(ctx, false);
    }
    
    public static int getIconResId(Context ctx, boolean isDock)
    {
    	// Only a preference that has been stored picks between ts (single-layer on) and tr (off);
    	// with no stored preference, widget_allapps is used.
    	if (LauncherPrefs.hasSingleLayerModePref(ctx))
    	{
    		return LauncherPrefs.isSingleLayerMode(ctx) ? R.drawable.ts : R.drawable.tr;
    	}
    	else
    	{
    		return R.drawable.widget_allapps;
    	}
    }

	@Override
    public void onAdded(boolean isNew) {
    }

	@Override
    public void onRemoved(boolean permanent) {
    }

	@Override
    public void onResume() {
    }

	@Override
    public void onPause() {
    }

	@Override
    public void onScreenOff() {
	}

	@Override
    public void onScreenOn() {
	}

	@Override
	public void handleClickMainVew(View v) {
		super.handleClickMainVew(v);
		// Search needs a Launcher, so when the card sits in any other Activity the click stops
		// after the parent handler.
		if (getContext() instanceof Launcher) {
			DeviceUtils.showSearch((Launcher) getContext(), null, DeviceUtils.TYPE_INDEX, 2, null);
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.a45);
	}
}
