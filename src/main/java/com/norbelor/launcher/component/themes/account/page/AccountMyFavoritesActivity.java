package com.norbelor.launcher.component.themes.account.page;

public class AccountMyFavoritesActivity extends android.app.Activity {
}
