/*
 * Connects the model loader's callbacks to two receivers. Some calls pass straight to the
 * Launcher. Item-binding calls first turn each item into a string-keyed map, then pass the list of
 * maps to a method on an arbitrary target object, found by reflection. Each reflective call looks
 * up the method declared on the target's class, makes it accessible if needed, invokes it and
 * restores accessibility in finally. Any exception inside that try is only logged, so a target
 * without the method just misses that update. Folder maps nest child maps under "contents", built
 * by the same recursive routine.
 */
package unnamed;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.util.Log;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginModelCallback implements LauncherCallbacks{

	private Launcher launcher;
	/**
	 * Receiver of the converted items; when null, every reflective bind is skipped and only the
	 * direct Launcher calls still happen.
	 */
	private Object target;
	
	public PluginModelCallback(Object t, Launcher l)
	{
		launcher = l;
		target = t;
	}
	
	public boolean isLauncherReady()
	{
		return launcher.isReady();
	}
	
	@Override
	public void setLoading(boolean v) {
		launcher.setLoading(v);
	}

	@Override
	public Launcher getLauncher() {
		return launcher;
	}

	@Override
	public int getCurrentScreen() {
		// Stays -1 when target is null or the call fails, including when the method returns null,
		// because unboxing null throws inside the try before the assignment.
		int result = -1;
		if(target != null)
		{			
			boolean access = false;
			Method ms = null;
			try {
				// getDeclaredMethod finds only methods declared on the target's own class, not
				// inherited ones, so the method must be defined there.
				ms = target.getClass().getDeclaredMethod("getWorkspaceCurrentScreen");
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					// Records that accessibility was changed here, so finally resets it only in
					// that case and leaves an already public method untouched.
					access = true;
				}
				result = (Integer) ms.invoke(target);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke getWorkspaceCurrentScreen", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
		return result;
	}

	@Override
	public void clearWorkspace() {
		// the readiness result is not used as a condition
		isLauncherReady();
		if(target != null)
		{
			boolean access = false;
			Method ms = null;
			try {
				// Nothing is cleared locally; the whole effect is whatever startBindingInHome does
				// on the target.
				ms = target.getClass().getDeclaredMethod("startBindingInHome");
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke startBindingInHome", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	/**
	 * Builds a new map for each call, so every item in a bound list gets its own map.
	 */
	public static Map<String, Object> itemToMap(WorkspaceItem2 wi)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		fillItemMap(map, wi);
		
		return map;
		
	}
	
	private static void fillItemMap(Map<String, Object> map, WorkspaceItem2 wi) {
		putCommonFields(map, wi);
		
		// itemType decides the cast: 0 and 1 must be AppShortcutItem, 2 FolderItem, 4
		// AppWidgetItem and 5 LauncherWidgetItem, and a mismatch throws ClassCastException. Any
		// other value, such as 3, leaves only the common fields.
		switch(wi.itemType)
		{
			case 0:
			case 1:
				AppShortcutItem asi = (AppShortcutItem)wi;
				map.put("title", asi.title);
				// The icon comes from the IconCache singleton for the application instance and is
				// stored as a Bitmap, not as a resource reference.
				Bitmap icon = asi.getIcon(IconCache.getInstance(App.getInstance())).getBitmap();
				map.put("icon", icon);
				map.put("intent", asi.getIntent());
				map.put("system", asi.isSystemApp);
				break;
			case 2:
				FolderItem fi = (FolderItem)wi;
				map.put("title", fi.folderTitle);

				ArrayList<Map<String, Object>> maps = new ArrayList<Map<String,Object>>();
				for(WorkspaceItem k : fi.getItems())
				{
					// Folder children that are not WorkspaceItem2 are skipped, so "contents" can
					// be shorter than getItems().
					if(k instanceof WorkspaceItem2 == false) continue;
					Map<String, Object> asi2 = new HashMap<String, Object>();
					// Recursion: a folder inside a folder yields a map whose "contents" holds maps
					// of its own.
					fillItemMap(asi2, (WorkspaceItem2)k);
					maps.add(asi2);
				}
				map.put("contents", maps);
				break;
			case 4:
				AppWidgetItem awi = (AppWidgetItem)wi;
				map.put("appWidgetId", awi.widgetId);
				break;
			case 5:
				LauncherWidgetItem lwi = (LauncherWidgetItem)wi;
				map.put("widgetType", lwi.widgetType);
				map.put("identity", lwi.widgetData);
				break;
		}
	}

	private static void putCommonFields(Map<String, Object> map, WorkspaceItem2 wi) {
		map.put("id", wi.id);
		map.put("itemType", wi.itemType);
		map.put("container", wi.container);
		map.put("screen", wi.screen);
		map.put("cellX", wi.cellX);
		map.put("cellY", wi.cellY);
		map.put("spanX", wi.spanX);
		map.put("spanY", wi.spanY);
		// The "category" key carries sequenceId.
		map.put("category", wi.sequenceId);
		// The original item object travels under "tag", so the receiver can reach the model object
		// behind each map.
		map.put("tag", wi);
	}

	@Override
	public void bindItemsRemoved(ArrayList<? extends WorkspaceItem2> items) {
		Object data = null;
		if(target != null)
		{
			// The list is built even when items is empty, and the target is then called with an
			// empty list.
			data = new ArrayList<Map<String, Object>>();
			for(WorkspaceItem2 wi : items)
			{
				((ArrayList<Map<String, Object>>)data).add(itemToMap(wi));
			}
			
			boolean access = false;
			Method ms = null;
			try {
				// The lookup needs a parameter declared exactly as ArrayList; a method taking List
				// or Collection would not match.
				ms = target.getClass().getDeclaredMethod("bindMissedItem", ArrayList.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target, data);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindMissedItem", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void bindItemCount(NotificationKey item, int count)
	{
		launcher.bindItemCount(item, count);
	}

	@Override
	public void bindItemsRange(ArrayList<WorkspaceItem2> items, int start,
			int end) {
		isLauncherReady();
		if(target != null)
		{
			ArrayList<Map<String, Object>> infos = new ArrayList<Map<String,Object>>();
			// start is inclusive and end exclusive, so start 2, end 5 converts indices 2, 3 and 4.
			// Bad bounds throw outside the try and reach the caller.
			for(WorkspaceItem2 wi : items.subList(start, end))
			{
				infos.add(itemToMap(wi));
			}
			boolean access = false;
			Method ms = null;
			try {
				ms = target.getClass().getDeclaredMethod("bindItems", ArrayList.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target, infos);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindItems", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void bindItems(ArrayList<WorkspaceItem2> items) {
		isLauncherReady();
		if(target != null)
		{
			ArrayList<Map<String, Object>> infos = new ArrayList<Map<String,Object>>();
			for(WorkspaceItem2 wi : items)
			{
				infos.add(itemToMap(wi));
			}
			boolean access = false;
			Method ms = null;
			try {
				// The full list goes to the target's bindDockbarItems.
				ms = target.getClass().getDeclaredMethod("bindDockbarItems", ArrayList.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target, infos);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindDockbarItems", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void bindFolderContents(Map<Long, FolderItem> folders) {
		isLauncherReady();
		if(target != null)
		{
			ArrayList<Map<String, Object>> infos = new ArrayList<Map<String,Object>>(folders.size());
			// Only the folders themselves are converted, in the map's iteration order. The Long
			// keys are dropped, but each folder's id remains under "id".
			for(FolderItem wi : folders.values())
			{
				infos.add(itemToMap(wi));
			}
			boolean access = false;
			Method ms = null;
			try {
				ms = target.getClass().getDeclaredMethod("bindHomeFolders", ArrayList.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target, infos);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindHomeFolders", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void bindWidgetState(LauncherWidgetItem item,
			boolean update) {
		isLauncherReady();
		if(target != null)
		{			
			Map<String, Object> info = itemToMap(item);
			boolean access = false;
			Method ms = null;
			try {
				// Matches only a method with parameters Map and primitive boolean; update is boxed
				// for invoke and unboxed again by reflection.
				ms = target.getClass().getDeclaredMethod("bindWidgetView", Map.class, boolean.class);
				if(!ms .isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target, info, update);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindWidgetView", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void setCurrentScreen(int v) {	
		launcher.setCurrentScreen(v);
	}

	@Override
	public void bindAppsUpdated(List<? extends LaunchableItem> items, boolean replace) {
		Object data = null;
		if(target != null)
		{
			data = new ArrayList<Map<String, Object>>();
			for(LaunchableItem wi : items)
			{
				((ArrayList<Map<String, Object>>)data).add(itemToMap((WorkspaceItem2)wi));
			}
			
			boolean access = false;
			Method ms = null;
			try {
				// Both updates and replacements arrive at the target's bindAppsRemoved with the
				// replace flag. Each item must also be a WorkspaceItem2, or the cast throws before
				// the try.
				ms = target.getClass().getDeclaredMethod("bindAppsRemoved", ArrayList.class, boolean.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target, data, replace);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindAppsRemoved", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void bindFolders(List<? extends WorkspaceItem2> items, boolean islist, boolean addreorder) {
		Object data = null;
		if(target != null)
		{
			data = new ArrayList<Map<String, Object>>();
			for(WorkspaceItem2 wi : items)
			{
				((ArrayList<Map<String, Object>>)data).add(itemToMap(wi));
			}
			
			boolean access = false;
			Method ms = null;
			try {
				ms = target.getClass().getDeclaredMethod("bindAppsAdded", ArrayList.class, boolean.class, boolean.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				// The third argument is read from LauncherPrefs.isReorderOnAdd at each call, not
				// taken from the addreorder parameter.
				ms.invoke(target, data, islist, LauncherPrefs.isReorderOnAdd(launcher));
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindAppsAdded", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void bindMovedItems(List<? extends LaunchableItem> items, Map<ComponentName, ComponentName> moved) {
		Object data = null;
		if(target != null)
		{
			data = new ArrayList<Map<String, Object>>();
			for(LaunchableItem wi : items)
			{
				((ArrayList<Map<String, Object>>)data).add(itemToMap((WorkspaceItem2)wi));
			}	
			boolean access = false;
			Method ms = null;
			try {
				// The old-to-new component map is passed along unchanged next to the converted
				// items.
				ms = target.getClass().getDeclaredMethod("bindAppsUpdated", ArrayList.class, Map.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}
				ms.invoke(target, data, moved);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindAppsUpdated", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
		}
	}

	@Override
	public void removeComponents(ArrayList<ComponentName> toRemove) {
	}

	@Override
	public void bindAppsAdded(List<? extends LaunchableItem> items) {
		// The Launcher gets the items first, whether or not a target exists; the conversion below
		// then requires each item to be an AppShortcutItem.
		launcher.bindAppsAdded(items);
		Object data = null;
		if(target != null)
		{
			data = new ArrayList<Map<String, Object>>();
			for(LaunchableItem wi : items)
			{
				((ArrayList<Map<String, Object>>)data).add(itemToMap((AppShortcutItem)wi));
			}	
			
			boolean access = false;
			Method ms = null;
			try {
				ms = target.getClass().getDeclaredMethod("bindNewInstalledApps", ArrayList.class);
				if(!ms.isAccessible())
				{
					ms.setAccessible(true);
					access = true;
				}				
				ms.invoke(target, data);
			} catch (Exception e) {
				Log.e("Launcher.PluginModelCallback", "failed to invoke bindNewInstalledApps", e);
			}finally
			{
				if(access && ms != null) ms.setAccessible(false);
			}
			
		}
	}

	@Override
	public void bindItemsUpdated(ArrayList<? extends WorkspaceItem2> tasks) {
		// Updated items take the removal path, so the target's bindMissedItem receives them.
		bindItemsRemoved(tasks);
	}

	@Override
	public boolean isWorkspaceLoading() {	
		return launcher.isWorkspaceLoading();
	}

	public void finishLauncher()
	{
		// Calls finish only while the activity is neither finishing nor destroyed, so repeated
		// calls do nothing more.
		if(!launcher.isFinishing() && !launcher.isDestroyed())
			launcher.finish();
	}
	
	@Override
	public void startBinding() {
		launcher.startBinding();
	}
	
	@Override
	public void finishBinding() {
		launcher.finishBinding();
	}
	
	@Override
	public void onLoaderReady() {
	}
	
}
