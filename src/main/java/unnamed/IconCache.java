package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class IconCache {
    private static IconCache sInstance = null;
    private static Object sLock = new Object();

    private final Context context;
    private final PackageManager packageManager;
    private final ScreenMap<ComponentName, CacheEntry2> entries;
    private final ArrayList<Bitmap> recycleBitmaps;

    private Bitmap defaultIcon;
    private Bitmap folderIcon;
    private Bitmap loadingIcon;
    private Drawable iconBackground;
    private Drawable iconMask;
    private Drawable iconForeground;
    private boolean iconsLoaded;
    private Drawable folderAddMoreIcon;
    private Drawable folderGameBoostIcon;
    private Paint paint;
    private Paint alphaPaint;

    private Set<String> skippedComponents;
    private MapLoader mapLoader;

    /**
     * Keeps the application context, so the singleton does not hold the caller's Activity alive.
     */
    public static IconCache getInstance(final Context c) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new IconCache(c.getApplicationContext());
            }
            return sInstance;
        }
    }

    private IconCache(final Context context) {
        this.entries = new ScreenMap<ComponentName, CacheEntry2>(50);
        this.recycleBitmaps = new ArrayList<Bitmap>();
        this.skippedComponents = new HashSet<String>();
        this.mapLoader = null;
        this.context = context;
        this.packageManager = context.getPackageManager();
        skippedComponents.add("com.android.settings/com.android.settings.Settings$TetherSettingsActivity");
        skippedComponents.add("com.android.deskclock/com.android.deskclock.AlarmClock");
        skippedComponents.add("com.android.settings/com.android.settings.MiuiPasswordGuardActivity");
        skippedComponents.add("com.android.settings/com.android.settings.VirusScanActivity");
        skippedComponents.add("com.android.settings/com.android.settings.wifi.WifiApSettings");
        skippedComponents.add("com.android.settings/com.android.settings.wifi.WifiApInfoService");
        skippedComponents.add("com.android.settings/com.android.settings.TetherSettings");
        skippedComponents.add("com.android.settings/com.android.settings.profilemode.AudioProfileSettings");
        skippedComponents.add("com.android.settings/com.android.settings.Settings$WifiSettingsActivity");
        skippedComponents.add("com.android.settings/com.android.settings.wifi.MobileApSettings");
        skippedComponents.add("com.android.settings/com.android.settings.wifi.WifiSettings");
        skippedComponents.add("com.android.settings/com.android.settings.wifi.tethersettings");
        skippedComponents.add("com.android.settings/com.android.settings.Settings$ProfileSettingsActivity");
        skippedComponents.add("com.android.settings/com.android.settings.wfd.WifiDisplaySettingsActivity");
        skippedComponents.add("com.android.settings/com.android.settings.BackgroundApplicationsManager");
        skippedComponents.add("com.android.settings/com.android.settings.permission.PermManageActivity");
        skippedComponents.add("com.android.settings/com.miui.securitycenter.Main");
        skippedComponents.add("com.android.settings/com.android.settings.Settings$GLFingerPrintManagerActivity");
    }

    public void remove(final ComponentName component) {
        synchronized (this.entries) {
            this.entries.remove(component);
        }
    }

    /**
     * Errors are swallowed and null is returned. The field stays null, so each later call retries.
     */
    public Bitmap getLoadingIcon() {
        if (this.loadingIcon == null) {
            try {
                final Drawable loadingIcon = LocaleUtils.getDrawable(this.context, R.drawable.icon_in_loading);
                this.loadingIcon = IconSizeHelper.renderIcon(loadingIcon, this.context, false, false);
            } catch (Throwable t) {}
        }
        return this.loadingIcon;
    }

    public Bitmap getLoadingIconBitmap() {
        return this.getLoadingIcon();
    }

    /**
     * Bitmaps are only queued here and recycled later by releaseBitmaps, so anything still drawing
     * them keeps working until then. The queue can hold nulls for icons never created. Clearing
     * iconsLoaded makes the next background, mask or foreground getter reload from the current
     * theme.
     */
    public void reset() {
        synchronized (this.entries) {
            for (final CacheEntry2 cacheEntry2 : this.entries.values()) {
                if (cacheEntry2.icon != null) {
                    this.recycleBitmaps.add(cacheEntry2.icon.getBitmap());
                }
            }
            this.entries.clear();
            this.recycleBitmaps.add(this.defaultIcon);
            this.defaultIcon = null;
            this.recycleBitmaps.add(this.loadingIcon);
            this.loadingIcon = null;
            this.recycleBitmaps.add(this.folderIcon);
            this.folderIcon = null;
            this.folderAddMoreIcon = null;
            this.folderGameBoostIcon = null;
            SizeHolder.reset();
            IconThemeHelper.reset();
            this.iconsLoaded = false;
        }
    }

    /**
     * Recycles everything queued by reset. Call it only once nothing still draws those bitmaps.
     */
    public void releaseBitmaps() {
        synchronized (this.entries) {
            for (final Bitmap bitmap : this.recycleBitmaps) {
                BitmapUtils.recycleBitmap(bitmap);
            }
            this.recycleBitmaps.clear();
        }
    }

    public Drawable getIconBackground() {
        this.loadThemeIcons();
        return this.iconBackground;
    }

    public Drawable getIconMask() {
        this.loadThemeIcons();
        return this.iconMask;
    }

    public Drawable getIconForeground() {
        this.loadThemeIcons();
        return this.iconForeground;
    }

    /**
     * All three drawables are cleared first, so a theme change or a disabled mask cannot leave
     * stale ones. They stay null while the icon background store is enabled, original icons are
     * used, or the mask is disabled.
     */
    private void loadThemeIcons() {
        if (!this.iconsLoaded) {
            this.iconBackground = null;
            this.iconMask = null;
            this.iconForeground = null;
            final Context context = this.context;
            if (!IconBackgroundStore.isEnabled(context)) {
                if (!Theme.useOriginalIcons(context) && !Theme.isIconMaskDisabled(context)) {
                    if (Theme.hasBuiltInIcons(context)) {
                        this.iconBackground = ThemeResources.loadDrawableByName(context, "icon_bg", true);
                        this.iconForeground = ThemeResources.loadDrawableByName(context, "icon_fg", true);
                        this.iconMask = ThemeResources.loadDrawableByName(context, "icon_mask", true);
                    } else {
                        this.iconBackground = ThemeResources.loadThemeDrawable(context, "icon_bg", true);
                        this.iconForeground = ThemeResources.loadThemeDrawable(context, "icon_fg", true);
                        this.iconMask = ThemeResources.loadThemeDrawable(context, "icon_mask", true);
                    }
                }
            }
            this.iconsLoaded = true;
        }
    }

    /**
     * A default theme with a light wallpaper tone uses the bundled drawable unless the theme
     * ignores the tone. Any null result falls back to "folder_icon_bg". The bitmap is always made
     * under the name "icon_folder".
     */
    public Bitmap getFolderIcon() {
        if (this.folderIcon == null) {
            Drawable folderIconDrawable;
            if (!Theme.isDefaultTheme(this.context)) {
                folderIconDrawable = ThemeResources.loadThemeDrawable(this.context, "icon_folder", true);
            } else if (!Theme.ignoresWallpaperTone(this.context) && AppConfig4.tone == WallpaperTone.LIGHT) {
                folderIconDrawable = ThemeResources.loadDrawableById(this.context, R.drawable.m4, true);
            } else {
                folderIconDrawable = null;
            }

            final String name = "icon_folder";
            if (folderIconDrawable == null) {
                folderIconDrawable = ThemeResources.loadDrawableByName(this.context, "folder_icon_bg", true);
            }
            this.folderIcon = IconSizeHelper.createIconBitmap(null, name, folderIconDrawable, this.context, false, false);
        }
        return this.folderIcon;
    }

    public void clearFolderIcon() {
        this.folderIcon = null;
    }

    /**
     * A non-default theme may supply its own drawable; otherwise the built-in one of the same name
     * is used.
     */
    public Drawable getFolderAddMoreIcon() {
        if (this.folderAddMoreIcon == null) {
            Drawable folderAddMoreDrawable;
            if (!Theme.isDefaultTheme(this.context)) {
                folderAddMoreDrawable = ThemeResources.loadThemeDrawable(this.context, "folder_add_more", true);
            } else {
                folderAddMoreDrawable = null;
            }

            final String name = "folder_add_more";
            if (folderAddMoreDrawable == null) {
                folderAddMoreDrawable = ThemeResources.loadDrawableByName(this.context, "folder_add_more", true);
            }
            final Bitmap decorateIcon = IconSizeHelper.createIconBitmap(null, name, folderAddMoreDrawable, this.context, false, false);
            this.folderAddMoreIcon = new IconHolder(decorateIcon);
        }
        return this.folderAddMoreIcon;
    }
  
    /**
     * The same lookup order as the add-more icon, for "folder_game_boost".
     */
    public Drawable getFolderGameBoostIcon() {
        if (this.folderGameBoostIcon == null) {
            Drawable folderAddMoreDrawable;
            if (!Theme.isDefaultTheme(this.context)) {
                folderAddMoreDrawable = ThemeResources.loadThemeDrawable(this.context, "folder_game_boost", true);
            } else {
                folderAddMoreDrawable = null;
            }

            final String name = "folder_game_boost";
            if (folderAddMoreDrawable == null) {
                folderAddMoreDrawable = ThemeResources.loadDrawableByName(this.context, "folder_game_boost", true);
            }
            final Bitmap decorateIcon = IconSizeHelper.createIconBitmap(null, name, folderAddMoreDrawable, this.context, false, false);
            this.folderGameBoostIcon = new IconHolder(decorateIcon);
        }
        return this.folderGameBoostIcon;
    }
    
    public Paint getPaint() {
        if (this.paint == null) {
            this.paint = new Paint();
        }
        return this.paint;
    }

    public Paint getAlphaPaint() {
        // An alpha of 200 out of 255 is about 78% opacity.
        if (this.alphaPaint == null) {
            (this.alphaPaint = new Paint()).setAlpha(200);
        }
        return this.alphaPaint;
    }

    /**
     * entry.icon may be null when no icon source gave a drawable.
     */
    public void applyIconAndLabel(final AppShortcutItem appEntry, final ResolveInfo resolveInfo) {
        synchronized (this.entries) {
            final CacheEntry2 entry = this.getOrLoadEntry(appEntry.getIntent().getComponent(), resolveInfo, null, false);
            appEntry.setLabel(entry.label);
            appEntry.setIcon(entry.icon);
        }
    }

    /**
     * Only explicit intents that also resolve get a cached icon. Anything else, including a lookup
     * that throws, gets a new holder around the default icon, which may hold null if the default
     * icon failed.
     */
    public IconHolder getIconForIntent(final Intent intent) {
        synchronized (this.entries) {
            ResolveInfo resolveActivity;
            try {
                resolveActivity = this.packageManager.resolveActivity(intent, 0);
            } catch (Throwable t) {
                resolveActivity = null;
            }
            ComponentName component;
            try {
                component = intent.getComponent();
            } catch (Throwable t) {
                component = null;
            }
            if (resolveActivity != null && component != null) {
                return this.getOrLoadEntry(component, resolveActivity, null, false).icon;
            }
            return new IconHolder(this.getDefaultIcon());
        }
    }

    public IconHolder getIconForIntentInfo(final Intent intent, final ResolveInfo resolveInfo) {
        return this.getIconForComponentAction(intent.getComponent(), resolveInfo, intent.getStringExtra("extra_action_type"));
    }

    public IconHolder getIconForComponent(final ComponentName componentName, final ResolveInfo resolveInfo) {
        return this.getIconForComponentAction(componentName, resolveInfo, null);
    }

    /**
     * Returns null when either argument is null; nothing is cached then.
     */
    public IconHolder getIconForComponentAction(final ComponentName componentName, final ResolveInfo resolveInfo, final String actionType) {
        synchronized (this.entries) {
            if (resolveInfo != null && componentName != null) {
                return this.getOrLoadEntry(componentName, resolveInfo, actionType, false).icon;
            }
            return null;
        }
    }

    /**
     * On a miss the icon is built fresh on each call and is not stored in entries. Returns null
     * when the intent has no component or resolveInfo is null.
     */
    public IconHolder getCachedIconForIntent(final Intent intent, final ResolveInfo resolveInfo) {
        if (intent.getComponent() != null && resolveInfo != null) {
            synchronized (this.entries) {
                final CacheEntry2 cacheEntry2 = this.entries.get(intent.getComponent());
                if (cacheEntry2 != null && cacheEntry2.icon != null) {
                    return cacheEntry2.icon;
                }
                return this.createIcon(intent.getComponent(), resolveInfo, intent.getStringExtra("extra_action_type"));
            }
        }
        return null;
    }

    /**
     * An entry created here has a null label, so the next label request loads it without touching
     * this icon.
     */
    public void putIcon(final ComponentName componentName, final IconHolder icon) {
        synchronized (this.entries) {
            if (componentName != null && icon != null) {
                CacheEntry2 cacheEntry2 = this.entries.get(componentName);
                if (cacheEntry2 == null) {
                    cacheEntry2 = new CacheEntry2();
                    this.entries.put(componentName, cacheEntry2);
                }
                cacheEntry2.icon = icon;
            }
        }
    }

    public IconHolder getCachedIconForComponent(final ComponentName componentName) {
        synchronized (this.entries) {
            if (componentName == null) {
                return null;
            }
            final CacheEntry2 cacheEntry2 = this.entries.get(componentName);
            return (cacheEntry2 == null) ? null : cacheEntry2.icon;
        }
    }

    /**
     * labelOnly=true: a new entry gets its label but no icon.
     */
    public String getLabelForIntent(final Intent intent, final ResolveInfo resolveInfo) {
        return this.getLabelForComponentAction(intent.getComponent(), resolveInfo, intent.getStringExtra("extra_action_type"), true);
    }

    public String getLabelForIntentOnly(final Intent intent) {
        synchronized (this.entries) {
            ResolveInfo resolveActivity;
            try {
                resolveActivity = this.packageManager.resolveActivity(intent, 0);
            } catch (Throwable t) {
                resolveActivity = null;
            }
            ComponentName component;
            try {
                component = intent.getComponent();
            } catch (Throwable t) {
                component = null;
            }
            if (resolveActivity != null && component != null) {
                return this.getLabelForComponent(component, resolveActivity);
            }
            return null;
        }
    }

    /**
     * labelOnly=false: a new entry also builds its icon.
     */
    public String getLabelForIntentLoaded(final Intent intent, final ResolveInfo resolveInfo) {
        return this.getLabelForComponentAction(intent.getComponent(), resolveInfo, intent.getStringExtra("extra_action_type"), false);
    }

    public String getLabelForComponent(final ComponentName componentName, final ResolveInfo resolveInfo) {
        return this.getLabelForComponentAction(componentName, resolveInfo, null, false);
    }

    public String getLabelForComponentAction(final ComponentName componentName, final ResolveInfo resolveInfo, final String actionType, final boolean labelOnly) {
        synchronized (this.entries) {
            if (resolveInfo != null && componentName != null) {
                return this.getOrLoadEntry(componentName, resolveInfo, actionType, labelOnly).label;
            }
            return null;
        }
    }

    /**
     * Reference comparison, and it may create the default icon. After reset a new default bitmap
     * is made, so older references stop matching.
     */
    public boolean isDefaultIcon(final Bitmap bitmap) {
        return this.getDefaultIcon() == bitmap;
    }

    /**
     * On failure the error is logged and null is returned. The field stays null, so the next call
     * tries again.
     */
    public Bitmap getDefaultIcon() {
        if (this.defaultIcon == null) {
            try {
                this.defaultIcon = IconSizeHelper.createIconBitmap(null, this.packageManager.getDefaultActivityIcon(), this.context, false, true);
            } catch (Exception e) {
                Log.e("Launcher.Model.IconCache", "Failed to get the default icon.", e);
            }
        }
        return this.defaultIcon;
    }

    /**
     * Existing entries refresh at most one field per call: a missing label is loaded first and the
     * icon is left alone until a later call, which reloads it only when it is null or its bitmap
     * is unusable. labelOnly=true never builds an icon, so a new entry from a label request has a
     * null icon.
     */
    private CacheEntry2 getOrLoadEntry(final ComponentName componentName, final ResolveInfo resolveInfo, final String actionType, final boolean labelOnly) {
        CacheEntry2 cacheEntry2 = this.entries.get(componentName);
        if (cacheEntry2 == null) {
            cacheEntry2 = new CacheEntry2();
            this.entries.put(componentName, cacheEntry2);
            this.loadLabel(cacheEntry2, componentName, resolveInfo, actionType);
            if (!labelOnly) {
                this.loadIcon(cacheEntry2, componentName, resolveInfo, actionType);
            }
        } else if (cacheEntry2.label == null) {
            this.loadLabel(cacheEntry2, componentName, resolveInfo, actionType);
        } else if ((cacheEntry2.icon == null || !BitmapUtils.isBitmapUsable(cacheEntry2.icon.getBitmap())) && !labelOnly) {
            this.loadIcon(cacheEntry2, componentName, resolveInfo, actionType);
        }
        return cacheEntry2;
    }

    private void loadLabel(final CacheEntry2 cacheEntry2, final ComponentName componentName, final ResolveInfo resolveInfo, final String actionType) {
        cacheEntry2.label = this.getAppLabel(componentName, resolveInfo, actionType);
    }

    private void loadIcon(final CacheEntry2 cacheEntry2, final ComponentName componentName, final ResolveInfo resolveInfo, final String actionType) {
        cacheEntry2.icon = this.createIcon(componentName, resolveInfo, actionType);
    }

    public String getIconResourceName(final ComponentName componentName, final String actionType) {
        return this.resolveIconName(componentName.getPackageName(), componentName.getClassName(), actionType);
    }

    /**
     * Returns a theme resource name or null, where null means no themed icon and the app's own
     * icon is used. Action types map to fixed names first, and "browser" always gives null. A
     * "pkg/cls" mapping wins over a package mapping. Example: an unmapped package
     * "Com.Example.App" gives "app_com_example_app".
     */
    public String resolveIconName(final String pkg, final String cls, final String str) {
        String thePkg = pkg;
        if (str != null) {
            if ("contacts2".equals(str)) {
                return "app_com_android_contacts2";
            }
            if ("contacts".equals(str)) {
                return "app_com_android_contacts";
            }
            if ("mms".equals(str)) {
                return "app_com_android_mms";
            }
            if ("browser".equals(str)) {
                return null;
            }
            if ("email".equals(str)) {
                return "app_com_android_email";
            }
            if ("calendar".equals(str)) {
                return "app_com_android_calendar";
            }
            if ("camera".equals(str)) {
                return "app_com_android_camera";
            }
        }
        // This app's own two activities use fixed theme names before any mapping is consulted.
        if ("launcher.samsung.galaxy.s7.edge.s8.theme".equals(pkg) && AppListActivity.class.getName().equals(cls)) {
            return "icon_appstore";
        }
        if ("launcher.samsung.galaxy.s7.edge.s8.theme".equals(pkg) && ThemesStore.class.getName().equals(cls)) {
            return "icon_themes";
        }
        // This package is aliased to another before the skip and mapping lookups, so both share
        // one themed name.
        if ("com.tencent.qqlite".equals(thePkg)) {
            thePkg = "com.tencent.mobileqq";
        }
        // Listed components never get a themed icon, and the check uses the aliased package.
        if (this.skippedComponents.contains(thePkg + "/" + cls)) {
            return null;
        }
        Map<String, String> iconMappings = this.getIconMappings();
        String packageName;
        if (iconMappings.containsKey(thePkg + "/" + cls)) {
            packageName = iconMappings.get(thePkg + "/" + cls);
        } else {
            packageName = thePkg;
            if (iconMappings.containsKey(thePkg)) {
                packageName = iconMappings.get(thePkg);
            }
        }
        if ("com.android.settings".equals(packageName)) {
            return "icon_system_settings";
        }
        // For this package only the one activity class gets a themed name; its other activities
        // fall through to null.
        if ("com.google.android.apps.maps".equals(packageName) && !"com.google.android.maps.MapsActivity".equals(cls)) {
            packageName = null;
        }
        if (packageName != null) {
            final String lowerCase = packageName.toLowerCase();
            String replace = "app_" + lowerCase.replace(".", "_");
            // A name built for the browser package is dropped, the same as the "browser" action
            // type.
            if ("app_com_android_browser".equals(replace)) {
                replace = null;
            }
            return replace;
        }
        return null;
    }

    /**
     * The loader is made once; each call asks it to load again.
     */
    public Map<String, String> getIconMappings() {
        if (this.mapLoader == null) {
            this.mapLoader = new MapLoader();
        }
        return this.mapLoader.load(this.context);
    }

    /**
     * resolveInfo.activityInfo must not be null, because the fallback reads it outside the try.
     * When the resolver throws or returns null, the activity class name becomes the label before
     * it is trimmed.
     */
    private String getAppLabel(final ComponentName componentName, final ResolveInfo resolveInfo, final String actionType) {
        String resolveLabel = null;
        try {
            resolveLabel = StatusBarUtils.resolveLabel(this.context, this.packageManager, resolveInfo.activityInfo);
        } catch (Exception ex) {}
        if (resolveLabel == null) {
            resolveLabel = resolveInfo.activityInfo.name;
        }
        return StringUtils.trimWhitespace(resolveLabel);
    }

    /**
     * Sources are tried in order: the resolver, then the themed name from the current theme or the
     * built-in set, then the activity's own icon. Returns null only when all of them give nothing.
     */
    private IconHolder createIcon(final ComponentName componentName, final ResolveInfo resolveInfo, final String actionType) {
        final String resolveIconName = this.getIconResourceName(componentName, actionType);
        Drawable drawable = IconResolver.resolve(this.context, resolveInfo);
        boolean iconFromTheme = drawable != null;
        boolean qihooThemeIcon;
        if (drawable == null && resolveIconName != null) {
            qihooThemeIcon = this.isQihooThemeIcon(resolveIconName);
            if (!Theme.isDefaultTheme(this.context)) {
                drawable = ThemeResources.loadThemeDrawable(this.context, resolveIconName, true);
            } else if (Theme.hasBuiltInIcons(this.context)) {
                String s2;
                if (qihooThemeIcon) {
                    s2 = "icon_themes";
                } else {
                    s2 = resolveIconName;
                }
                drawable = ThemeResources.loadDrawableByName(this.context, s2, true);
            }
            if (drawable != null) {
                iconFromTheme = true;
            }
            // The settings icon gets a last try from built-in resources when a non-default theme
            // does not supply it.
            if (drawable == null && !Theme.isDefaultTheme(this.context) && "icon_system_settings".equals(resolveIconName)) {
                drawable = ThemeResources.loadDrawableByName(this.context, resolveIconName, true);
            }
        } else {
            qihooThemeIcon = false;
        }
        if (drawable == null) {
            drawable = StatusBarUtils.resolveIcon(this.context, this.packageManager, resolveInfo.activityInfo, Theme.useOriginalIcons(this.context));
        }
        if (drawable == null) {
            return null;
        }
        // Icons that did not come from a resolver or the theme get styled
        final boolean needsStyling = !iconFromTheme && (!qihooThemeIcon || !Theme.isDefaultTheme(this.context));
        // needsStyling is false for resolver or theme icons. It is also false for the two special
        // names when the default theme is active, even if the app's own icon was used. This app's
        // own components pass false as the last flag.
        return new IconHolder(IconSizeHelper.createIconBitmap(componentName, resolveIconName, drawable, this.context,
                needsStyling || Theme.isIconStylingForced(this.context),
                !"launcher.samsung.galaxy.s7.edge.s8.theme".equals(componentName.getPackageName())));
    }

    /**
     * The two names that get the built-in "icon_themes" drawable and stay unstyled under the
     * default theme.
     */
    private boolean isQihooThemeIcon(final String s) {
        return "app_net_qihoo_launcher_theme".equals(s) || "app_net_qihoo_launcher_theme_store".equals(s);
    }
}
