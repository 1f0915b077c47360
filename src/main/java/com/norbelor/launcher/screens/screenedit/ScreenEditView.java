package com.norbelor.launcher.screens.screenedit;

public class ScreenEditView extends android.widget.FrameLayout {
}
