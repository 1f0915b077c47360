package com.norbelor.launcher.features.quickaccess;

public class Popup extends android.widget.FrameLayout {
}
