/*
 * Stores the chosen locale code through PreferenceHelper under "locale" and key
 * pref_current_locale, and maps the stored code to a LocaleOption.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ExtraPreferenceKeys {

	public static void saveLocale(Context ctx, String locale){
		PreferenceHelper.putString(ctx,
				"locale", "pref_current_locale", locale);
	}

	public static String getSavedLocale(Context ctx){
		// "" means nothing is saved; getOption then yields a DefaultLocaleOption.
		return PreferenceHelper.getString2(ctx,
				"locale", "pref_current_locale", "");
	}

	public static LocaleOption getCurrentOption(Context ctx){
		return LocaleOption.getOption(ctx, getSavedLocale(ctx));
	}

	/**
	 * Builds a fresh set on each call, holding only the locale key.
	 */
	public static Set<String> getPreferenceKeys(){
		Set<String> set = new HashSet<String>();
		set.add("pref_current_locale");
		return set;
	}
}
