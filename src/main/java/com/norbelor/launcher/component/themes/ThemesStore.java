package com.norbelor.launcher.component.themes;

public class ThemesStore extends android.app.Activity {
}
