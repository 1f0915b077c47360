/*
 * Base type for fonts shown as plaza items. Subclasses decide the installed, downloaded and
 * removable state, supply preview paths and a cover, and apply themselves through doApply, which
 * apply guards with a theme-support check. The cover is cached behind a soft reference and
 * recycled when the item is selected. loadFonts gathers the downloaded fonts plus the default font
 * and orders them newest first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Font implements PlazaItemSource {

	public static final String fontDir = StoragePaths.getLaunchTestPath("font");

	protected static final Comparator<Font> RECENT_FIRST = new Comparator<Font>() {
		@Override
		public int compare(Font lhs, Font rhs) {
			// Larger timestamps sort first; equal timestamps compare as 0.
			return lhs.getTimestamp() == rhs.getTimestamp() ? 0 : lhs.getTimestamp() > rhs.getTimestamp() ? -1 : 1;
		}
	};

	private SoftReference<Bitmap> coverCache;

	protected Context context;
	protected String name;
	protected String displayName;

	public Font(Context context, String title, String display) {
		this.context = context;
		this.name = title;
		this.displayName = display;
	}

	@Override
	public String getTitle() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getPriority() {
		return 1;
	}

	public abstract boolean isInstalled();

	public abstract boolean isDownloaded();

	public abstract boolean isRemovable();

	public abstract void delete(FontCallback callback);

	public abstract long getTimestamp();

	protected abstract int doApply(Handler handler);

	public int apply(Handler handler) {
		// When this check returns true, 1 is returned and doApply is never reached.
		if (Theme3dHelper.checkThemeSupport(context, 1)) {
			return 1;
		}

		return doApply(handler);
	}

	public abstract List<String> getPreviewPaths();

	@Override
	public Bitmap getThumbnailBitmap() {
		Bitmap bmp = getPreviewBitmap();
		// A cover that was collected or recycled is rendered again and cached anew.
		if (bmp == null || bmp.isRecycled()) {
			bmp = loadCover();
			coverCache = new SoftReference<Bitmap>(bmp);
		}
		return bmp;
	}

	@Override
	public Bitmap getPreviewBitmap() {
		return coverCache == null ? null : coverCache.get();
	}

	public abstract Bitmap decodeImage(String path);

	protected abstract Bitmap loadCover();

	@Override
	public void onSelected() {
		// Frees the cover bitmap; the next thumbnail request loads it afresh.
		recycleBitmap(coverCache);
	}

	private static void recycleBitmap(SoftReference<Bitmap> coverCache) {
		if (coverCache != null && coverCache.get() != null) {
			Bitmap bitmap = coverCache.get();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			coverCache.enqueue();
			coverCache.clear();
		}
	}

	public static List<Font> loadFonts(Context context) {
		List<Font> installedFonts = new ArrayList<Font>();
		for (Font font : DownloadedFont.loadDownloadedFonts(context)) {
			// Fonts whose .ttf file is gone are dropped before the default font is added.
			if (font.isDownloaded()) {
				installedFonts.add(font);
			}
		}

		installedFonts.add(new DefaultFont(context));
		Collections.sort(installedFonts, RECENT_FIRST);
		return installedFonts;
	}

	public abstract boolean hasAssets();

	public abstract boolean isLocked();

}
