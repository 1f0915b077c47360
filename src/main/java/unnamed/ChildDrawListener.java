package unnamed;

import android.graphics.Canvas;
import android.view.View;

/**
 * A container that lets a cell drawer draw its children: plainly, or moved by a progress.
 */
public interface ChildDrawListener {

    boolean drawChildInternal(Canvas canvas, View child, long drawingTime);

    boolean onChildMoved(View child, float progress);
}
