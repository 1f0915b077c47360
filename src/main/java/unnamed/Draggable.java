package unnamed;

import android.view.View;

/**
 * A view the user can pick up and drag; getItemView is the view that moves.
 */
public interface Draggable {

    boolean isDraggable();

    View getItemView();
}
