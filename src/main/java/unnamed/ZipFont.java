/*
 * A font whose folder name starts with "zip_", with the .ttf under fonts and previews under
 * preview. It always reports assets and is never locked. It applies through a TypefaceLoaderBiz
 * task and reads its priority from a config at the folder root.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class ZipFont extends DownloadedFont {

	private final ThemeConfigLoader assetLoader;
	private ThemeConfigResult cachedInfo = null;

	public ZipFont(Context context, String title) {
		super(context, title);
		assetLoader = new ThemeConfigLoader(context, new File(fontDir2).getPath());
	}

	@Override
	protected String getFontsDir() {
		return "fonts";
	}

	@Override
	protected String getPreviewDir() {
		return "preview";
	}

	@Override
	protected String getInfoDir() {
		return "";
	}

	@Override
	public boolean hasAssets() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	protected int doApply(Handler handler) {
		if (!isDownloaded()) {
			// Returning 1 makes applyFontNow report message 101.
			return 1;
		}

		TypefaceLoader task = createFontTask();
		task.execute();
		return 0;
	}

	public TypefaceLoader createFontTask() {
		return new TypefaceLoaderBiz(context, 3, displayName, fontFile);
	}

	@Override
	public int getPriority() {
		if (cachedInfo == null) {
			cachedInfo = assetLoader.load();
		}
		return cachedInfo != null ? cachedInfo.getPriority() : 0;
	}

}
