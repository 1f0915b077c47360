package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The app's handler of uncaught exceptions: records the stack trace through CrashReporter and,
 * when installed with chain, hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static void install(Context context, boolean chain) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, chain ? previous : null));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        CrashReporter.report(context, Log.getStackTraceString(e), "crash");
        CrashReporter.setPending(true);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
