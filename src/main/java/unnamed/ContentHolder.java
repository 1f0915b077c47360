package unnamed;

import android.view.View;

/**
 * The content a widget view shows; getView is the view to add.
 */
public interface ContentHolder {

    View getView();

    /** Starts the boost flash; the handler hears its end (messages 200, 201). */
    default void attachHandler(ContextHandler handler) {
    }

    default void hideFlash() {
    }

    /** Shows the freed share (percent) at once. */
    default void setProgress(int percent) {
    }

    /** Moves the shown freed share (percent) to a new value. */
    default void updateProgress(int percent) {
    }
}
