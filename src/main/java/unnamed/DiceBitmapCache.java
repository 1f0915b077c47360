/*
 * Decodes eight images from a directory into a name-keyed map when constructed: dice01 to dice06,
 * dice_blur and dice_clear. The BitmapProvider getters then look them up by name. Recycling takes
 * two steps: markRecycled sets a flag, and releaseBitmaps recycles only after that.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DiceBitmapCache implements BitmapProvider {

	private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private boolean recycled = false;

	public DiceBitmapCache(Context context, File dir) throws Exception {
		for (int i = 1; i <= 6; i++) {
			loadBitmap(dir, "dice0" + i);
		}
		loadBitmap(dir, "dice_blur");
		loadBitmap(dir, "dice_clear");
	}

	@Override
	public Bitmap getBlurBitmap(Context context) {
		return bitmaps.get("dice_blur");
	}

	@Override
	public Bitmap getClearBitmap(Context context) {
		return bitmaps.get("dice_clear");
	}

	@Override
	public Bitmap getDiceBitmap(Context context, int number) {
		// Numbers 1 to 6 match loaded keys; any other number has no entry, so the map returns
		// null.
		return bitmaps.get("dice0" + number);
	}

	private boolean loadBitmap(File dir, String name) throws Exception {
		try {
			Bitmap bitmap = BitmapUtils.decodeFileWithDensity(new File(dir, name).getPath(), false, 480);
			if (BitmapUtils.isBitmapUsable(bitmap)) {
				bitmaps.put(name, bitmap);
				return true;
			} else {
				throw new Exception("bitmap not valid");
			}
		} catch (Exception e) {
			// Every bitmap loaded so far is recycled, not just the failing one, before the
			// exception reaches the constructor and aborts it.
			for (Bitmap bitmap : bitmaps.values()) {
				BitmapUtils.recycleBitmap(bitmap);
			}
			throw e;
		}
	}

	public void markRecycled() {
		recycled = true;
	}

	public boolean isMarkedRecycled() {
		return recycled;
	}

	/**
	 * Returns true only when markRecycled was called first and the bitmaps were recycled here.
	 */
	public boolean releaseBitmaps() {
		if (recycled) {
			for (Bitmap bitmap : bitmaps.values()) {
				BitmapUtils.recycleBitmap(bitmap);
			}
			return true;
		}
		return false;
	}
}
