package com.norbelor.launcher.component.themes.diy;

public class ThemeDIYEditActivity extends android.app.Activity {
}
