/*
 * The base of the selectable language choices; each option pairs a locale code with a display
 * name. The static helpers list all options, look one up by code, and switch the app to a chosen
 * one. The list always starts with a DefaultLocaleOption, followed by the LanguageOption entries.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LocaleOption {

	protected LocaleOption(){}

	protected LocaleOption(String locale, String name){
		this.locale = locale;
		this.name = name;
	}

	public String locale;
	public String name;

	public abstract Resources applyLocale(Context ctx);
	public abstract void refreshLocale(Context ctx);

	public static List<LocaleOption> getAllOptions(Context ctx){
		List<LocaleOption> list = new ArrayList<LocaleOption>();

		list.add(new DefaultLocaleOption());
		list.addAll(LanguageOption.getLanguages(ctx));

		return list;
	}

	public static void setLocale(Context ctx, String locale){
		// Order matters: the code is saved first so loadResources reads the new choice, and the
		// launcher restarts last.
		ExtraPreferenceKeys.saveLocale(ctx, locale);
		LocaleResources.loadResources(ctx);
		LauncherUtils.startLauncher(ctx, true);
	}

	public static LocaleOption getOption(Context ctx, String locale){
		// An empty or unknown code falls back to a new DefaultLocaleOption. The option list is
		// rebuilt on every call.
		if(!TextUtils.isEmpty(locale)){
			for(LocaleOption opt : getAllOptions(ctx)){
				if(locale.equals(opt.locale)){
					return opt;
				}
			}
		}
		return new DefaultLocaleOption();
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof LocaleOption){
			LocaleOption opt = (LocaleOption)o;
			// Two options are equal only when both code and name match, each compared with
			// LauncherUtils.objectsEqual.
			return LauncherUtils.objectsEqual(locale, opt.locale)
					&& LauncherUtils.objectsEqual(name, opt.name);
		}
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[name = " + name + ", locale = " + locale + "]";
	}
}
