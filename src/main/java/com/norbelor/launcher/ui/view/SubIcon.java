/*
 * A relative layout holding an icon, a title and a hint view, found by id after inflation, with
 * setters for the title text and color, the icon and the hint's visibility. updateIcon hides the
 * icon view for a null icon, rewraps bitmap-backed icons as new BitmapDrawables on this view's
 * resources, and records in offset the margins left when the drawable is fitted into its box.
 */
package com.norbelor.launcher.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.IconHolder;

public class SubIcon extends RelativeLayout {
    private ImageView iconView;
    private TextView hintView;
    private TextView titleView;
    /**
     * Icon box width in pixels from R.dimen.aj, read in both constructors so it can be final.
     */
    public final int iconSize;

    public SubIcon(Context context) {
        super(context);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.aj);
    }

    public SubIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.aj);
    }

    @Override
    protected void onFinishInflate() {
        // The three child views are null until inflation finishes, so the setters below need the
        // layout inflated first.
        iconView = (ImageView) findViewById(R.id.hf);
        titleView = (TextView) findViewById(R.id.so);
        hintView = (TextView) findViewById(R.id.a1g);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTextColor(int color) { titleView.setTextColor(color);}

    private final int[] offset = new int[2];
    private void updateIcon(Drawable icon, boolean withTitle) {
        if (icon == null) {
            iconView.setVisibility(GONE);
        } else {
            if (iconView.getVisibility() != VISIBLE) {
                iconView.setVisibility(VISIBLE);
            }
            if (icon instanceof BitmapDrawable) {
                // A new BitmapDrawable over the same bitmap gives this view its own drawable state
                // instead of sharing the caller's.
                icon = new BitmapDrawable(getResources(), ((BitmapDrawable) icon).getBitmap());
            } else if (icon instanceof IconHolder) {
                icon = new BitmapDrawable(getResources(), ((IconHolder) icon).getBitmap());
            }
            int size = iconSize;
            // With a title the icon box grows by the title's text size and drawable padding, and
            // the title is hidden so the icon takes its place.
            if (withTitle) {
                size = (int) (titleView.getTextSize() + titleView.getCompoundDrawablePadding() + iconSize);
                iconView.getLayoutParams().height = size;
                titleView.setVisibility(GONE);
            }
            iconView.setImageDrawable(icon);
            computeOffset(icon, iconSize, size);
        }
    }

    /**
     * Fits the drawable into maxWidth by maxHeight keeping its aspect ratio and stores half the
     * leftover space per axis: a 100x50 icon in a 60x60 box scales by max(1.67, 0.83) to 60x30,
     * giving offset {0, 15}.
     */
    private void computeOffset(Drawable icon, int maxWidth, int maxHeight) {
        float dw = icon.getIntrinsicWidth();
        float dh = icon.getIntrinsicHeight();
        // A negative intrinsic width or non-positive height means no intrinsic size, so the
        // current bounds are used; if those are empty too, both offsets are 0.
        if (dw < 0 || dh <= 0) {
            Rect bounds = icon.getBounds();
            dw = bounds.right - bounds.left;
            dh = bounds.bottom - bounds.top;
        }
        if (dw <= 0 || dh <= 0) {
            offset[0] = 0;
            offset[1] = 0;
        } else {
            float scale = Math.max(dw / maxWidth, dh / maxHeight);
            offset[0] = (int) Math.max(maxWidth - (dw / scale), 0f) / 2;
            offset[1] = (int) Math.max(maxHeight - (dh / scale), 0f)/ 2;
        }
    }

    public void setIcon(Drawable icon) {
        updateIcon(icon, false);
    }

    public void showHint() {
        hintView.setVisibility(VISIBLE);
    }

    public void hideHint() {
        hintView.setVisibility(GONE);
    }
}
