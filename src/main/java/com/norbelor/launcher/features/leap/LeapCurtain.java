package com.norbelor.launcher.features.leap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.LeapController;

/**
 * The pull-down curtain of the leap panel: a header picture over the list of theme, news and ad
 * cells (R.id.d2). It hangs in the launcher's root layer one curtain height above the top edge;
 * LeapController drags it down and tells it when it has opened or closed.
 */
public class LeapCurtain extends FrameLayout implements AbsListView.OnScrollListener {
    /** The header above the list; LeapPanel shows the header picture in it. */
    public View content;
    private ImageView headerImage;
    private LeapController controller;
    private boolean expanded;

    public LeapCurtain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.cz);
        headerImage = (ImageView) content;
    }

    public void attach(Launcher launcher, LeapController controller) {
        this.controller = controller;
        if (getParent() == null) {
            launcher.getRootLayer().addView(this);
        }
    }

    public void detach(Launcher launcher) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void release() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        controller = null;
        headerImage.setImageDrawable(null);
    }

    /**
     * A layout pass puts the curtain back at its top margin; the controller's offset moves it
     * again, as it does the handle, so an opened curtain stays in view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (controller != null) {
            controller.applyOffset(this);
        }
    }

    /** True while any part of the curtain is pulled into view. */
    public boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE
                && (expanded || getTop() > -getMeasuredHeight());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onExpanded() {
        expanded = true;
    }

    public void onCollapsed() {
        expanded = false;
    }

    /** The header fades in as the curtain comes down. */
    public void onOffsetChanged() {
        int height = getMeasuredHeight();
        content.setAlpha(height <= 0 ? 1f : 1f + (float) getTop() / height);
    }

    public void setHeaderBitmap(Bitmap bitmap) {
        headerImage.setImageBitmap(bitmap);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
