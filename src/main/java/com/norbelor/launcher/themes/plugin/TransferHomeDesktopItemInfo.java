/*
 * Copies the id, item type, container, screen, grid cell, span, launch intent, title, icon and
 * system flag of an AppShortcutItem into plain fields, along with a hide-database id given by the
 * caller. The getters read only these copies, and originObj is the one field that still points at
 * the live item.
 */
package com.norbelor.launcher.themes.plugin;

import android.content.Intent;
import android.graphics.Bitmap;

import com.norbelor.launcher.App;

import unnamed.IconHolder;
import unnamed.IconCache;
import unnamed.RetainOnClass;
import unnamed.AppShortcutItem;

/**
 * Snapshot of a AppShortcutItem taken at construction. Later changes to the shortcut are not copied
 * into these fields and can only be seen through originObj.
 */
@RetainOnClass
public class TransferHomeDesktopItemInfo {

    private long id;
    private int itemType;
    private long container;
    private int screen;

    private int cellX;
    private int cellY;
    private int spanX;
    private int spanY;

    private Intent intent;
    private String title;
    private Bitmap icon;
    
    private boolean system;
    private long hideDbId;
    /**
     * Declared as Object, so getOriginObj returns an untyped reference, while setOriginObj accepts
     * only an AppShortcutItem.
     */
    private Object originObj;

    /**
     * hideDbId is stored as given and is not read from info.
     */
    public TransferHomeDesktopItemInfo(long hideDbId, AppShortcutItem info) {
    	id = info.id;
    	itemType = info.itemType;
    	container = info.container;
    	screen = info.screen;

    	cellX = info.cellX;
    	cellY = info.cellY;
    	spanX = info.spanX;
    	spanY = info.spanY;

        intent = info.intent;
        title = info.getTitle();
        // The icon becomes a Bitmap once, here, through the IconCache for the App instance. When
        // the shortcut gives no IconHolder, the cache's default icon is stored instead.
        IconHolder drawable = info.getIcon(IconCache.getInstance(App.getInstance()));
        if(drawable != null){
            icon = drawable.getBitmap();
        }else{
            icon = IconCache.getInstance(App.getInstance()).getDefaultIcon();
        }

        system = info.isSystemApp;
        this.hideDbId = hideDbId;
        originObj = info;
    }

    public long getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public long getContainer() {
        return container;
    }

    public int getScreen() {
        return screen;
    }

    public int getCellX() {
        return cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public long getHideDbId() {
        return hideDbId;
    }

    public boolean isSystem() {
        return system;
    }

    /**
     * Changing system here leaves the source shortcut's isSystemApp untouched.
     */
    public void setSystem(boolean system) {
        this.system = system;
    }
    
    public void setOriginObj(AppShortcutItem obj) {
        originObj = obj;
    }
    
    public Object getOriginObj() {
        return originObj;
    }
}
