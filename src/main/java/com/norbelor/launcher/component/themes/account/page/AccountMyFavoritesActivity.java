package com.norbelor.launcher.component.themes.account.page;

import unnamed.FragmentHostActivity;

/**
 * The albums the signed-in user collected.
 */
public class AccountMyFavoritesActivity extends FragmentHostActivity {

    @Override
    protected String getFragmentName() {
        return "unnamed.MyCollectionFragment";
    }
}
