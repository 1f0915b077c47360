package unnamed;

import android.content.Context;

/**
 * One ad network's handle for an inflated native ad: it is set up for a placement id, loads, and
 * binds its ad into a view with the layout it names.
 */
public abstract class AdHandle {
	public static class LayoutConfig {
		public int layoutId;
	}

	public abstract void init(Context context, String placementId, AdHandleListener listener);

	public abstract void load();

	public abstract void destroy();

	public abstract AdHandleBinder getViewBinder();

	public abstract LayoutConfig getLayoutConfig();

	public abstract void setPlacement(String placement);
}
