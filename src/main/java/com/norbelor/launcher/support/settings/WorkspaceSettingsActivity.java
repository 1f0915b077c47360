package com.norbelor.launcher.support.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.norbelor.launcher.preference.ClickActionPreference;

import unnamed.BackupSettings;
import unnamed.DeviceFlags2;
import unnamed.SettingOptions;

/**
 * The home screen settings: the page transition effect, and the desktop backup and restore. A
 * transition change is saved and reported back as RESULT_OK, so the launcher reloads its workspace
 * settings.
 */
public class WorkspaceSettingsActivity extends PreferenceActivity {
    private ListPreference transition;
    private BackupSettings backupSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        transition = new ListPreference(this);
        transition.setKey("pref_home_screen_transformation_type_choice");
        transition.setPersistent(false);
        screen.addPreference(transition);
        for (String key : new String[]{"pref_screen_backup_start", "pref_screen_backup_restore"}) {
            ClickActionPreference backup = new ClickActionPreference(this);
            backup.setKey(key);
            backup.setPersistent(false);
            screen.addPreference(backup);
        }
        setPreferenceScreen(screen);
        backupSettings = new BackupSettings(this);
        int type = DeviceFlags2.getTransformationType(this);
        SettingOptions.bindPreference(this, transition, SettingOptions.findType(type, DeviceFlags2.defaultTransformationType()));
        transition.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                DeviceFlags2.setTransformationType(WorkspaceSettingsActivity.this, Integer.parseInt((String) newValue));
                SettingOptions.bindPreference(WorkspaceSettingsActivity.this, transition,
                        SettingOptions.findTypeByIdString((String) newValue));
                setResult(RESULT_OK);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        backupSettings.refresh();
    }
}
