package com.norbelor.launcher.support.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.LauncherPrefs;
import unnamed.ToastUtils;

/**
 * Settings of the hidden apps: whether opening them asks for a password, and the four-digit
 * password itself. The password switch turns on only once a password is saved.
 */
public class HideAppsSettingsActivity extends Activity {
    CheckBox passEnable;
    EditText passInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hide_applications_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        passEnable = new CheckBox(this);
        passEnable.setText(R.string.hide_applications_desc);
        passEnable.setChecked(LauncherPrefs.isHideAppsPassEnable(this));
        passEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String pass = LauncherPrefs.getHideAppsPass(HideAppsSettingsActivity.this);
                if (isChecked && (pass == null || pass.length() != 4)) {
                    buttonView.setChecked(false);
                    return;
                }
                LauncherPrefs.setHideAppsPassEnable(isChecked);
                PreferenceManager.getDefaultSharedPreferences(HideAppsSettingsActivity.this).edit()
                        .putBoolean("settings_hideapps_pass_enable", isChecked).commit();
            }
        });
        root.addView(passEnable);
        passInput = new EditText(this);
        passInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        root.addView(passInput);
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = passInput.getText().toString();
                if (pass.length() != 4) {
                    return;
                }
                LauncherPrefs.setHideAppsPass(HideAppsSettingsActivity.this, pass);
                passInput.setText("");
                ToastUtils.show(HideAppsSettingsActivity.this, R.string.r4);
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
