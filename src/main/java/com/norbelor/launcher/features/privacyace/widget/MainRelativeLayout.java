package com.norbelor.launcher.features.privacyace.widget;

import android.view.View;
import android.view.ViewGroup;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Root view of the app-lock screens (layout l), which the lock pages fill with their views.
 */
public class MainRelativeLayout extends android.widget.RelativeLayout {

    public MainRelativeLayout(android.content.Context context) {
        super(context);
    }

    public MainRelativeLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fingerprint row (dn) stands between the pad (b5) and the bottom strip (e0); where that
     * leaves the pad's keys no room, as under the header of the home's lock dialog, it stands over
     * the strip instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup pad = (ViewGroup) findViewById(R.id.b5);
        View row = findViewById(R.id.dn);
        LayoutParams params = (LayoutParams) row.getLayoutParams();
        params.addRule(ABOVE, R.id.e0);
        params.addRule(ALIGN_TOP, 0);
        params.addRule(ALIGN_BOTTOM, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MarginLayoutParams keys = pad.getChildCount() == 0 ? null : (MarginLayoutParams) pad.getChildAt(0).getLayoutParams();
        if (row.getVisibility() != GONE && keys != null && pad.getMeasuredHeight() <= keys.topMargin + keys.bottomMargin) {
            params.addRule(ABOVE, 0);
            params.addRule(ALIGN_TOP, R.id.e0);
            params.addRule(ALIGN_BOTTOM, R.id.e0);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
