package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class DiyTimeDateV10Bean extends BaseElementBean {
    private boolean[] isTopDowns;
    private DiyTimeDateV10ElementBean[] mBean;
    private int[] mBottomSpacing;
    private int[] mEleMoveLevels;
    private float[] mHeight;
    private int[] mLeft;
    private int[] mLeftSpacing;
    private int[] mRightSpacing;
    private int[] mTop;
    private int[] mTopSpacing;
    private float[] mWidth;

    public boolean[] getIsTopDowns() {
        return isTopDowns;
    }

    public DiyTimeDateV10ElementBean[] getmBean() {
        return mBean;
    }

    public int[] getmBottomSpacing() {
        return mBottomSpacing;
    }

    public int[] getmEleMoveLevels() {
        return mEleMoveLevels;
    }

    public float[] getmHeight() {
        return mHeight;
    }

    public int[] getmLeft() {
        return mLeft;
    }

    public int[] getmLeftSpacing() {
        return mLeftSpacing;
    }

    public int[] getmRightSpacing() {
        return mRightSpacing;
    }

    public int[] getmTop() {
        return mTop;
    }

    public int[] getmTopSpacing() {
        return mTopSpacing;
    }

    public float[] getmWidth() {
        return mWidth;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        isTopDowns = null;
        mBean = null;
        mBottomSpacing = null;
        mEleMoveLevels = null;
        mHeight = null;
        mLeft = null;
        mLeftSpacing = null;
        mRightSpacing = null;
        mTop = null;
        mTopSpacing = null;
        mWidth = null;
    }
}
