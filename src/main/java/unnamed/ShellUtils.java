/*
 * Runs commands in a single sh or su process by writing them to its standard input, one per line,
 * followed by exit. Two StreamReaderThreads drain stdout and stderr at the same time, so the
 * process cannot stall on a full pipe. The readers are joined after the process ends, and then the
 * collected lines are returned in a ShellResult.
 */
package unnamed;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ShellUtils {
    public static ShellResult exec2(String cmd, boolean runAsRoot, boolean readOutput) {
        return execCommands(new String[]{cmd}, runAsRoot, readOutput);
    }

    public static ShellResult execCommands(String[] cmd, boolean runAsRoot, boolean readOutput) {
        ShellResult sr;
        ArrayList<String> outs = new ArrayList<String>();
        ArrayList<String> errs = new ArrayList<String>();

        if (cmd == null || cmd.length == 0) {
            // Empty input returns exit code -1 with null lists, whereas the failure path returns
            // empty lists.
            return new ShellResult(-1, null, null);
        }
        Process p = null;
        StreamReaderThread errReader = null;
        StreamReaderThread outReader = null;
        DataOutputStream dos = null;
        // Stays -1 if anything fails before waitFor returns, so the result reports failure.
        int errno = -1;

        try {
            String sh = runAsRoot ? "su" : "sh";
            p = Runtime.getRuntime().exec(sh);
            {
                // When output is not wanted, the readers still drain into throwaway lists, and the
                // returned lists stay empty.
                errReader = new StreamReaderThread(p.getErrorStream(), "ERROR", readOutput ? errs : new ArrayList<String>());
                outReader = new StreamReaderThread(p.getInputStream(), "OUTPUT", readOutput ? outs : new ArrayList<String>());
                errReader.start();
                outReader.start();
            }
            dos = new DataOutputStream(p.getOutputStream());
            for (String command : cmd) {
                // Null entries are skipped, and each command is flushed so the shell receives it
                // in order.
                if (command != null) {
                    dos.write(command.getBytes("UTF-8"));
                    dos.write('\n');
                    dos.flush();
                }
            }
            // The trailing exit ends the shell so that waitFor can return.
            dos.write("exit\n".getBytes("UTF-8"));
            dos.flush();

            errno = p.waitFor();
        } catch (Throwable t) {
            // Any error is logged with the commands joined by ';', and execution then falls
            // through to the -1 result.
            Log.w("Launcher.Shell", "Executing commands failed: " + StringUtils.join(cmd, ";"), t);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
            {
                // Joining the readers makes sure all lines are in the lists before they are
                // returned; an interrupt ends the wait early.
                if (errReader != null && outReader != null) {
                    try {
                        errReader.join();
                        outReader.join();
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        sr = new ShellResult(errno, outs, errs);
        return sr;
    }
}
