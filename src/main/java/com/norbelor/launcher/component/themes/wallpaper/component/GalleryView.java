package com.norbelor.launcher.component.themes.wallpaper.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.OnItemSelectListener;

/**
 * Pages through the items of an OnItemSelectListener: a horizontal fling moves to the next or
 * previous item; on each move the listener is told the new position and asked to draw the item and
 * its neighbours (onItemClick with the image view of the item's slot, previous/current/next, and the
 * item's position). Only the current slot shows.
 */
public class GalleryView extends FrameLayout {

    private OnItemSelectListener adapter;
    private int currentPosition;
    private final GestureDetector detector;
    private final GalleryImageView[] slots = new GalleryImageView[3];

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                int next = currentPosition + (vx < 0 ? 1 : -1);
                if (adapter != null && next >= 0 && next < adapter.getCount()) {
                    setSelection(next);
                    return true;
                }
                return false;
            }
        });
    }

    public void setAdapter(OnItemSelectListener adapter) {
        this.adapter = adapter;
        for (int i = 0; i < slots.length && slots[i] == null; i++) {
            slots[i] = new GalleryImageView(getContext());
            slots[i].setVisibility(i == 1 ? VISIBLE : INVISIBLE);
            addView(slots[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setSelection(int position) {
        currentPosition = position;
        if (adapter != null) {
            adapter.setPosition(position);
            for (int i = position - 1; i <= position + 1; i++) {
                adapter.onItemClick(slots[i - position + 1], i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
