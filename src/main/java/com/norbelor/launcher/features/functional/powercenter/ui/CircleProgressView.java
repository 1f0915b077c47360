package com.norbelor.launcher.features.functional.powercenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress view whose dots CircleDotsFactory lays out.
 */
public class CircleProgressView extends View {

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
