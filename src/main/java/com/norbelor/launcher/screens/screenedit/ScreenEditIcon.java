package com.norbelor.launcher.screens.screenedit;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon over a one-line label, as the screen-edit panels and pickers show apps and widgets.
 * content is the icon image, which a drag takes along. With the pressing filter on, the icon
 * darkens while pressed.
 */
public class ScreenEditIcon extends LinearLayout {
    public final ImageView content;
    private final TextView label;
    private boolean pressingColorFilterEnabled;
    private ColorFilter pressingColorFilter = new PorterDuffColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);

    public ScreenEditIcon(Context context) {
        this(context, null);
    }

    public ScreenEditIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        content = new ImageView(context);
        content.setScaleType(ImageView.ScaleType.FIT_CENTER);
        label = new TextView(context);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(content, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(label, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(Drawable icon) {
        content.setImageDrawable(icon);
        refreshPressingColorFilter();
    }

    public void setIcon(int resId) {
        content.setImageResource(resId);
        refreshPressingColorFilter();
    }

    public void setIconScaleType(ImageView.ScaleType scaleType) {
        content.setScaleType(scaleType);
    }

    public void setIconSize(int size) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.width = size;
        lp.height = size;
        content.setLayoutParams(lp);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setText(int resId) {
        label.setText(resId);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        label.setTextSize(unit, size);
    }

    public void setLines(int lines) {
        label.setSingleLine(lines == 1);
        label.setLines(lines);
    }

    public void setTextEllipsize(TextUtils.TruncateAt where) {
        label.setEllipsize(where);
    }

    /**
     * The space between the icon and its label.
     */
    public void setDrawablePadding(int padding) {
        ((LayoutParams) label.getLayoutParams()).topMargin = padding;
        label.requestLayout();
    }

    public void setPressingColorFilterEnabled(boolean enabled) {
        pressingColorFilterEnabled = enabled;
        refreshPressingColorFilter();
    }

    public boolean isPressingColorFilterEnabled() {
        return pressingColorFilterEnabled;
    }

    public void setPressingColorFilter(ColorFilter filter) {
        pressingColorFilter = filter;
        refreshPressingColorFilter();
    }

    public void refreshPressingColorFilter() {
        Drawable icon = content.getDrawable();
        if (icon == null) {
            return;
        }
        icon.mutate();
        if (pressingColorFilterEnabled && isPressed()) {
            icon.setColorFilter(pressingColorFilter);
        } else {
            icon.clearColorFilter();
        }
        content.invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (content != null) {
            refreshPressingColorFilter();
        }
    }
}
