package com.norbelor.launcher.features.functional;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norbelor.launcher.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AppListAdapter;
import unnamed.LaunchableItem;

/**
 * App manager: lists the installed apps with their sizes; the apps picked in the list can be
 * uninstalled together.
 */
public class AppManagerActivity extends Activity {
	/** True while the app manager is in front. */
	public static boolean isActive = false;

	private ListView listView;
	private AppListAdapter adapter;
	private final List<LaunchableItem> selectedItems = new ArrayList<LaunchableItem>();
	private final Map<String, Long> sizeMap = new HashMap<String, Long>();
	private final Handler handler = new Handler();

	public static ViewGroup getListContainer(AppManagerActivity activity) {
		return activity.listView;
	}

	public static List<LaunchableItem> getSelectedItems(AppManagerActivity activity) {
		return activity.selectedItems;
	}

	public static Map<String, Long> getSizeMap(AppManagerActivity activity) {
		return activity.sizeMap;
	}

	/**
	 * Apps are sized by package.
	 */
	public static String getItemKey(AppManagerActivity activity, LaunchableItem item) {
		Intent intent = item.getIntent();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getPackageName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager_activity);
		listView = (ListView) findViewById(R.id.app_manager_list);
		findViewById(R.id.app_manager_uninstall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uninstallSelected();
			}
		});
		List<LaunchableItem> apps = new ArrayList<LaunchableItem>(App.getInstance().getController().getItems());
		adapter = new AppListAdapter(this, apps);
		listView.setAdapter(adapter);
		loadSizes(apps);
	}

	/**
	 * An app's size is that of its package file, read on a worker thread.
	 */
	private void loadSizes(final List<LaunchableItem> apps) {
		final PackageManager pm = getPackageManager();
		new Thread() {
			@Override
			public void run() {
				final Map<String, Long> sizes = new HashMap<String, Long>();
				for (LaunchableItem app : apps) {
					String pkg = getItemKey(AppManagerActivity.this, app);
					if (pkg == null || sizes.containsKey(pkg)) {
						continue;
					}
					try {
						ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
						sizes.put(pkg, new File(ai.sourceDir).length());
					} catch (Exception e) {
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						sizeMap.putAll(sizes);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	void uninstallSelected() {
		for (LaunchableItem app : selectedItems) {
			String pkg = getItemKey(this, app);
			if (pkg != null) {
				startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
			}
		}
		selectedItems.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}
}
