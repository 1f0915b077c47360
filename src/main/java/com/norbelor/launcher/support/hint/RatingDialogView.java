package com.norbelor.launcher.support.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.RatingResultListener;

/**
 * The rating dialog's content: a row of five stars after the children of its layout; tapping the
 * n-th star rates n.
 */
public class RatingDialogView extends LinearLayout {

    private RatingResultListener callback;

    public RatingDialogView(Context context) {
        this(context, null);
    }

    public RatingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout stars = new LinearLayout(getContext());
        for (int i = 1; i <= 5; i++) {
            final int rating = i;
            TextView star = new TextView(getContext());
            star.setText("\u2605");
            star.setTextSize(32);
            star.setPadding(8, 8, 8, 8);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate(rating);
                }
            });
            stars.addView(star);
        }
        addView(stars);
    }

    public void setCallback(RatingResultListener callback) {
        this.callback = callback;
    }

    void rate(int rating) {
        if (callback != null) {
            callback.onRated(rating);
        }
    }
}
