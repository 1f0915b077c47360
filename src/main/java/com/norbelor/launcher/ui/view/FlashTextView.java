package com.norbelor.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A text view whose text can blink: startFlash fades it out and in until stopFlash.
 */
public class FlashTextView extends TextView {

    public FlashTextView(Context context) {
        super(context);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFlash() {
        AlphaAnimation flash = new AlphaAnimation(1f, 0.2f);
        flash.setDuration(800);
        flash.setRepeatMode(Animation.REVERSE);
        flash.setRepeatCount(Animation.INFINITE);
        startAnimation(flash);
    }

    public void stopFlash() {
        clearAnimation();
    }
}
