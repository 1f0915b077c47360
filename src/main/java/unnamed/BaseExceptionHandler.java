package unnamed;

import android.content.Context;

/**
 * The crash handler of the lock screen process; it logs and reports like the main process's one.
 */
public abstract class BaseExceptionHandler extends AbstractExceptionHandler {

    public BaseExceptionHandler(Context context, String logDir) {
        super(context, logDir);
    }
}
