/*
 * Keeps a list of shortcut items that are matched by the component their intent resolves to,
 * through LauncherModel.resolveComponent. Callers can replace, remove or look up an item by
 * component, or drop every item of a package. Every method that reads or changes the list holds
 * the list's own monitor while it does so. A fixed package name is exempt from both removal paths,
 * so its entries stay until replaceItem or clear.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

class ComponentItemList
{

  ComponentItemList(LauncherModel launcherModel1)
  {
    model = launcherModel1;
    items = new ArrayList<AppShortcutItem>();
  }

  /**
   * Adds the item only when its intent resolves to a component. A null component means the item is
   * silently not stored. The first entry with the same component is removed and the new item is
   * appended, so a replaced item moves to the end of the list.
   */
  public final void replaceItem(AppShortcutItem itemInfo)
  {
    ComponentName componentname = LauncherModel.resolveComponent(itemInfo.getIntent());
    if(componentname != null)
      synchronized(items)
      {
        Iterator<AppShortcutItem> iterator = items.iterator();
        do
        {
          if(!iterator.hasNext())
            break;
          AppShortcutItem app = iterator.next();
          if(componentname.equals(LauncherModel.resolveComponent(app.getIntent())))
          {
            // Removing through the list rather than the iterator invalidates the iterator, so the
            // loop must break at once instead of advancing.
            items.remove(app);
            break;
          }
        } while(true);
        items.add(itemInfo);
      }
  }

  public final void removeItem(AppShortcutItem itemInfo)
  {
    removeItemByComponent(LauncherModel.resolveComponent(itemInfo.getIntent()));
  }

  /**
   * Only the first entry whose resolved component matches is removed, and that is why breaking
   * right after the list removal is enough.
   */
  private final void removeItemByComponent(ComponentName componentname)
  {
    if(componentname == null || "launcher.samsung.galaxy.s7.edge.s8.theme".equals(componentname.getPackageName()))
      return;
    synchronized(items)
    {
      for(Iterator<AppShortcutItem> iterator = items.iterator(); iterator.hasNext();)
      {
        AppShortcutItem app = iterator.next();
        if(componentname.equals(LauncherModel.resolveComponent(app.getIntent())))
        {
          items.remove(app);
          break;
        }
      }

    }
  }

  /**
   * Matching here uses each item's getComponentName package, not its resolved intent.
   * iterator.remove lets the scan go on, so every entry of the package is removed, not just the
   * first.
   */
  public final void removePackageItems(String s)
  {
    if("launcher.samsung.galaxy.s7.edge.s8.theme".equals(s)){
      return;
    }
    synchronized(items)
    {
      Iterator<AppShortcutItem> iterator = items.iterator();
      do
      {
        if(!iterator.hasNext())
          break;
        AppShortcutItem app = iterator.next();
        if(app.getComponentName() != null && s.equals(app.getComponentName().getPackageName()))
          iterator.remove();
      } while(true);
    }
  }

  public final void onPackageUpdated(String s)
  {
  }

  public final void clear()
  {
    synchronized(items)
    {
      items.clear();
    }
  }

  /**
   * Linear scan that returns the first entry with the same resolved component. A null component,
   * or no match, returns null.
   */
  public final AppShortcutItem findItemByComponent(ComponentName componentname)
  {
    if(componentname != null)
      synchronized(items)
      {
        Iterator<AppShortcutItem> iterator = items.iterator();
        do
        {
          if(!iterator.hasNext())
            break;
          AppShortcutItem app = iterator.next();
          if(componentname.equals(LauncherModel.resolveComponent(app.getIntent())))
            return app;
        } while(true);
      }
    return null;
  }

  public final AppShortcutItem findItemByIntent(Intent intent)
  {
    return findItemByComponent(LauncherModel.resolveComponent(intent));
  }

  final LauncherModel model;
  /**
   * Also serves as the lock object for every method above.
   */
  final ArrayList<AppShortcutItem> items;
}
