package com.norbelor.launcher.component.themes.theme.page;

public class ThemeOnlinePreviewActivity extends android.app.Activity {
}
