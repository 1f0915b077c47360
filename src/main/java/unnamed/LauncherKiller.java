/*
 * Kills, on a background thread, each running process whose only package is this app's hard-coded
 * package, then kills the calling process last. Processes that host several packages are left
 * running.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

final class LauncherKiller extends Thread {
  final Context context;

  LauncherKiller(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
      boolean isAppProcess = false;
      String[] packageNames = proc.pkgList;
      for (String s : packageNames) {
        if (isOwnPackage(s)) {
          isAppProcess = true;
          break;
        }
      }

      if (!isAppProcess) {
        continue;
      }

      if (proc.pkgList.length == 1) {
        // The caller's own pid is skipped inside the loop so that the loop can finish all its
        // kills before the final call ends this process.
        if (proc.pid != android.os.Process.myPid()) {
          android.os.Process.killProcess(proc.pid);
        }
      }
    }

    // kill current process
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  private boolean isOwnPackage(String packageName) {
    return "launcher.samsung.galaxy.s7.edge.s8.theme".equals(packageName);
  }
}
