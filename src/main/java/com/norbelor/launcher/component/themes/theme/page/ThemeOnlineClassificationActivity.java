package com.norbelor.launcher.component.themes.theme.page;

public class ThemeOnlineClassificationActivity extends android.app.Activity {
}
