/*
 * Loads the three gift-box images from a directory into a map keyed by file name, which
 * GiftBoxDrawable reads. The constructor throws if any file cannot be read or decoded. The loaded
 * flag is set only through markLoaded, and recycle frees the bitmaps only after that.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

class GiftBitmaps {

	HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>(3);
	private boolean loaded;

	public GiftBitmaps(Context context, File dir) throws Exception {
		loadBitmap(dir, "guessulike_gift_box_body.png");
		loadBitmap(dir, "guessulike_gift_box_cap.png");
		loadBitmap(dir, "guessulike_gift_glow.png");
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void markLoaded() {
		loaded = true;
	}

	public void recycle() {
		if (loaded) {
			for (Bitmap b : bitmaps.values()) {
				BitmapUtils.recycleBitmap(b);
			}
			bitmaps.clear();
		}
	}

	/**
	 * Decodes with a density argument of 430. On any failure it recycles every bitmap loaded so
	 * far and rethrows, and the stream is closed in both cases.
	 */
	private boolean loadBitmap(File dir, String name) throws Exception {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(dir, name));
			Bitmap b = BitmapUtils.decodeStreamWithDensity(fis, false, 430);
			if (BitmapUtils.isBitmapUsable(b)) {
				bitmaps.put(name, b);
				return true;
			} else {
				throw new Exception("bitmap not valid");
			}
		} catch (Exception e) {
			for (Bitmap b : bitmaps.values()) {
				BitmapUtils.recycleBitmap(b);
			}
			throw e;
		} finally {
			FileUtils3.closeQuietly(fis);
		}
	}

}
