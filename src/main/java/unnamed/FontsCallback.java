/*
 * Forwards a parsed font list to its callback, passing the fonts on success and null when the
 * result reports failure.
 */
package unnamed;

import com.telmerex.flocker.api.dtd.font.FontListResult;

final class FontsCallback implements SuccessListener<FontListResult> {

	final FontListCallback callback;
	
	FontsCallback(FontListCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(FontListResult result) {
		if (callback != null) {
			callback.onFontsLoaded(result.success ? result.fonts : null);
		}
	}
}
