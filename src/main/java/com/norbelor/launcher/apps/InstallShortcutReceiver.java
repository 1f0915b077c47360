/*
 * Accepts shortcut-install broadcasts and turns each accepted one into a launcher item. onReceive
 * passes the app's idle task queue and launcher reference down. handleInstallRequest ignores
 * shortcuts aimed at the app's own package. installShortcut then either shows a rejection toast,
 * when the model matches the request or isBlockedIntent blocks it, or loads the item through
 * DbManager, adds it to the model and queues a bind.
 */
package com.norbelor.launcher.apps;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.launcher.App;
import com.norbelor.launcher.screens.Workspace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.DbManager;
import unnamed.IdleTaskQueue;
import unnamed.LauncherCallbacks;
import unnamed.LauncherModel;
import unnamed.LauncherUtils;
import unnamed.PreferenceHelper;
import unnamed.AppShortcutItem;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class InstallShortcutReceiver extends BroadcastReceiver {
	/**
	 * Looked up on the first implicit-intent check and reused for later calls on this instance.
	 */
	private PackageManager packageManager = null;
	@Override
	public void onReceive(Context context, Intent data) {
		if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction())) {
			App appContext = (App) context.getApplicationContext();
			WeakReference<LauncherCallbacks> launcherRef = appContext.getLauncherRef();
			// Captured now so the queued bind can check that the same launcher is still live; null
			// when no reference is registered.
			LauncherCallbacks launcher = launcherRef != null ? launcherRef.get() : null;
			try {
				handleInstallRequest(context, data, appContext.getSharedState(),
                        launcherRef, launcher);
			} catch (Exception e) {
				Log.e("Launcher.ShortcutReceiver", "Faile to handle the add shortcut request.", e);
			}
		}
	}
	
	private void handleInstallRequest(Context context, Intent data, IdleTaskQueue sharedState, 
			final WeakReference<LauncherCallbacks> launcherRef, 
			final LauncherCallbacks launcher) {
        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Requires a shortcut intent; intents without an explicit component pass, while components
        // in the app's own package are ignored.
        if(intent != null && (intent.getComponent() == null || !"launcher.samsung.galaxy.s7.edge.s8.theme".equals(intent.getComponent().getPackageName()))) {
        	installShortcut(context, data, sharedState, launcherRef, launcher);
        }
	}

	private boolean installShortcut(Context context, Intent data, IdleTaskQueue sharedState,
			final WeakReference<LauncherCallbacks> launcherRef, 
			final LauncherCallbacks launcher) {
        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Done before the match and block checks, so isBlockedIntent sees a non-null action.
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }

        final String name = StringUtils.trimWhitespace(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        String itemName = name != null ? name : "";

        boolean exist = false;
        //check whether the application exists
        LauncherModel launcherModel = (LauncherModel) App.getInstance().getController();
        // A match or a block only shows the first toast; nothing is added and false is returned.
        if (launcherModel.hasItemMatching(intent, itemName)
        		|| isBlockedIntent(launcherModel, context, intent, itemName)) {
            ToastUtils.showToastWithDuration(context, context.getString(R.string.yt, itemName), 0);
        } else if (intent.getComponent() == null || launcherModel.hasPackageItems(intent.getComponent().getPackageName())) {
            //load shortcut info
            final AppShortcutItem info = DbManager.loadShortcutInfo(context, data, true);
            final List list = new ArrayList<>();
            list.add(info);
            exist = true;
            ((LauncherModel) App.getInstance().getController()).addItem(info, false);
            if(launcherRef != null) {
	            sharedState.enqueue(new Runnable() {
					@Override
					public void run() {
						// Binds only if the weak reference still holds the launcher captured at
						// receive time and that launcher is non-null.
						if(launcher == launcherRef.get() && launcher != null) {
							launcher.bindFolders(list, Workspace.BIND_TARGET, false);
						}
					}
				});
            }
            ToastUtils.showToastWithDuration(context, context.getString(R.string.yu, itemName), 0);
        } 
		return exist;
	}

	/**
	 * Returns true for a null intent and false for one carrying a data URI. Otherwise it needs a
	 * component: the explicit one, or the single activity an implicit intent resolves to. No match
	 * blocks, while several matches or a non-empty action do not. Since installShortcut sets null
	 * actions to ACTION_VIEW, calls from there reach the single-match case only with an empty
	 * action.
	 */
	public boolean isBlockedIntent(LauncherModel launcherModel, Context context, Intent intent, String title) {
		boolean isBlocked = true;
		if(intent != null) {
			if(intent.getData() != null) {
				isBlocked = false;
			} else {
				ComponentName componentName = null;
				if(intent.getComponent() != null) {
					componentName = intent.getComponent();
				} else {
					// Implicit intents are checked against the model with a null title.
					title = null;
					if(packageManager == null) {
						packageManager = context.getPackageManager();
					}
					List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
					if(resolves == null || resolves.size() == 0) {
						return true;
					} else if(resolves.size() > 1) {
						return false;
					} else if(!TextUtils.isEmpty(intent.getAction())) {
						return false;
					} else {
						ResolveInfo resolve = resolves.get(0);
						componentName = new ComponentName(resolve.activityInfo.packageName, resolve.activityInfo.name);
					}
				}
				isBlocked = isBlockedComponent(launcherModel, context, componentName, title);
			}
		}
		return isBlocked;
	}
	
	private boolean isBlockedComponent(LauncherModel launcherModel, Context context, ComponentName componentName, String title) {
		PreferenceHelper.removeDefault(context, "pref_intercept_shortcuts");
		// theme and font packages, and packages in the home list, are always blocked
		if((!TextUtils.isEmpty(componentName.getPackageName())
				&& (componentName.getPackageName().startsWith("com.norbelor.launcher.theme.")
						|| componentName.getPackageName().startsWith("com.monotype.android.font.com.hola.launcher.font.")))
				|| LauncherUtils.getHomePackageNames(context).contains(componentName.getPackageName())){
			return true;
		}
		// Other packages are blocked only if the model reports an item for this component and
		// title.
		return launcherModel.hasItem(componentName, title);
	}
}
