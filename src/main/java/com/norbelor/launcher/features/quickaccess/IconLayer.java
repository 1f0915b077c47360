package com.norbelor.launcher.features.quickaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;

import unnamed.IntPoint;
import unnamed.QuickAccessItem;
import unnamed.QuickAccessSource;
import unnamed.RadialLayout;

/**
 * One layer of icons of the quick-access sector: the icons of a section, placed on the rings
 * RadialLayout computes around the sector's bottom corner (bottom left while expanded is set,
 * else bottom right). A click runs the item's action.
 */
public class IconLayer extends FrameLayout {
    private Popup popup;
    private boolean expanded;
    private int section;

    public IconLayer(Context context) {
        this(context, null);
    }

    public IconLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindPopup(Popup popup) {
        this.popup = popup;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void cancelAnimations(boolean clear) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    public void bindIcons(QuickAccessSource group, ArrayList<QuickAccessItem> items, int section, boolean immediately) {
        this.section = section;
        removeAllViews();
        int size = popup.getIconSize();
        for (final QuickAccessItem item : items) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            icon.setContentDescription(item.getLabel());
            icon.setTag(item);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Launcher) {
                        item.handleClick((Launcher) getContext(), popup);
                    }
                }
            });
            addView(icon, new FrameLayout.LayoutParams(size, size));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int cornerX = expanded ? 0 : right - left;
        int cornerY = bottom - top;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            IntPoint p = RadialLayout.getPosition(i, count, expanded);
            int cx = cornerX + p.x;
            int cy = cornerY - p.y;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }
}
