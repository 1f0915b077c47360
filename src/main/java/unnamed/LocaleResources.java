/*
 * Holds the Resources returned by the saved locale option; the field stays null until
 * loadResources runs.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class LocaleResources {

	private static Resources resources = null;

	public static Resources getResources(){
		return resources;
	}

	public static void loadResources(Context ctx){
		LocaleOption opt = ExtraPreferenceKeys.getCurrentOption(ctx);
		resources = opt.applyLocale(ctx);
	}

	public static void reloadResources(Context ctx){
		LocaleOption opt = ExtraPreferenceKeys.getCurrentOption(ctx);
		// Only asks the option to refresh; the stored Resources reference is not replaced.
		opt.refreshLocale(ctx);
	}
}
