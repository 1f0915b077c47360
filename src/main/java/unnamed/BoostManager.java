/*
 * Runs a background boost pass and tracks whether one is in progress. startBoost starts one
 * BoostTask thread unless a pass is already marked running. filterKillTargets turns the installed
 * package list into the package names to kill, and resetBoostState clears the flags and reports
 * completion. The static worker, running and cancelled fields are shared with BoostTask and
 * written under lock. BoostTask reads cancelled between kills so a pass can stop early.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.norbelor.launcher.App;
import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BoostManager {
  private static Thread worker;
  static boolean running = false;
  static boolean cancelled = false;
  static Object lock = new Object();

  /**
   * BoostTask calls this from its finally block, so it runs whether the pass finished, stopped on
   * cancel or threw. Clearing running here is what lets a later startBoost launch a new thread.
   */
  static void resetBoostState(long token) {
    synchronized (lock) {
      worker = null;
      cancelled = false;
      running = false;
    }
    BoostResultReceiver.sendLogicFinish(token);
  }
  
  /**
   * Joins the default whitelist entries with the task manager whitelist, so a package in either
   * one is never returned by filterKillTargets.
   */
  public static Set<String> collectProtectedPackages(Context context) {
    HashSet<String> whiteList = new HashSet<String>();
    LauncherPrefs.addDefaultWhiteList(context, whiteList);
    whiteList.addAll(TaskManagerWhiteList.getWhiteList(context, true));
    return whiteList;
  }
  
  static String[] filterKillTargets(List<PackageInfo> installedPack) {
    List<String> killablePacks = new ArrayList<String>();
    List<String> whitelist = new ArrayList<String>();
    
    Set<String> protectedList = collectProtectedPackages(App.getInstance());
    
    // An exception on one entry skips only that entry. Example: uid 1000 is below 10000, so it is
    // dropped unless its package is in killableSystemApps, while uid 10123 passes through.
    for(PackageInfo pi : installedPack) {
      try {
        String pkgName = pi.packageName;
        if(TextUtils.isEmpty(pkgName)) {
          continue;
        } else {
          if(protectedList.contains(pkgName)) {
           
            continue;
          }
          
          // system uids are skipped unless explicitly listed as killable
          if(pi.applicationInfo.uid < 10000 && !RunningApp.killableSystemApps.contains(pkgName)) {
            continue;
          }          
        }
        if(!whitelist.contains(pkgName)) {
          killablePacks.add(pkgName);
          
        }        
      } catch (Exception e) {
      }
    }
    return killablePacks.toArray(new String[killablePacks.size()]);
  }
  
  /**
   * Does nothing while running is true. cancelled is reset so that a cancel left over from an
   * earlier pass does not stop the new one at its first package.
   */
  public static void startBoost(final long token) {    
    synchronized (lock) {
      if(!running) {
        cancelled = false;
        
        worker = new Thread(new BoostTask(token));
        worker.start();
      }
    }
  }

  public static boolean isBoostRunning() {
    return running;
  }  
}
