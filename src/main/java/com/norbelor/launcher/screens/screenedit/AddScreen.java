package com.norbelor.launcher.screens.screenedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The page that screen edit appends after the last workspace page; its button adds a screen.
 */
public class AddScreen extends FrameLayout {

    public AddScreen(Context context) {
        super(context);
    }

    public AddScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
