package com.norbelor.launcher.support.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.LauncherPrefs;

/**
 * Battery settings: turns the charging screen (charge locker) on or off.
 */
public class BatterySettingsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_settings_activity);
		CheckBox chargeLocker = (CheckBox) findViewById(R.id.battery_settings_charge_locker);
		chargeLocker.setChecked(LauncherPrefs.isChargeLocker(this));
		chargeLocker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LauncherPrefs.setChargeLocker(BatterySettingsActivity.this, isChecked);
			}
		});
	}
}
