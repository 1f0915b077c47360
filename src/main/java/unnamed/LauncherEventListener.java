package unnamed;

import android.content.Intent;

/**
 * Registered with the Launcher to hear of the results of activities it started.
 */
public interface LauncherEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
