package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Installs itself as the default handler of uncaught exceptions. A crash is written, with the
 * extra information the subclass adds, to a file "crash-TIME.log" in the log directory and handed
 * to onError; the previous handler then runs.
 */
public abstract class AbstractExceptionHandler implements Thread.UncaughtExceptionHandler {
    protected final Context context;
    private final String logDir;
    private final Thread.UncaughtExceptionHandler previous;

    public AbstractExceptionHandler(Context context, String logDir) {
        this.context = context;
        this.logDir = logDir;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    protected abstract void putExtraInfo(Map<String, String> info);

    protected abstract void onError(String error);

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Map<String, String> info = new LinkedHashMap<String, String>();
            info.put("Thread", thread.getName());
            putExtraInfo(info);
            StringWriter text = new StringWriter();
            PrintWriter out = new PrintWriter(text);
            for (Map.Entry<String, String> e : info.entrySet()) {
                out.println(e.getKey() + "=" + e.getValue());
            }
            ex.printStackTrace(out);
            out.flush();
            String report = text.toString();
            writeLog(report);
            onError(report);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    private void writeLog(String report) {
        try {
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            try {
                writer.write(report);
            } finally {
                writer.close();
            }
        } catch (Exception ignored) {
        }
    }
}
