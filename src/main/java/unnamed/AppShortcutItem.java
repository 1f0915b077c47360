/*
 * Represents an app or shortcut entry on the workspace or in a folder. The Context constructor
 * resolves its intent through PackageManager and takes the icon, label, sort status and system
 * flag from the first matching activity. Icons live in an IconHolder and are refreshed lazily.
 * getIcon does it synchronously: it falls back from a placeholder or unusable bitmap to the
 * per-component icon cache and then to IconCache. loadIconAsync shows the loading icon until the
 * AppIconLoader delivers. itemType 0 marks an app and 1 a shortcut; isWidget, getIconResource,
 * fillContentValues and the delete label and mode all branch on it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppShortcutItem extends WorkspaceItem2 implements Deletable, LaunchableItem, IconSource, FolderChildItem {
    public Intent intent;
    public int iconType;
    /**
     * Holds LauncherUtils.isExternalResolve for the resolved activity; getStatus returns it.
     */
    public int sortOrder;
    public boolean isSystemApp = false;
    public IconHolder iconHolder;
    /**
     * Set from LauncherUtils.getApkLastModified for the resolved activity and returned by
     * getItemId2.
     */
    public long profileSerial;
    /**
     * Returned by getSortOrder in place of sortOrder.
     */
    public int rank;
    public boolean isPinned = false;
    public String title;
    /**
     * Written as the icon blob only for shortcuts whose iconType is 1.
     */
    public Bitmap customIcon;
    public boolean isLocked;
    /**
     * True when the current bitmap is IconCache's default icon; fillContentValues then skips
     * storing the held bitmap.
     */
    public boolean iconLoaded;
    /**
     * Backs isShortcut and setPinned; the separate isPinned field is not touched by them.
     */
    public boolean selected;
    public Intent.ShortcutIconResource iconResource;
    public Intent.ShortcutIconResource titleResource;

    /**
     * Shortcut form (itemType 1), so the delete actions offer delete rather than uninstall or
     * hide.
     */
    public AppShortcutItem() {
        itemType = 1;
        isLocked = false;
    }

    /**
     * App form (itemType 0). Only the first activity PackageManager resolves is bound; with no
     * match the item keeps just the intent and default fields.
     */
    public AppShortcutItem(Context context, Intent intent, IconCache iconCache) {
        itemType = 0;
        this.intent = intent;

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
        if (apps.size() > 0) {
            bindResolveInfo(context, apps.get(0), iconCache);
        }
    }

    private void bindResolveInfo(Context context, ResolveInfo info, IconCache iconCache) {
        // Overwrites any container value set before binding.
        container = -100L;
        profileSerial = LauncherUtils.getApkLastModified(info);
        // Icon and label are taken from IconCache only when an intent is present.
        if (intent != null) {
            iconCache.applyIconAndLabel(this, info);
        }

        sortOrder = LauncherUtils.isExternalResolve(info);
        // The system flag is set for the package whose R class this file imports as well as for
        // any FLAG_SYSTEM app; getDeleteLabel and getDeleteMode then offer hide instead of
        // uninstall.
        isSystemApp = "launcher.samsung.galaxy.s7.edge.s8.theme".equals(info.activityInfo.applicationInfo.packageName) ||
                (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Returns the IconHolder from getIcon as is, so the holder itself serves as the Drawable.
     */
    @Override
    public Drawable getIconDrawable(IconCache iconCache) {
        return getIcon(iconCache);
    }

    @Override
    public IconHolder getIcon(IconCache iconCache) {
        // A held icon that is still the loading placeholder or is unusable is replaced by the
        // per-component cached bitmap. That bitmap is also put into IconCache under this
        // component. If none is usable, the holder is cleared so the fallback below runs.
        if (iconHolder != null) {
            Bitmap bitmap = iconHolder.getBitmap();
            if (bitmap == iconCache.getLoadingIcon() || !BitmapUtils.isBitmapUsable(bitmap)) {
                bitmap = loadCustomIcon();
                iconHolder = null;
                if (bitmap != null) {
                    iconHolder = new IconHolder(bitmap);
                    iconCache.putIcon(getComponentName(), iconHolder);
                }
            }
        }

        // With no holder, falls back to IconCache's icon for the intent; iconLoaded records
        // whether that is the default icon, and a missing holder passes a null bitmap to the
        // check.
        if (iconHolder == null) {
            iconHolder = iconCache.getIconForIntent(intent);
            Bitmap icon = iconHolder != null ? iconHolder.getBitmap() : null;
            iconLoaded = iconCache.isDefaultIcon(icon);
        }

        return iconHolder;
    }

    /**
     * Uses the same test as getIcon: false only when a holder with a usable, non-placeholder
     * bitmap exists. It is true when there is no holder or its bitmap is the placeholder or
     * unusable.
     */
    public boolean canReuseIcon(IconCache iconCache) {
        if (iconHolder != null) {
            Bitmap bitmap = iconHolder.getBitmap();
            if (bitmap != iconCache.getLoadingIcon() && BitmapUtils.isBitmapUsable(bitmap)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once with the current holder, or a new one wrapping the loading icon, so the
     * caller has something to show. When the request is delivered, iconHolder is replaced by the
     * request's icon, iconLoaded is recomputed and the result goes to iconReceiver.
     */
    public IconHolder loadIconAsync(final IconCache iconCache, AppIconLoader appIconLoader, final IconReceiver iconReceiver) {
        if (iconHolder == null) {
            iconHolder = new IconHolder(iconCache.getLoadingIcon());
        }

        appIconLoader.requestIcon(new AppIconRequest() {
            public void deliver() {
                iconHolder = icon;
                iconLoaded = iconCache.isDefaultIcon(iconHolder == null ? null : iconHolder.getBitmap());
                iconReceiver.setIcon(iconHolder);
            }

            public ComponentName getComponentName() {
                return AppShortcutItem.this.getComponentName();
            }

            public Intent getIntent() {
                return intent;
            }
        });

        return iconHolder;
    }

    /**
     * Reads the app-wide icon cache manager for this component and returns null rather than an
     * unusable bitmap; getIcon relies on that to decide whether to cache.
     */
    private Bitmap loadCustomIcon() {
        Bitmap bitmap = IconCacheManager.getCacheFor(App.getInstance()).getCachedBitmap(App.getInstance(), getComponentName());
        if (!BitmapUtils.isBitmapUsable(bitmap)) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Only intents with the custom shortcut action qualify. The intent type picks a component
     * through ShortcutActions, and if that activity has an icon a bitmap is built (with shadow
     * when a theme is active). As a side effect, that bitmap replaces iconHolder. Any other
     * intent, or a missing component or icon, gives false.
     */
    public boolean isInstalledFor(Context context) {
        if (intent != null && "com.norbelor.launcher.custom_shortcut_action".equals(intent.getAction())) {
            ComponentName component = ShortcutActions.getComponentForAction(intent.getType());
            if (component != null) {
                Drawable icon = ExternalLinks.getActivityIcon(context, component.getPackageName(), component.getClassName());
                if (icon != null) {
                    boolean applyShadow = Theme.isThemed(context);
                    Bitmap bitmap = IconSizeHelper.createIconBitmap(null, icon, context, applyShadow, false);
                    iconHolder = new IconHolder(bitmap);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void setIcon(IconHolder iconHolder) {
        this.iconHolder = iconHolder;
    }

    /**
     * Never null: a missing title reads as an empty string, which getLabel and toString inherit.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String title) {
        setTitle(title);
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Returns rank rather than the sortOrder field; getStatus returns sortOrder instead.
     */
    public long getSortOrder() {
        return rank;
    }

    /**
     * The smart folder category, held as the sequence id; -1 for none.
     */
    public int getCategory() {
        return getCount();
    }

    /**
     * A shortcut (itemType 1) rather than an app: the model keeps shortcuts apart from the apps.
     */
    public boolean isCustom() {
        return isWidget();
    }

    @Override
    public CharSequence getLabel() {
        return getTitle();
    }

    public long getItemId2() {
        return profileSerial;
    }

    @Override
    public long getLastUsedTime() {
        return lastUsedTime;
    }

    @Override
    public int getUseCount() {
        return useCount;
    }

    public int getStatus() {
        return sortOrder;
    }

    public boolean isEnabled() {
        return isSystemApp;
    }

    /**
     * Replaces the intent with a MAIN/LAUNCHER intent for the component with the given flags, and
     * turns the item into an app (itemType 0).
     */
    public void setLauncherIntent(ComponentName componentName, int i) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(i);
        this.intent = intent;
        this.itemType = 0;
    }

    public void fillContentValues(ContentValues contentValues) {
        Intent intent = null;
        super.fillContentValues(contentValues);
        contentValues.put("title", title);

        // Copies the intent before clearing the source bounds, so the live intent keeps its bounds
        // while the stored URI does not carry them.
        if (this.intent != null) {
            intent = new Intent(this.intent);
            intent.setSourceBounds(null);
        }

        String uri = intent != null ? intent.toUri(0) : null;
        contentValues.put("intent", uri);

        contentValues.put("iconType", iconType);
        // The icon blob is written only for shortcuts. With iconType 1, customIcon is stored when
        // present. Other icon types store the held bitmap unless it is the default icon or the
        // icon resource is from the package whose R class this file imports. A null bitmap writes
        // a null icon column.
        if (itemType == 1) {
            if (iconType == 1) {
                if (customIcon != null) {
                    putBitmap(contentValues, "icon", customIcon);
                }
            } else if (!iconLoaded && (iconResource == null || !"launcher.samsung.galaxy.s7.edge.s8.theme".equals(iconResource.packageName))) {
                putBitmap(contentValues, "icon", iconHolder != null ? iconHolder.getBitmap() : null);
            }
        }

        // Resource name pairs are stored whenever present, for apps as well as shortcuts.
        if (titleResource != null) {
            contentValues.put("titlePackage", titleResource.packageName);
            contentValues.put("titleResource", titleResource.resourceName);
        }

        if (iconResource != null) {
            contentValues.put("iconPackage", iconResource.packageName);
            contentValues.put("iconResource", iconResource.resourceName);
        }
    }

    public String toString() {
        return "HomeDesktopItemInfo(title=" + getTitle() + ", itemType=" + itemType + ")";
    }

    @Override
    public void reset() {
        super.reset();
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isShortcut() {
        return selected;
    }

    public void setPinned(boolean z) {
        selected = z;
    }

    /**
     * Locked items, the same instance and a shortcut (itemType 1) on either side never match. With
     * a component, items match when the other intent has an equal component. Without one, this
     * matches any item lacking an intent or component, so two component-less apps count as the
     * same.
     */
    public boolean isSameItem(WorkspaceItem wi) {
        if (isLocked || this == wi || isWidget() || wi.isWidget()) {
            return false;
        }

        ComponentName componentName = intent != null ? intent.getComponent() : null;
        if (componentName != null) {
            Intent wiIntent = wi.getIntent();
            return wiIntent != null && componentName.equals(wiIntent.getComponent());
        }

        Intent wiIntent = wi.getIntent();
        return wiIntent == null || wiIntent.getComponent() == null;
    }

    public long getItemId() {
        return id;
    }

    public boolean isWidget() {
        return itemType == 1;
    }

    /**
     * Only shortcuts expose their icon resource; apps return null.
     */
    public Intent.ShortcutIconResource getIconResource() {
        return itemType == 1 ? iconResource : null;
    }

    public GridPosition getGridPosition() {
        return this;
    }

    /**
     * Null when there is no intent or it has no explicit component; used as the key for the icon
     * caches.
     */
    public final ComponentName getComponentName() {
        return intent != null ? intent.getComponent() : null;
    }

    public boolean canDelete(Context context) {
        return true;
    }

    /**
     * Shortcuts get delete, non-system apps uninstall and system apps hide; getDeleteMode returns
     * -3, 0 and -2 for the same three cases.
     */
    public String getDeleteLabel(Context context) {
        return isWidget() ? context.getString(R.string.global_delete) : (!isSystemApp ? context.getString(R.string.global_uninstall) : context.getString(R.string.global_hide));
    }

    public int getDeleteMode(Context context) {
        return isWidget() ? -3 : (!isSystemApp ? 0 : -2);
    }

    @Override
    public boolean hasDeleteConfirm(Context context) {
        return false;
    }

    /**
     * Shallow copy: the holder, intent and resource objects are shared with the source. Position
     * fields, id, rank, customIcon, isLocked, selected, isPinned and usage counters are not
     * copied.
     */
    public void copyFrom(AppShortcutItem wi) {
        sequenceId = wi.sequenceId;
        itemType = wi.itemType;
        iconHolder = wi.iconHolder;
        title = wi.title;
        iconResource = wi.iconResource;
        iconType = wi.iconType;
        intent = wi.intent;
        sortOrder = wi.sortOrder;
        isSystemApp = wi.isSystemApp;
        profileSerial = wi.profileSerial;
        titleResource = wi.titleResource;
        iconLoaded = wi.iconLoaded;
    }

    /**
     * True for apps, false for shortcuts.
     */
    public boolean isNotPinned() {
        return !isWidget();
    }
}
