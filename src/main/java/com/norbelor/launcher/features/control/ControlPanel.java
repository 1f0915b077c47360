package com.norbelor.launcher.features.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norbelor.launcher.Launcher;

import unnamed.WallpaperBlurHelper;

/**
 * The settings panel opened from the global settings card, over a blurred picture of the home
 * screen. A touch outside its content closes it.
 */
public class ControlPanel extends LinearLayout {

    public ControlPanel(Context context) {
        this(context, null);
    }

    public ControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBlurBackground(Launcher launcher) {
        Bitmap blurred = WallpaperBlurHelper.captureBlurredScreenshot(launcher);
        if (blurred != null) {
            setBackground(new BitmapDrawable(getResources(), blurred));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }
}
