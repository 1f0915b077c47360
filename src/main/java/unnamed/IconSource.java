package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Supplies a grid position and a drawable resolved through a given IconCache.
 */
public interface IconSource {
	GridPosition getGridPosition();

	Drawable getIconDrawable(IconCache cache);
}
