/*
 * Lists app processes by running the toolbox ps command through the shell and parsing each output
 * line into a PsProcess. An empty list comes back when there is no output or no line past the
 * header.
 */
package unnamed;

import com.norbelor.launcher.util.runningapp.PsProcess;

import java.util.ArrayList;
import java.util.List;

public class RunningPsLister {

    public static List<PsProcess> listUserProcesses() {
        ShellResult result = ShellUtils.exec2("toolbox ps -p -P -x -c", false, true);
        if (result.output != null) {
            int count = result.output.size() - 1;
            if (count > 0) {
                List<PsProcess> userProcessList = new ArrayList<PsProcess>(count);
                int pid = android.os.Process.myPid();
                for (int i = 1; i <= count; i++) {
                    final String line = result.output.get(i);
                    try {
                        PsProcess psInfoData = new PsProcess(line);
                        // Keeps app users such as u0_a57 and excludes this process and the toolbox
                        // process that produced the listing; lines that fail to parse are skipped.
                        if (psInfoData.user.matches("u\\d+_a\\d+") && psInfoData.pid != pid && !psInfoData.name.equals("toolbox")) {
                            userProcessList.add(psInfoData);
                        }
                    } catch (Exception e) {
                    }
                }
                return userProcessList;
            }
        }
        return new ArrayList<PsProcess>(0);
    }

}
