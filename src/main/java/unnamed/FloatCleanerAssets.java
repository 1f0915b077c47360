package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norbelor.launcher.App;

/**
 * Loads the float cleaner's pictures by name from the app's drawables, one loader for the boost
 * process and one for the launcher's.
 */
public class FloatCleanerAssets {
	private static FloatCleanerAssets mainAssets;
	private static FloatCleanerAssets boostAssets;
	private final Context context;

	FloatCleanerAssets(Context context) {
		this.context = context;
	}

	public static synchronized FloatCleanerAssets get(boolean fromBoostProcess) {
		if (fromBoostProcess) {
			if (boostAssets == null) {
				boostAssets = new FloatCleanerAssets(App.getInstance());
			}
			return boostAssets;
		}
		if (mainAssets == null) {
			mainAssets = new FloatCleanerAssets(App.getInstance());
		}
		return mainAssets;
	}

	/**
	 * Null when there is no drawable of that name.
	 */
	public Bitmap loadBitmap(String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
	}
}
