package com.norbelor.launcher.component.themes;

public class ThemeWebviewActivity extends android.app.Activity {
}
