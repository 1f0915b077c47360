package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The lucky widgets that can show over the lock screen. They are kept on storage, one folder per
 * widget pack (lucky/widgets/<code>/), each widget a file in it; requestUpdate picks up what is
 * there, and pickRandomWidget names one widget of the current pack.
 */
public class LuckyWidgetManager {
	private final Random random = new Random();
	private String currentCode;
	private final List<String> widgets = new ArrayList<String>();

	static File getWidgetsDir() {
		return new File(StoragePaths.getLaunchTestPath("lucky"), "widgets");
	}

	/**
	 * Takes the first pack found and lists its widgets.
	 */
	public void requestUpdate() {
		widgets.clear();
		currentCode = null;
		File[] packs = getWidgetsDir().listFiles();
		if (packs == null) {
			return;
		}
		for (File pack : packs) {
			String[] names = pack.isDirectory() ? pack.list() : null;
			if (names != null && names.length > 0) {
				currentCode = pack.getAbsolutePath();
				for (String name : names) {
					widgets.add(name);
				}
				return;
			}
		}
	}

	/**
	 * A widget of the current pack, or "" when there is none.
	 */
	public String pickRandomWidget() {
		return widgets.isEmpty() ? "" : widgets.get(random.nextInt(widgets.size()));
	}

	/**
	 * The folder of the current pack, where its widgets' resources are.
	 */
	public String getCurrentCode() {
		return currentCode;
	}
}
