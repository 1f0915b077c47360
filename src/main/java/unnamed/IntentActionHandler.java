package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Runs the action an element asks for, given as an Intent and extras.
 */
public interface IntentActionHandler {
    void handleAction(ElementBase element, Intent intent, Bundle extras);

    /** The same call under the name the box widgets (LampScreen) use. */
    default void onEvent(ElementBase element, Intent intent, Bundle extras) {
        handleAction(element, intent, extras);
    }
}
