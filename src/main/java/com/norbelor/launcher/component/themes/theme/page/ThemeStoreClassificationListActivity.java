package com.norbelor.launcher.component.themes.theme.page;

import unnamed.FragmentHostActivity;

/**
 * The themes of one store category.
 */
public class ThemeStoreClassificationListActivity extends FragmentHostActivity {

    @Override
    protected String getFragmentName() {
        return "unnamed.ThemeClassificationFragment";
    }
}
