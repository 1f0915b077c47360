package com.norbelor.launcher.support.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.DeviceFlags2;

/**
 * Headset settings: turns the app tip shown when a headset is plugged in on or off.
 */
public class HeadSetPlugSettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox enable = new CheckBox(this);
        enable.setText(R.string.headset_plug_settings_enable);
        enable.setChecked(DeviceFlags2.isHeadSetPlugEnable(this));
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeviceFlags2.setHeadSetPlugEnable(HeadSetPlugSettingsActivity.this, isChecked);
            }
        });
        setContentView(enable);
    }
}
