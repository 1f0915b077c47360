/*
 * A locale option for one explicit language. getLanguages builds the selectable list from two
 * parallel string arrays, and applyLocale rewrites the configuration locale of the app's base
 * resources in place. refreshLocale reapplies only when that locale differs from the option, and
 * toLocale maps the stored codes to Locale objects.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LanguageOption extends LocaleOption{

	public LanguageOption(String locale, String name) {
		super(locale, name);
	}

	public static List<LocaleOption> getLanguages(Context ctx){
		List<LocaleOption> list = new ArrayList<LocaleOption>();

		String[] strings = ctx.getResources().getStringArray(R.array.m);
		String[] locales = ctx.getResources().getStringArray(R.array.n);
        // Names and codes are paired by index, so arrays of different lengths yield an empty,
        // immutable list instead of mismatched pairs.
        if (strings == null || locales == null
                || strings.length != locales.length) {
            list = Collections.emptyList();
        } else {
            for (int i = 0; i < strings.length; i++) {
                // The "ko" entry is dropped when CompatUtils.shouldSkipKorean() returns true.
                if (CompatUtils.shouldSkipKorean() && "ko".equals(locales[i])) {
                    continue;
                }
                list.add(new LanguageOption(locales[i], strings[i]));
            }
        }

		return list;
	}

	@Override
	public Resources applyLocale(Context ctx) {
		Resources res = App.getInstance().getBaseResources();
		if(res != null){
			Configuration conf = res.getConfiguration();
			DisplayMetrics dm = res.getDisplayMetrics();
			// This mutates the shared base Resources object, so resource values read from it
			// afterwards use the new locale.
			conf.locale = toLocale(locale);
			res.updateConfiguration(conf, dm);
		}
		return res;
	}

	@Override
	public void refreshLocale(Context ctx) {
		Resources res = App.getInstance().getBaseResources();
		if(res != null){
			Configuration conf = res.getConfiguration();
			// The comparison goes through toLocale, so a stored "zh-CN" is compared as
			// Locale.SIMPLIFIED_CHINESE.
			if(!toLocale(locale).equals(conf.locale)){
				applyLocale(ctx);
			}
		}
	}

	public static Locale toLocale(String string) {
		Locale loc;
		// Empty codes map to the device default, and "zh-CN" and "zh-TW" map to the region
		// constants. Any other code, such as "fr", becomes a language-only Locale.
		if (TextUtils.isEmpty(string)) {
			loc = Locale.getDefault();
		} else if ("en".equals(string)) {
			loc = Locale.ENGLISH;
		} else if ("zh-CN".equals(string)) {
			loc = Locale.SIMPLIFIED_CHINESE;
		} else if ("zh-TW".equals(string)) {
			loc = Locale.TRADITIONAL_CHINESE;
		} else {
			loc = new Locale(string);
		}
		return loc;
	}

}
