package com.norbelor.launcher.component.themes.theme.page;

import android.os.Bundle;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.FragmentHostActivity;

/**
 * The themes of one store category, under the category's name.
 */
public class ThemeStoreClassificationListActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.cm)).setText(getIntent().getStringExtra("theme_classification_list_name"));
    }

    @Override
    protected String getFragmentName() {
        return "unnamed.ThemeClassificationFragment";
    }
}
