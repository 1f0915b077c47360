package unnamed;

import android.graphics.Canvas;

/**
 * Lets the owner of a drawing clip the canvas before it is drawn; true when it clipped.
 */
public interface DrawHook {

    boolean clip(Canvas canvas);

    /** Whether the view over the drawing is being scrolled. */
    boolean isScrolling();
}
