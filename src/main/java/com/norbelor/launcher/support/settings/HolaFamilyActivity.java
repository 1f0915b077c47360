package com.norbelor.launcher.support.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The "family" page that the dispatch link "family" opens.
 */
public class HolaFamilyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.hola_family_title);
        setContentView(title);
    }
}
