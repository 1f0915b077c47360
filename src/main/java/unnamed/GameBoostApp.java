/*
 * Keeps the game boost app list in preferences as a JSON array of package and activity name pairs,
 * and rebuilds GameBoostApp entries from it by matching against the launcher's loaded app list.
 * When nothing is stored, the list is seeded from the launcher folder recognised as the game boost
 * shortcut and saved at once. Labels are never stored; loadList takes them from the current app
 * titles. The broadcast helpers let screens learn of list edits through a local broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBoostApp {
    
    private static final String PREF_KEY = "game_boost_list";
    private static final String JSON_KEY = "game_boost_json";
    
    public static final String ACTION_CHANGE = "com.norbelor.launcher.game_boost_model_change";
    
    public String packageName;
    public String activityName;
    public String label;

    public GameBoostApp() {
        super();
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        return intent;
    }

    /**
     * Uses the same "package/activity" form as the map keys built in loadList.
     */
    public String toKey() {
        return packageName + "/" + activityName;
    }
    
    /**
     * May block the calling thread for up to 60 polls of 500 ms, about 30 seconds, while the
     * launcher's app list loads. If the JSON fails to parse, the entries read before the bad
     * element are returned and nothing is saved.
     */
    public static List<GameBoostApp> loadList(final Launcher context) {
      List<GameBoostApp> list = new ArrayList<GameBoostApp>();
      
      String json = loadJson(context);
      if (StringUtils.isEmpty(json)) {
          list.addAll(buildListFromFolders(context));
          // Saving at once means the next call finds stored JSON and takes the matching branch.
          saveList(context.getApplicationContext(), list);
      } else {
          try {
              boolean listNeedUpdate = false;
              final App app = ((App) context.getApplicationContext());
              
              // wait up to 30 seconds for the app list to be loaded
              if (!app.getController().ready) {
                  int count = 0;
                  // A load is started again on every 500 ms poll while none is running.
                  // Interrupts are ignored, so polling continues.
                  while(count++ < 60 && !app.getController().ready) {
                      if (!app.getController().isLoading()) {
                          app.getController().load(context.getBaseContext());
                      }
                      
                      try {
                          Thread.sleep(500);
                      } catch (InterruptedException e) {
                      }
                  }                  
              }
              ArrayList<LaunchableItem> allApps = app.getController().getItems();
              HashMap<String, String> allApsHm = new HashMap<String, String>();
              // Keys are "package/class"; items without an intent or component are left out, and
              // if two items share a key, the later item's title wins.
              for (LaunchableItem item : allApps) {
                  if (item.getIntent() != null && item.getIntent().getComponent() != null) {
                      allApsHm.put(item.getIntent().getComponent().getPackageName()+"/"+item.getIntent().getComponent().getClassName(), item.getTitle());
                  }
              }
              JSONArray array = new JSONArray(json);
              for (int i = 0; i < array.length(); i++) {
                  JSONObject obj = array.getJSONObject(i);
                  String packageName = obj.getString("packageName");
                  String activityName = obj.getString("activityName");
                  // Stored pairs with no matching launcher item are dropped. For example, stored
                  // [a/A, b/B] with only a/A present yields one entry and sets listNeedUpdate.
                  if(allApsHm.keySet().contains(packageName+"/"+activityName)) {
                      GameBoostApp entry = new GameBoostApp();
                      entry.packageName = packageName;                      
                      entry.activityName = activityName;
                      entry.label = new String(allApsHm.get(packageName+"/"+activityName));
                      list.add(entry);
                  }else {
                      listNeedUpdate = true;
                  }
              }
              
              // Saving only when something was dropped avoids a write on every load, and only a
              // fully loaded item list may drop stored entries.
              if (listNeedUpdate && app.getController().ready) {
                  saveList(context.getApplicationContext(), list);
              }
          } catch (JSONException e) {
          }
      }      
            
      return list;
    }
    
    private static List<GameBoostApp> buildListFromFolders(final Launcher context) {
      List<GameBoostApp> list = new ArrayList<GameBoostApp>();
      java.util.List<FolderItem> folders = new ArrayList<FolderItem>(context.getFolders().values());
      FolderItem gameBoostFolder = null;
      // The loop does not stop at the first match, so if several folders qualify, the last one in
      // the map's iteration order is used.
      for (FolderItem folder : folders) {
          if (GameBoostUtils.isGameBoostShortcut(context, folder)) {
              gameBoostFolder =folder;
          }
      }
      
      if (gameBoostFolder != null) {
          for (WorkspaceItem wsItem : gameBoostFolder.getItems()) {
              GameBoostApp entry = new GameBoostApp();
              
              // Items lacking an intent or component are skipped, since an entry needs both names.
              if (wsItem == null || wsItem.getIntent() == null ||  wsItem.getIntent().getComponent() == null) {
                  continue;
              }
              
              ComponentName com = wsItem.getIntent().getComponent();
              
              entry.packageName = new String(com.getPackageName());
              entry.activityName = new String(com.getClassName());
              entry.label = new String(wsItem.getLabel().toString());
              list.add(entry);
          }
      }        
      
      return list;
    }

    private static String loadJson(final Context context) {
        // Returns the empty default when nothing is stored, which loadList treats as first use.
        final String json = PreferenceHelper.getString2(context, PREF_KEY, JSON_KEY, "");
        
        return json;
    }

    /**
     * Replaces the whole stored array. Entries missing either name are skipped, and only the two
     * names are written.
     */
    public static void saveList(final Context context, final Collection<GameBoostApp> collection) {
        JSONArray array = new JSONArray();
        for (GameBoostApp entry : collection) {
            if (entry.packageName == null || entry.activityName == null) {
                continue;
            }
            
            JSONObject obj = new JSONObject();
            try {
                obj.put("packageName", entry.packageName);
                obj.put("activityName", entry.activityName);
            } catch (JSONException e) {
                continue;
            }
            
            array.put(obj);
        }
        
        PreferenceHelper.putString(context, PREF_KEY, JSON_KEY, array.toString());
    }

    /**
     * Appends one pair to the stored array without consulting the app list or looking for an
     * existing pair. Stored text that does not parse as an array, including the empty default,
     * starts a new array. No change broadcast is sent here.
     */
    public static void addEntry(final Context context, final String packageName, final String activityName) {
        final String json = loadJson(context);
        JSONArray array;
        
        try {
            array = new JSONArray(json);
        } catch (Throwable e) {
            array = new JSONArray();
        }
        
        JSONObject obj = new JSONObject();
        try {
            obj.put("packageName", packageName);
            obj.put("activityName", activityName);
            array.put(obj);
        } catch (JSONException e) {
        }
        
        PreferenceHelper.putString(context, PREF_KEY, JSON_KEY, array.toString());
    }

    /**
     * Failures while registering are swallowed, so the receiver can end up unregistered without
     * any sign.
     */
    public static void registerChangeReceiver(final Context context, final BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CHANGE);
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        } catch (Throwable e) {
        }
    }

    public static void unregisterChangeReceiver(final Context context, final BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Throwable e) {
        }
    }

    /**
     * LocalBroadcastManager delivers this only within the app's process, to receivers added
     * through registerChangeReceiver.
     */
    public static void sendChangeBroadcast(final Context context) {
        Intent intent = new Intent(ACTION_CHANGE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Reads the on/off flag under the same preference key as the list, defaulting to off.
     */
    public static boolean isEnabled(final Context context) {
        return PreferenceHelper.getBoolean2(context, PREF_KEY, "pref_key_game_boost_enable", false);
    }

}
