/*
 * Runs one boost pass on its own background-priority thread. It marks the pass running, reads the
 * installed packages and asks BoostManager for the kill targets. It broadcasts those targets
 * locally with the token, then calls killBackgroundProcesses on each one until the list ends or
 * BoostManager.cancelled is set. It then starts the notification listener service. The finally
 * block always resets the shared state and sends the finish signal for the same token.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.norbelor.launcher.App;

import java.util.List;

class BoostTask implements Runnable {
  /**
   * Identifies this pass in both the begin broadcast and the finish signal.
   */
  private long token;
  
  public BoostTask(long token) {
    this.token = token;
  }

  public void run() {
    synchronized (BoostManager.lock) {
      BoostManager.running = true;
    }

    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    Context context = App.getInstance();
    ActivityManager activityManager = null;
    List<PackageInfo> installedPack = null;
    List<?> processList = null;
    
    try {
      onPrepare();
      PackageManager packageManager = context.getPackageManager();
      
      activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      
      installedPack = packageManager.getInstalledPackages(0);

      
      String[] killablePacks = BoostManager.filterKillTargets(installedPack);

      LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getInstance());
      Intent i = new Intent("ACTION_BOOST_LOGIC_BEGIN");
      i.putExtra("EXTRA_TASK_KILL_PKG", killablePacks);
      i.putExtra("token", token);
      broadcastManager.sendBroadcast(i);
      
      // cancelled is checked before each package, so a cancel takes effect only after the current
      // kill returns. A failed kill is logged and the loop moves on to the next package.
      for (String killablePack : killablePacks) {
        if(BoostManager.cancelled) {
          break;
        }
        
        try {
          activityManager.killBackgroundProcesses(killablePack);
        } catch (Exception e) {
          LocaleUtils.logError(e);
          continue;
        }
      }
      
      NotificationAccessUtils.startListenerService(context);
    } catch (Throwable e) {
      LocaleUtils.logError(e);
    }finally {
      BoostManager.resetBoostState(token);
      if(null != installedPack){
        installedPack.clear();
      }
      if(null != processList){
        processList.clear();
      }
    }

  }

  /**
   * Hook run on the worker thread before any package query; it is empty here so subclasses can
   * override it.
   */
  protected void onPrepare() {
	  
  }
}
