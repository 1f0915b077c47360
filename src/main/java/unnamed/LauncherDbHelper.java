/*
 * Opens the launcher database, which holds a favorites table of home-screen items and an
 * apphidelist table. On first creation it seeds the favorites table from the default_favorites XML
 * resource and the dockbar defaults, then resets the widget host. The seeding loop reads each
 * start tag, fills a shared ContentValues with container and cell placement, and hands it to a
 * helper chosen by tag name. The helpers record inserted row ids in two maps, so that later tags
 * can point to earlier rows as folder containers or as targets of a suggest update.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.norbelor.launcher.iphone.model.LauncherProvider;
import com.norbelor.launcher.widget.lucky.SlotMachine;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LauncherDbHelper extends SQLiteOpenHelper {
	private static final String TABLE_FAVORITES = "favorites";
  private final Context context;
  private AppWidgetHost appWidgetHost;

  /**
   * Database version 2. If the widget host cannot be created, the field stays null and onCreate
   * skips the host reset.
   */
  public LauncherDbHelper(Context context) {
  	super(context, "launcher_i.db", null, 2);
    this.context = context;
    try {
			appWidgetHost = new AppWidgetHost(context, LauncherProvider.APPWIDGET_HOST_ID);
    } catch (Throwable e) {
    	appWidgetHost = null;
    }
	}
  
  private void notifyFavoritesChanged() {
    // Observers of the reset URI are told that the widget data was reset.
    context.getContentResolver().notifyChange(LauncherProvider.CONTENT_APPWIDGET_RESET_URI, null);
  }
  
	/**
	 * IF NOT EXISTS makes a repeated call harmless. appWidgetId, storage and category default to
	 * -1 when a row does not set them.
	 */
	private void createTables(SQLiteDatabase database) {
    String creator = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES + " (" +
            "_id INTEGER PRIMARY KEY," +
            "title TEXT," +
            "intent TEXT," +
            "container INTEGER," +
            "screen INTEGER," +
            "cellX INTEGER," +
            "cellY INTEGER," +
            "spanX INTEGER," +
            "spanY INTEGER," +
            "itemType INTEGER," +
            "appWidgetId INTEGER NOT NULL DEFAULT -1," +
            "isShortcut INTEGER," +
            "iconType INTEGER," +
            "iconPackage TEXT," +
            "iconResource TEXT," +
            "titlePackage TEXT," +
            "titleResource TEXT," +
            "icon BLOB," +
            "last_update_time INTEGER DEFAULT 0," +
            "last_called_time INTEGER DEFAULT 0," +
            "called_num INTEGER DEFAULT 0," +
            "storage INTEGER NOT NULL DEFAULT -1," +
            "system INTEGER NOT NULL DEFAULT 0," +
            "category INTEGER NOT NULL DEFAULT -1" +
            ");";
    database.execSQL(creator);
    database.execSQL(
		        "CREATE TABLE IF NOT EXISTS apphidelist (_id" +
		        		" INTEGER PRIMARY KEY," +	"intent TEXT," +
		        		"pos INTEGER NOT NULL DEFAULT -1);");
	}
	
	@Override
  public void onCreate(SQLiteDatabase db) {
    createTables(db);
    loadDefaultFavorites(db);

    if (appWidgetHost != null) {
      appWidgetHost.deleteHost();
      notifyFavoritesChanged();
    }
  }
	
	private void dropTables(SQLiteDatabase db) {
    Log.w("Launcher.LauncherProvider", "Destroying all old data.");
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
    db.execSQL("DROP TABLE IF EXISTS apphidelist");
  }
	
	 @Override
	  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    dropTables(db);
	    onCreate(db);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    if (oldVersion < 1) { oldVersion = 1; }

	    if (oldVersion < 2){
	    		db.execSQL("ALTER TABLE apphidelist ADD COLUMN pos"
	    				+ " INTEGER NOT NULL DEFAULT -1;");
	    		oldVersion = 2;
	    }
	    if (oldVersion != 2) {
	      dropTables(db);
	      onCreate(db);
	    }
	  }

	/**
	 * Returns how many rows the helpers reported as added, plus the dockbar rows inserted. On an
	 * XML or IO error the rows already written stay, and the count so far is returned.
	 */
	private int loadDefaultFavorites(SQLiteDatabase db) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent tmpIntent = new Intent(Intent.ACTION_MAIN, null);
		tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		ContentValues values = new ContentValues();
		PackageManager pkgMgr = context.getPackageManager();
		int i = 0;
		XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.default_favorites);
		try {
			AttributeSet attrs = Xml.asAttributeSet(xmlResourceParser);
			XmlUtils.beginDocument(xmlResourceParser, "favorites");
			// containerMapping maps a folder's temporary XML id to its inserted row id.
			// intergerIntegerHashMap does the same for apps, widgets and shortcuts.
			Map<Integer, Integer> containerMapping  = new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> intergerIntegerHashMap = new HashMap<Integer, Integer>();
			Set<String> nameSet = new HashSet<String>();
			// Depth of the root element, used to detect its closing tag.
			int oldDeep = xmlResourceParser.getDepth();
			// First element of the custom layout, used below as the total row count for cellY
			// remapping.
			int rowCount = LauncherPrefs.getCustomLayout(context)[0];
			boolean nextResult = false;
			Map<String, String> iconMapping = IconCache.getInstance(context).getIconMappings();
			while (true) {
				int next = xmlResourceParser.next();
				// The loop stops at the end tag of the root element.
				if ((next == XmlPullParser.END_TAG && xmlResourceParser.getDepth() <= oldDeep) || next == XmlPullParser.END_DOCUMENT) {
					break;
				} else {
					if (next == XmlPullParser.START_TAG) {
						String provider = xmlResourceParser.getName();
						TypedArray typeObj = 
								context.obtainStyledAttributes(attrs, com.norbelor.launcher.R.styleable.Favorite);
						values.clear();
						// A container attribute that is missing or not positive keeps its value,
						// -100 by default. A folder tag with a positive container is forced to
						// -100, so folders are never nested. Other tags map a positive container
						// to the row id of an earlier folder. For example, container 3 with a
						// folder whose temporary id 3 became row 17 yields 17. An unknown id falls
						// back to -100, so folders must come before their children in the XML.
						int intOfType = typeObj.getInteger(2, -100);
						if (intOfType > 0) {
							if ("homeuserfolder".equals(provider) == true) {
								intOfType = -100;
							} else {
								if (containerMapping.containsKey(intOfType) == true) {
									intOfType = containerMapping.get(intOfType);
								} else {
									intOfType = -100;
								}
							}
						}
						values.put("container", intOfType);
						values.put("screen", typeObj.getString(3));
						values.put("cellX", typeObj.getString(4));
						boolean cellYRemapped = false;
						try {
							// Example: rowCount 6, remapRows 2 and cellY 1 give 6 - 2 + 1 = 5. A
							// cellY at or above remapRows, a missing attribute or any exception
							// leaves the raw cellY string in place.
							int remapRows = typeObj.getInt(15, -1);
							if (remapRows >= 0) {
								int cellY = typeObj.getInt(5, 0);
								if (cellY < remapRows) {
									// Rows above the remap limit are shifted down to the bottom of the layout
									values.put("cellY", Integer.valueOf((rowCount - remapRows) + cellY));
									cellYRemapped = true;
								}
							}
						} catch (Exception e) {
						}
						if (cellYRemapped == false) {
							values.put("cellY", typeObj.getString(5));
						}
						Log.d("Launcher.LauncherProvider", "provider:" + provider);
						if ("favorite".equals(provider) == true) {
							nextResult = addAppFavorite(db, TABLE_FAVORITES, values, 
                			intergerIntegerHashMap, typeObj, pkgMgr, mainIntent, tmpIntent, iconMapping);
							if (nextResult) {
								i++;
							}
						} else if ("widgetview".equals(provider) == true) {
							nextResult = addWidgetFavorite(db, TABLE_FAVORITES, values, 
												intergerIntegerHashMap, typeObj, pkgMgr);
							if (nextResult) {
                i++;
							}
						} else if ("shortcut".equals(provider) == true) {
							nextResult = addShortcutFavorite(db, TABLE_FAVORITES, values, 
												intergerIntegerHashMap, typeObj, pkgMgr);
							if (nextResult) {
                i++;
							}
						} else if ("homeuserfolder".equals(provider) == true) {
							nextResult = addFolderFavorite(db, TABLE_FAVORITES, values, containerMapping, typeObj);
							if (nextResult) {
                i++;
							}
						} else if ("suggest".equals(provider) == true) {
							nextResult = addSuggestFavorite(db, TABLE_FAVORITES, values, 
							  											intergerIntegerHashMap, typeObj, nameSet);
							if (nextResult) {
                i++;
							}
						}
						// Each start tag obtains its own TypedArray, which is recycled after the
						// helper has run.
						typeObj.recycle();
					}
				}
			}
			// Dockbar defaults are inserted after the XML items. A later entry with the same
			// component as an earlier one is skipped, while an entry whose intent fails to parse
			// is still inserted.
			List<ContentValues> shortcuts = DockbarShortcuts.getDefaultShortcuts(context);
			if (shortcuts.size() > 0) {
				Set<ComponentName> componentSet = new HashSet<ComponentName>();
				Iterator<ContentValues> iterator = shortcuts.iterator();
				ContentValues tmpVal;
				while (iterator.hasNext() == true) {
					tmpVal = iterator.next();
					try {
						Intent intent;
						if ((intent = Intent.parseUri(tmpVal.getAsString("intent"), 0)) != null) {
							if (componentSet.contains(intent.getComponent())) {
								continue;
							} else {
								componentSet.add(intent.getComponent());
							}
						}
					} catch (Exception e1) {
					}
					db.insert(TABLE_FAVORITES, null, tmpVal);
					i++;
				}
			}
			return i;
		} catch (XmlPullParserException e) {
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
		} catch (IOException e2) {
			Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e2);
		} finally {
			xmlResourceParser.close();
		}
		return i;
	}
	
/**
 * Resolves the component from the tag's attributes. If the activity is not found under that
 * package, it retries with the canonical package name. Any failure, including a second lookup
 * miss, is logged and returns false without inserting. mainIntent is shared across calls and is
 * overwritten with each component. system stores the masked FLAG_SYSTEM bit, so 0 means a
 * non-system app. The category is written only when it is non-negative; otherwise the column
 * default of -1 applies.
 */
private boolean addAppFavorite(SQLiteDatabase db, String table, ContentValues values, Map<Integer, Integer> idMapping, 
																		TypedArray favAttrs, PackageManager pkgMgr, 
																		Intent mainIntent, Intent tmpIntent, Map<String, String> nameMapping) {
      boolean added = false;
      ComponentName cn = null; 
  		try {
  		  cn = IntentLauncher.resolveComponent(context, favAttrs.getString(1),
  		                            favAttrs.getString(0), favAttrs.getString(10),
  		                            favAttrs.getString(11), favAttrs.getString(12),
  		                            favAttrs.getString(13));
  		  if (cn == null) return false;
  		  ActivityInfo info;
  		  try {
  		    info = pkgMgr.getActivityInfo(cn, 0);
  		  } catch (PackageManager.NameNotFoundException e) {
  		    String[] packages = pkgMgr.currentToCanonicalPackageNames(
  		      new String[] {cn.getPackageName()});
  		    cn = new ComponentName(packages[0], cn.getClassName());
  		    info = pkgMgr.getActivityInfo(cn, 0);
  		  }
  		  mainIntent.setComponent(cn);
  		  mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
  		                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
  		  values.put("intent", mainIntent.toUri(0));
  		  values.put("title", info.loadLabel(pkgMgr).toString());
  		  values.put("itemType", 0);
  		  values.put("spanX", 1);
  		  values.put("spanY", 1);
  		  File file = new File(info.applicationInfo.sourceDir);
  		  values.put("last_update_time", file.lastModified());
		  values.put("system", info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
		  values.put("storage", LauncherUtils.isExternalApp(info));
		  int category = favAttrs.getInt(21, -1);
		  if (category >= 0) {
		  	values.put("category", category);
		  } 
  		  long insertId = db.insert(table, null, values);
  		  int tempId = favAttrs.getInteger(19, 0);
  		  // Only a positive temporary id is recorded, mapped to the new row id.
  		  if (tempId > 0) idMapping.put(tempId, (int)insertId);
        added = true;
      } catch (Exception e) {
        Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + cn,  e);
      }
      return added;
    }
	
	/**
	 * The filter named by the tag is tried first. Then every other registered filter is tried in
	 * order, except that name and "market". The first filter whose apply returns true gets the row
	 * inserted. If none applies and attribute 20 names an earlier item, that item's row is updated
	 * with this tag's values, which moves it to this tag's placement. Otherwise nothing is written
	 * and false is returned.
	 */
	private boolean addSuggestFavorite(SQLiteDatabase db, String table,
			ContentValues values, Map<Integer, Integer> idMapping,
			TypedArray favAttrs, Set<String> nameSet) {
		boolean result = false;

		String suggesType = favAttrs.getString(18);
		SuggestFilter filter = SuggestRegistry.findFilter(suggesType);
		if (filter != null && filter.apply(context, values, nameSet)) {
			db.insert(table, null, values);
			return true;
		}

		List<String> filterNames = SuggestRegistry.getNames();
		Iterator<String> iterator = filterNames.iterator();
		while (iterator.hasNext()) {
			String nextTyp = iterator.next();
			if (suggesType.equals(nextTyp) == true) {
				continue;
			}
			if ("market".equals(nextTyp) == true) {
				continue;
			}
			SuggestFilter nextFilter = SuggestRegistry.findFilter(nextTyp);
			if (nextFilter != null && nextFilter.apply(context, values, nameSet)) {
				db.insert(table, null, values);
				return true;
			}
		}

		int id = favAttrs.getInteger(20, 0);
		if (id > 0 && idMapping.containsKey(id)) {
			id = idMapping.get(id);
			db.update(table, values, "_id = " + id, null);
			return true;
		}
		return result;
	}

	/**
	 * A folder with no title resource is skipped with a warning. category is written even when it
	 * is -1. The temporary id goes into containerMapping, which is how later children find this
	 * folder's row.
	 */
	private boolean addFolderFavorite(SQLiteDatabase db, String table,
			ContentValues values, Map<Integer, Integer> idMapping,
			TypedArray favAttrs) {
		boolean result = false;
		Resources resources = context.getResources();
		int titleResId = favAttrs.getResourceId(9, 0);
		int category = favAttrs.getInt(21, -1);
		if (titleResId == 0) {
			Log.w("Launcher.LauncherProvider",
					"HomeUserFolder is missing title resource ID");
		} else {
			values.put("title",
					resources.getString(titleResId));
			values.put("titleResource",
					resources.getResourceEntryName(titleResId));
			values.put("itemType", 2);
			values.put("spanX", 1);
			values.put("spanY", 1);
	    values.put("category", category);
	    long insertId = db.insert(table, null, values);
			int tempId = favAttrs.getInteger(16, 0);
			if (tempId > 0) {
				idMapping.put(tempId, (int) insertId);
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Stores a widget placeholder row of itemType 5 whose appWidgetId is the resource-defined
	 * widget id; no widget is bound here. Spans default to 1x1.
	 */
	private boolean addWidgetFavorite(SQLiteDatabase db, String table, ContentValues values, 
			                    Map<Integer, Integer> idMapping, TypedArray favAttrs, PackageManager pkgMgr) {
    boolean added = false;
    int widgetId = favAttrs.getInt(14, -1);
    int spanX = favAttrs.getInt(6, 1);
    int spanY = favAttrs.getInt(7, 1);
    // Legacy widget ids become widget 26, sized by whichever legacy id equals 26
    if (widgetId == context.getResources().getInteger(R.integer.widget_legacy_4x2)
				|| widgetId == context.getResources().getInteger(R.integer.widget_legacy_4x1)
				|| widgetId == context.getResources().getInteger(R.integer.widget_legacy_2x1)) {
			widgetId = 26;
			if (widgetId == context.getResources().getInteger(R.integer.widget_legacy_4x2)) {
				spanX = 4;
				spanY = 2;
			} else if (widgetId == context.getResources().getInteger(R.integer.widget_legacy_2x1)) {
				spanX = 2;
				spanY = 1;
			} else if (widgetId == context.getResources().getInteger(R.integer.widget_legacy_4x1)) {
				spanX = 4;
				spanY = 1;
			}
		}
    
    // Each of these checks skips the widget and returns false. The dockbar widget is skipped when
    // dockbar shortcuts are enabled, and the slot machine when it is unavailable. The disabled
    // widget is always skipped, and the gated widget whenever SdkFlags.constantFlag is false.
    if (widgetId == context.getResources().getInteger(R.integer.widget_dockbar)
    		&& DockbarShortcuts.isEnabled(this.context)) {
    	return false;
    }
    if (widgetId == context.getResources().getInteger(R.integer.widget_slot_machine)
    		&& SlotMachine.isAvailable() == false) {
    	return false;
    }
    if (widgetId == context.getResources().getInteger(R.integer.widget_disabled)) {
    	return false;
    }
    if (widgetId == context.getResources().getInteger(R.integer.widget_feature_gated)
    		&& SdkFlags.constantFlag == false) {
    	return false;
    }
    
		values.put("itemType", 5);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
		values.put("appWidgetId", widgetId);
		long insertId = db.insert(table, null, values);
		
		int tempId = favAttrs.getInteger(19, 0);
		if (tempId > 0) {
			idMapping.put(tempId, (int)insertId);
		}
		added = true;
    return added;
  }

	/**
	 * Runs only when LauncherProvider.fillShortcutValues succeeds. An intent typed as an app
	 * suggestion is stored as a 1x1 widget row with the app-suggest widget id. Any other intent,
	 * or one that fails to parse, is written as filled: an update when the values carry an _id,
	 * otherwise an insert. Every path past the fill returns true.
	 */
	private boolean addShortcutFavorite(SQLiteDatabase db, String table, ContentValues values, 
                                  Map<Integer, Integer> idMapping, TypedArray favAttrs, PackageManager pkgMgr) {
    boolean added = false;
    if (LauncherProvider.fillShortcutValues(context, values, favAttrs, pkgMgr)) {
    	try {
    		Intent intent = Intent.parseUri(values.getAsString("intent"), 0);
    		if ("custom_shortcut_action_app_suggest".equals(intent.getType())) {
    			values.put("itemType", 5);
    			values.put("spanX", 1);
      		values.put("spanY", 1);
      		values.put("appWidgetId", context.getResources().getInteger(R.integer.widget_app_suggest));
  	  		long insertId = db.insert(table, null, values);
  	  		int tempId = favAttrs.getInteger(19, 0);
  	  		if (tempId > 0) {
  	  			idMapping.put(tempId, (int)insertId);
  	  		}
  	  		return true;
    		} else {
    			if ("custom_shortcut_action_app_store".equals(intent.getType())) {
    				
    			}
    		}
    	} catch (Throwable th) {
    		
      }
      if (values.containsKey("_id")) {
      	db.update(table, values, "_id = " + values.get("_id"), null);
      } else {
        db.insert(table, null, values);
      }
      added = true;
    }
    return added;
  }
	
	
}
