package unnamed;

import android.app.Application;

/**
 * Base of the launcher's application class.
 */
public class BaseApplication extends Application {
}
