/*
 * Removes shortcuts on uninstall-shortcut broadcasts by deleting matching rows from the content
 * provider that AppHideListUris addresses. removeShortcut queries rows whose title equals the
 * trimmed name, parses each row's stored intent and deletes the rows whose intent equals the
 * requested one. It notifies observers and shows a toast only if something was deleted.
 */
package com.norbelor.launcher.apps;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.AppHideListUris;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class UninstallShortcutReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent data) {
		if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(data.getAction())) {
            removeShortcut(context, data);
        }
	}
	
	private static void removeShortcut(Context context, Intent data) {
        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = StringUtils.trimWhitespace(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // Defaults to true, which deletes every matching row; false stops after the first
        // deletion.
        boolean duplicate = data.getBooleanExtra("duplicate", true);
        
        // Both the shortcut intent and the name are required.
        if (intent == null || (name == null)) {
            return;
        }

        final ContentResolver cr = context.getContentResolver();
        
        final String[] projection = new String[] { 
        		"_id", 
        		"intent", 
        		"itemType" };
        final String selection = "title=?";

        Cursor c = cr.query(AppHideListUris.getAppHideListUri(context, true),
                    projection, selection, new String[] { name }, null);
        if (c == null) {
            return;
        }
        
        boolean changed = false;
        try {
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int idIndex = c.getColumnIndexOrThrow("_id");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            
            while (c.moveToNext()) {
                try {
                    final String intentUri = c.getString(intentIndex);
                    // A malformed stored URI throws and is swallowed by the per-row catch, so one
                    // bad row skips only itself.
                    final Intent i = Intent.parseUri(intentUri, 0);
                    // filterEquals compares action, data, type, package, component and categories,
                    // ignoring extras.
                    if (intent.filterEquals(i)) {
                        final long id = c.getLong(idIndex);
                        final int itemType = c.getInt(itemTypeIndex);
                        
                        // Rows with itemType 0 are never deleted here.
                        if (itemType == 0) {
                            continue;
                        }
                        Uri uri = AppHideListUris.getAppHideListItemUri(context, id, false);
                        cr.delete(uri, null, null);
                        changed = true;
                        if(!duplicate) {
                        	break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } finally {
        	// Closed even if a column lookup throws.
        	c.close();
        }

        if (changed) {
        	Uri uri = AppHideListUris.getAppHideListUri(context, true);
        	cr.notifyChange(uri, null);

            ToastUtils.showToastWithDuration(context, context.getString(R.string.yw, name), 0);
        }
    }
}
