package com.norbelor.launcher.component.themes.account.page;

import unnamed.FragmentHostActivity;

/**
 * The wallpapers the signed-in user uploaded.
 */
public class AccountMyCreation extends FragmentHostActivity {

    @Override
    protected String getFragmentName() {
        return "unnamed.CreatedThemesFragment";
    }
}
