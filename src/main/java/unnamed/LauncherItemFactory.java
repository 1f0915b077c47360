/*
 * Builds AppShortcutItem objects from three sources: a resolved activity, an intent plus a cursor
 * title for app entries, and a full cursor row for shortcuts. Each path fills the title and an
 * IconHolder, falling back step by step from cached or resource data to IconCache's default icon.
 * iconLoaded is set true when a default or loading bitmap is substituted, and false when a holder
 * comes from IconCache. The instance methods use the IconCache fixed at construction, while the
 * static helpers look IconCache up per call.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

public class LauncherItemFactory {

	/**
	 * Lazily created shared instance, guarded by sLock in getInstance.
	 */
	private static LauncherItemFactory sInstance = null;
	private static Object sLock = new Object();

	private final IconCache iconCache;

	private LauncherItemFactory(Context context) {
		iconCache = IconCache.getInstance(context);
	}

	/**
	 * Only the first call's context reaches the constructor; later calls return the same instance
	 * whatever context they pass.
	 */
	public static LauncherItemFactory getInstance(Context context) {
		synchronized (sLock) {
			if (sInstance == null) {
				sInstance = new LauncherItemFactory(context);
			}
		}
		return sInstance;
	}

	/**
	 * Builds an app item for a resolved activity. The component comes from activityInfo, and the
	 * launch intent gets the NEW_TASK and RESET_TASK_IF_NEEDED flags. profileSerial and sortOrder
	 * come from LauncherUtils, and isSystemApp comes from the application flags. Returns null only
	 * if createItemForComponent does.
	 */
	public AppShortcutItem createItemFromResolveInfo(
            PackageManager manager, ResolveInfo info, Context context, boolean loadIcon) {
		ComponentName componentName = new ComponentName(
	            info.activityInfo.packageName, info.activityInfo.name);
	    AppShortcutItem item = createItemForComponent(
	            manager, componentName, info, context, loadIcon);
	    if (item != null) {
	        item.setLauncherIntent(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
	            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        item.profileSerial = LauncherUtils.getApkLastModified(info);
	        // A set FLAG_SYSTEM bit in the owning application's flags marks the item as a system
	        // app.
	        item.isSystemApp = (info.activityInfo.applicationInfo.flags
	            & ApplicationInfo.FLAG_SYSTEM) != 0;
			item.sortOrder = LauncherUtils.isExternalResolve(info);
	    }
	    return item;
	}

	private AppShortcutItem createItemForComponent(
            PackageManager manager, ComponentName componentName, ResolveInfo info,
            Context context, boolean loadIcon) {
		AppShortcutItem item = new AppShortcutItem();
    	if (componentName == null) {
    		item = null;
    	} else {
    		// application item
    		item.itemType = 0;
    		fillTitleAndIcon(item, componentName, info, loadIcon);
    	}
        return item;
	}

	/**
	 * With loadIcon false, the title becomes an empty string and the default icon is used without
	 * consulting info. With loadIcon true, the label comes from IconCache. When info is null or
	 * the label is null, the title falls back to the fully qualified class name.
	 */
	public void fillTitleAndIcon(AppShortcutItem item, ComponentName componentName,
            ResolveInfo info, boolean loadIcon) {
        Bitmap iconBitmap = null;
        IconHolder iconHolder = null;
        if (loadIcon) {
            if (info != null) {
                item.title = iconCache.getLabelForComponent(componentName, info);
            }
            if (item.title == null) {
                item.title = componentName.getClassName();
            }
            if (info != null) {
                iconHolder = iconCache.getIconForComponent(componentName, info);
            }
        } else {
            item.title = "";
        }
        // A holder from IconCache is marked not loaded, while the substituted default bitmap is
        // marked loaded.
        if (iconHolder != null) {
            item.iconHolder = iconHolder;
            item.iconLoaded = false;
        } else {
            iconBitmap = iconCache.getDefaultIcon();
            item.iconLoaded = true;
            item.iconHolder = new IconHolder(iconBitmap);
        }
    }

	/**
	 * Builds an app item from a stored intent and returns null when the intent or its component is
	 * null. The title comes from column titleIndex and the icon from loadIconForIntent.
	 */
	public AppShortcutItem createItemFromIntentCursor(Intent intent,
            ResolveInfo info,Context context, Cursor c, int titleIndex, boolean loadIcon) {
        AppShortcutItem item = new AppShortcutItem();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        item.intent = intent;
        // application item
        item.itemType = 0;
        boolean ok = readTitleFromCursor(item, intent, info, context, c, titleIndex, loadIcon);
        if (!ok) {
            return null;
        }
        ok = loadIconForIntent(item, intent, info, context, loadIcon);
        if (!ok) {
            return null;
        }
        return item;
    }

	/**
	 * Builds a shortcut item (itemType 1) from a full cursor row using caller-supplied column
	 * indices, which correspond to ItemColumnIndices fields. iconType is read first because
	 * loadIconFromCursor switches on it. Returns null when loadIconFromCursor rejects an unmatched
	 * custom shortcut action.
	 */
	public AppShortcutItem createItemFromCursor(Cursor c, Intent intent, Context context, final int indexIconType,
            final int indexIconPackage, final int indexIconResource, final int indexIcon,
            final int indexTitlePackage, final int indexTitleResource, final int indexTitle){

        AppShortcutItem info = new AppShortcutItem();
        info.intent = intent;
        // shortcut item
        info.itemType = 1;
        info.iconType = c.getInt(indexIconType);
        boolean ok = loadTitleFromCursor(info, c, intent, context,
                indexTitlePackage, indexTitleResource, indexTitle);
        if (!ok) {
            return null;
        }
        ok = loadIconFromCursor(info, c, intent, context,
                indexIconPackage, indexIconResource, indexIcon);
        if (!ok) {
            return null;
        }
        return info;
    }

	/**
	 * Uses the stored title column first. Only when it is null and loadIcon is true does it ask
	 * IconCache for the intent's label, then fall back to the component class name. With loadIcon
	 * false a null stored title stays null. The caller has already checked that getComponent is
	 * non-null. Always returns true.
	 */
	private static boolean readTitleFromCursor(AppShortcutItem item, Intent intent, ResolveInfo info,
			Context context, Cursor c, int titleIndex, boolean loadIcon) {
		item.title = c.getString(titleIndex);
		if (loadIcon) {
			if (item.title == null && info != null) {
				item.title = IconCache.getInstance(context).getLabelForIntent(intent, info);
			}
			if (item.title == null) {
				item.title = intent.getComponent().getClassName();
			}
		}
		return true;
	}

	/**
	 * With loadIcon false, the loading-icon bitmap is used at once. Otherwise, when info is
	 * non-null, it tries the cached component icon, then an IconCacheManager bitmap, then the
	 * activity icon from IconCache. With null info every lookup is skipped and the default icon is
	 * used. Always returns true.
	 */
	public static boolean loadIconForIntent(AppShortcutItem item, Intent intent, ResolveInfo info,
			Context context, boolean loadIcon) {
        IconHolder icon = null;
        Bitmap bitmap = null;
        if (!loadIcon) {
            bitmap = IconCache.getInstance(context).getLoadingIconBitmap();
            item.iconLoaded = true;
            item.iconHolder = new IconHolder(bitmap);
            return true;
        }
        if (info != null) {
            icon = IconCache.getInstance(context).getCachedIconForComponent(intent.getComponent());
            if (icon == null) {
				bitmap = IconCacheManager.getInstance(context).getIconBitmap(context, intent.getComponent());
				if (bitmap != null){
					icon = new IconHolder(bitmap);
					// Storing the bitmap lets the next call for the same component hit
					// getCachedIconForComponent instead of reloading.
					IconCache.getInstance(context).putIcon(intent.getComponent(), icon);
				}
            }
        }
        if (icon == null) {
            if (info != null) {
                // load icon of the activity
            	icon = IconCache.getInstance(context).getIconForIntentInfo(intent, info);
            }
        }
        if (icon != null) {
        	item.iconHolder = icon;
        	item.iconLoaded = false;
        } else {
        	bitmap = IconCache.getInstance(context).getDefaultIcon();
        	item.iconLoaded = true;
        	item.iconHolder = new IconHolder(bitmap);
        }
        return true;
    }

	 /**
	  * Resolves a shortcut title in priority order: a named string resource from titlePackage, or
	  * from this app's resources when the package is empty, then the stored title column. For the
	  * custom shortcut action with the app store type, this app's
	  * custom_shortcut_action_app_suggest string overrides either when it exists. A null result
	  * becomes an empty string, so title is never null afterwards. Always returns true.
	  */
	 private static boolean loadTitleFromCursor(AppShortcutItem info, Cursor c,
            Intent intent, Context context, final int indexTitlePackage, final int indexTitleResource,
            final int indexTitle) {
        PackageManager pm = context.getPackageManager();
        info.title = null;

        // the resource
		String titleResource = c.getString(indexTitleResource);
		if (!TextUtils.isEmpty(titleResource)) {
			// getIdentifier returns 0 for an unknown name and getString(0) throws; the catch also
			// covers an unknown package. Each of these leaves title null, so the stored column is
			// used.
			try {
				String titlePackage = c.getString(indexTitlePackage);
				Resources resources;
				if (TextUtils.isEmpty(titlePackage)) {
					resources = context.getResources();
				} else {
					resources = pm.getResourcesForApplication(titlePackage);
				}
				
				if(resources != null) {
					int id = resources.getIdentifier(titleResource, null, null);
					info.title = resources.getString(id);
				}
			} catch (Exception e) {
			}
		}
        if (info.title == null) {
            info.title = c.getString(indexTitle);
        }
        
        // custom shortcut title for the app store shortcut
		if (intent != null && "com.norbelor.launcher.custom_shortcut_action".equals(intent.getAction())) {
			String type = intent.getType();
			if ("custom_shortcut_action_app_store".equals(type)) {
				// getIdentifier returns 0 when this package has no such string, and then the
				// earlier title is kept.
				int suggestId = context.getResources().getIdentifier("custom_shortcut_action_app_suggest", "string", context.getPackageName());
				if (suggestId != 0) {
					info.title = context.getResources().getString(suggestId);
				}
			}
		}
		if (info.title == null) {
			info.title = "";
		}

        return true;
    }

	/**
	 * Chooses the shortcut icon by iconType: 0 loads a named resource, 1 decodes the stored blob,
	 * and any other value uses the default icon. Returns false, dropping the item, only for custom
	 * shortcut actions that match neither a recommended app nor a known shortcut type. For type 0
	 * this applies only when the icon package is the theme package. On success it wraps the bitmap
	 * in a new IconHolder and calls isInstalledFor.
	 */
	private static boolean loadIconFromCursor(AppShortcutItem info, Cursor c,
            Intent intent, Context context, final int indexIconPackage, final int indexIconResource,
            final int indexIcon) {
        Bitmap icon = null;

        PackageManager pm = context.getPackageManager();
        switch (info.iconType) {
            // resource icon
            case 0: {
            	String iconPackage = c.getString(indexIconPackage);
				String iconResource = c.getString(indexIconResource);
				Intent.ShortcutIconResource iconResourceObj = new Intent.ShortcutIconResource();
				iconResourceObj.packageName = iconPackage;
				iconResourceObj.resourceName = iconResource;
				// The raw package and resource names are kept on the item even when loading falls
				// back to the blob or default icon.
				info.iconResource = iconResourceObj;

				// Extra handling applies only when the icon package is the theme package constant
				// and the intent carries the custom shortcut action.
				boolean needExtarLogic = "launcher.samsung.galaxy.s7.edge.s8.theme".equals(iconPackage) &&
						intent != null && "com.norbelor.launcher.custom_shortcut_action".equals(intent.getAction());
				boolean needIconBg = false;
				
				AdItem recommendAppEntry = null;

				if (needExtarLogic) {
					recommendAppEntry = RecommendedApps.getAppByIntent(context,
							intent);
					if (recommendAppEntry != null) {
						// The recommended entry's isNeedIconBg value becomes the background flag
						// later passed to createIconBitmap.
						needIconBg = recommendAppEntry.isNeedIconBg();
					} else {
						if (!ShortcutActions.isShortcutAction(intent.getType())) {
							return false;// Neither a recommended app nor a known shortcut, ignore it.
						}
					}
				}

				// the resource
				if ("launcher.samsung.galaxy.s7.edge.s8.theme".equals(iconPackage)) {
					try {
						// keep only the resource name after the last slash
						int lastIndex = iconResource.lastIndexOf("/");
						// lastIndexOf returns -1 when there is no slash, leaving the name
						// unchanged. A null name throws here, and the catch moves on to the
						// package resource lookup.
						if (lastIndex >= 0) {
							iconResource = iconResource
									.substring(lastIndex + 1);
						}

						Drawable iconDrawable = null;
						if (!Theme.isDefaultTheme(context)) {
							iconDrawable = ThemeResources
									.loadThemeDrawable(context, iconResource, true);
							if(iconDrawable == null){
								String name = null;
								// Second themed attempt uses a name built from the recommended
								// app's package, e.g. com.example.app gives app_com_example_app.
								if (recommendAppEntry != null) {
									name = "app_"
											+ recommendAppEntry.getPackageName()
													.replace('.', '_');

									iconDrawable = ThemeResources
											.loadThemeDrawable(context, name, true);
								}
								if (iconDrawable == null) {
									// When neither themed drawable exists, the fallback drawable
									// is rendered with a background.
									needIconBg = true;
								}
							}
						}

						if (iconDrawable == null) {
							iconDrawable = ThemeResources.loadDrawableByName(context, iconResource, true);
						}

						if (iconDrawable != null) {

							// The theme's background setting can add a background but cannot clear
							// one that is already required.
							needIconBg = needIconBg || Theme.isIconBackgroundEnabled(context);

							icon = IconSizeHelper.createIconBitmap(null, iconDrawable, context, needIconBg, false);
						}
					} catch (Exception e) {
					}
				}

				// Next source is the named resource in iconPackage's own resources. A background
				// is requested for any other package or when the extra handling applies. The last
				// flag is true only for packages other than the theme package.
				if (icon == null) {

					try {
						Resources resources = pm
								.getResourcesForApplication(iconPackage);
						if (resources != null) {
							int id = resources.getIdentifier(iconResource, null,
									null);
							icon = IconSizeHelper.createIconBitmap(null, resources.getDrawable(id), context,
								!"launcher.samsung.galaxy.s7.edge.s8.theme".equals(iconPackage) || needExtarLogic, !"launcher.samsung.galaxy.s7.edge.s8.theme".equals(iconPackage));
						}
					} catch (Exception e) {
					}
				}

				if (icon == null) {// Alternative icon if we can't get the
									// resource.
					// the db
					icon = decodeBlobIcon(context, c, indexIcon);
				}

				if (icon == null) {// Last default icon
					icon = IconCache.getInstance(context).getDefaultIcon();
					info.iconLoaded = true;
				}
				break;
            }
            // bitmap icon
            case 1: {
                // Blob icons fall back to the default icon when the column is null or does not
                // decode.
                icon = decodeBlobIcon(context, c, indexIcon);
                if (icon == null) {
                    icon = IconCache.getInstance(context).getDefaultIcon();
                    info.iconLoaded = true;
                } else {
                    boolean needAppLogic = intent != null
                            && "com.norbelor.launcher.custom_shortcut_action".equals(intent.getAction());
                    // Blob icons get a background by default; only a matching recommended app can
                    // turn it off.
                    boolean needIconBg = true;
                    if (needAppLogic) {
                        AdItem recommendAppEntry = RecommendedApps
                                .getAppByIntent(context, intent);
                        if (recommendAppEntry != null) {
                            needIconBg = recommendAppEntry.isNeedIconBg();
                        } else {
                            if (!ShortcutActions.isShortcutAction(intent
                                    .getType())) {
                                return false;// Neither a recommended app nor a known shortcut, ignore it.
                            }
                        }
                    }

                    // The decoded bitmap is passed back through IconSizeHelper.createIconBitmap
                    // rather than used as stored.
                    icon = IconSizeHelper.createIconBitmap(null, new IconHolder(icon), context,
                            needIconBg, true);
                }
                break;
            }
            // Unknown iconType values are not rejected; they get the default icon.
            default:
                icon = IconCache.getInstance(context).getDefaultIcon();
            	info.iconLoaded = true;
            	break;
        }
        
        info.iconHolder = new IconHolder(icon);
        info.isInstalledFor(context);
        return true;
    }

    /**
     * Returns null for a null column or for bytes that do not decode. decodeByteArray returns null
     * on bad data, and any Throwable, including out-of-memory, is swallowed.
     */
    private static Bitmap decodeBlobIcon(Context context, Cursor c, final int indexIcon) {
        Bitmap icon = null;
        if (!c.isNull(indexIcon)) {
            byte[] data = c.getBlob(indexIcon);
            try {

                icon = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Throwable e) {
            }
        }
        return icon;
    }
}
