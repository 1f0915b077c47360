/*
 * Stands for the system font: it is always treated as downloaded, unremovable, unlocked and with
 * assets, and applying it runs the shared TypefaceLoader instance. Its cover is a bitmap rendered
 * from a string resource rather than read from a file.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DefaultFont extends Font {

	public DefaultFont(Context context) {
		super(context, "default", context.getString(R.string.a1g));
	}

	@Override
	public boolean isInstalled() {
		return TypefaceLoader.getStatus(context) == 0;
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

	@Override
	public void delete(FontCallback callback) {
	}

	@Override
	public long getTimestamp() {
		// The largest possible timestamp makes RECENT_FIRST place this font ahead of every other.
		return Long.MAX_VALUE;
	}

	@Override
	protected int doApply(Handler handler) {
		getFontTask().execute();
		return 0;
	}

	public TypefaceLoader getFontTask() {
		return TypefaceLoader.getInstance(context);
	}

	@Override
	public List<String> getPreviewPaths() {
		List<String> list = new ArrayList<String>();
		// One empty entry gives the preview list a single item; decodeImage ignores the path and
		// renders the cover.
		list.add("");
		return list;
	}

	@Override
	public Bitmap decodeImage(String path) {
		Bitmap result = null;
		try {
			result = loadCover();
		} catch (Throwable th) {
		}
		return result;
	}

	@Override
	protected Bitmap loadCover() {
		Bitmap result = null;
		try {
			String display = context.getString(R.string.m7);
			Paint paint = new Paint();
			paint.setTextSize(ThemeResources.dipToPixels(context, 15.0f));
			paint.setColor(0xff000000);
			paint.setTextAlign(Paint.Align.LEFT);

			// Bitmap size comes from the text metrics: with an ascent of -11.2 the baseline is 11,
			// and text measuring 42.3 pixels gives a width of 42.
			float baseline = (int) (-paint.ascent() + 0.5f);
			int width = (int) (paint.measureText(display) + 0.5f);
			int height = (int) (baseline + paint.descent() + 0.5f);

			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawText(display, 0.0f, baseline, paint);
		} catch (Throwable th) {
			result = null;
		}
		return result;
	}

	@Override
	public boolean hasAssets() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return false;
	}
}
