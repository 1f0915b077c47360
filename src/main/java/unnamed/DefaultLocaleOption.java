/*
 * A locale option with an empty locale code that stands for the system language. Its name comes
 * from a string resource, and applying it returns the base resources without changing them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.norbelor.launcher.App;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DefaultLocaleOption extends LocaleOption {

	protected DefaultLocaleOption() {
		super("", getDefaultName());
	}

	private static String getDefaultName() {
		String ret = "Default";
		try {
			Resources res = App.getInstance()
			.getBaseResources();
			// If the resource lookup throws, the name stays "Default".
			ret = res.getString(R.string.o3);
		} catch (Exception e) {
		}
		return ret;
	}

	@Override
	public Resources applyLocale(Context ctx) {
		return App.getInstance().getBaseResources();
	}

	/**
	 * There is nothing to refresh, because applyLocale changes no configuration.
	 */
	@Override
	public void refreshLocale(Context ctx) {
	}
}
