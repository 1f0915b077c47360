package com.norbelor.launcher.component.themes.theme.page;

public class ThemeStoreClassificationListActivity extends android.app.Activity {
}
