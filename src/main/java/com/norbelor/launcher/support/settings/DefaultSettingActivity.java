package com.norbelor.launcher.support.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SettingEntry;

/**
 * Shows the default apps the launcher remembers (the app that opens news links); tapping a row
 * clears that default, so the chooser is offered again.
 */
public class DefaultSettingActivity extends Activity {

    private static final String PREFS = "default_setting";
    private static final String KEY_PACKAGE = "default_package";

    final List<SettingEntry> entries = new ArrayList<SettingEntry>();
    ListView listView;

    public static String getDefaultPackage(Context context) {
        return prefs(context).getString(KEY_PACKAGE, "");
    }

    public static void setDefaultPackage(Context context, String pkg) {
        prefs(context).edit().putString(KEY_PACKAGE, pkg).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDefaultPackage(DefaultSettingActivity.this, "");
                refresh();
            }
        });
        refresh();
    }

    void refresh() {
        entries.clear();
        String pkg = getDefaultPackage(this);
        List<String> titles = new ArrayList<String>();
        if (!TextUtils.isEmpty(pkg)) {
            String label = pkg;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(pkg, 0);
                label = String.valueOf(info.loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // the label stays the package name
            }
            entries.add(new SettingEntry(this, 0, label, pkg, pkg, 0, 0));
            titles.add(label);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
