package com.telmerex.lib.locker.object.json;

import android.graphics.PointF;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class SenceForeBean extends BaseElementBean {
    private PointF hsHighTop;
    private PointF hsLeftBottom;
    private PointF hsLeftTop;
    private PointF hsRightBottom;
    private PointF hsRightTop;
    private float leftBaseLine;
    private float rightBaseLine;

    public PointF getHsHighTop() {
        return hsHighTop;
    }

    public PointF getHsLeftBottom() {
        return hsLeftBottom;
    }

    public PointF getHsLeftTop() {
        return hsLeftTop;
    }

    public PointF getHsRightBottom() {
        return hsRightBottom;
    }

    public PointF getHsRightTop() {
        return hsRightTop;
    }

    public float getLeftBaseLine() {
        return leftBaseLine;
    }

    public float getRightBaseLine() {
        return rightBaseLine;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        hsHighTop = null;
        hsLeftBottom = null;
        hsLeftTop = null;
        hsRightBottom = null;
        hsRightTop = null;
    }
}
