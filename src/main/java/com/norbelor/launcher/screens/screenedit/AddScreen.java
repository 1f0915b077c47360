package com.norbelor.launcher.screens.screenedit;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.FolderContent;

/**
 * The page that screen edit appends after the last workspace page (drawn as a page card, so a
 * FolderContent); its button adds a screen.
 */
public class AddScreen extends FolderContent {

    public AddScreen(Context context) {
        super(context);
    }

    public AddScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
