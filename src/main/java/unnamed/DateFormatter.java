/*
 * A SimpleDateFormat whose locale is the launcher's saved locale string as parsed by
 * LauncherUtils. It falls back to the device default when that string is empty or cannot be
 * parsed.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter extends SimpleDateFormat {

	public DateFormatter() {
		// Blocks the no-argument constructor, because it would skip resolveLocale.
		throw new RuntimeException(
				"cannot invoke this constructor for locale setting");
	}

	public DateFormatter(String pattern) {
		super(pattern, resolveLocale());
	}

	private static Locale resolveLocale() {
		Locale ret = null;
		if (!TextUtils.isEmpty(LauncherUtils.getLocaleString(App.getInstance()))) {
			try {
				// A parse exception is swallowed, which leaves ret null so the default locale is
				// used.
				ret = LauncherUtils.parseLocale(LauncherUtils.getLocaleString(App.getInstance()));
			} catch (Exception t) {
			}
		}
		return ret == null ? Locale.getDefault() : ret;
	}
}
