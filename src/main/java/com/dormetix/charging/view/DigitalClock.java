package com.dormetix.charging.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The time on the charging screen, in the user's 12 or 24 hour format, updated each minute while
 * it ticks.
 */
public class DigitalClock extends TextView {
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (ticking) {
                long now = System.currentTimeMillis();
                postDelayed(this, 60000 - now % 60000);
            }
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTime();
    }

    void updateTime() {
        setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm", System.currentTimeMillis()));
    }

    public void startTicking() {
        if (!ticking) {
            ticking = true;
            tick.run();
        }
    }

    public void stopTicking() {
        ticking = false;
        removeCallbacks(tick);
    }
}
