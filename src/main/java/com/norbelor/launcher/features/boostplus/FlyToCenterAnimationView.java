package com.norbelor.launcher.features.boostplus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The boost screen's stage where app icons fly to its centre (centerX, centerY, set on layout). */
public class FlyToCenterAnimationView extends FrameLayout {

    public float centerX;
    public float centerY;

    public FlyToCenterAnimationView(Context context) {
        super(context);
    }

    public FlyToCenterAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
    }
}
