/*
 * Stores the task-manager white list as one comma-joined package string and reads it back as a
 * list. Reads come either from the default preferences or from the launcher's named world-readable
 * multi-process file. Saving also passes the package list to DeviceFlags2.refreshTaskWhiteList.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskManagerWhiteList {
	public static ArrayList<String> getWhiteList(Context context) {
		return getWhiteList(context, false);
	}

	public static ArrayList<String> getWhiteList(Context context, boolean launcher) {
		SharedPreferences pref = launcher
				? context.getSharedPreferences("launcher.samsung.galaxy.s7.edge.s8.theme_preferences", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS)
				: PreferenceManager.getDefaultSharedPreferences(context);
		String whiteListStr = pref.getString("pref_task_manager_white_list", "");
		// Each saved string ends in a comma, which split drops as a trailing empty entry. An empty
		// string still yields one empty element, so "" gives [""].
		String[] packages = whiteListStr.split(",");
        ArrayList<String> whiteList = new ArrayList<String>();
        whiteList.addAll(Arrays.asList(packages));
		return whiteList;
	}
	
	public static void setWhiteListFromIntents(Context context, List<Intent> intents){
		List<String> packages = new ArrayList<String>();
		for(Intent intent: intents){
			// Each package is kept once, in first-seen order.
			String pkgName = intent.getComponent().getPackageName();
			if(!packages.contains(pkgName))
				packages.add(pkgName);
		}
		
		saveWhiteList(context, packages);
	}
	
	public static void saveWhiteList(Context context, List<String> packages){
		String pkg = "";
		for(String p: packages){
			pkg += p + ",";
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putString("pref_task_manager_white_list", pkg)
		.commit();
		
		DeviceFlags2.refreshTaskWhiteList(context, packages);
	}
}
