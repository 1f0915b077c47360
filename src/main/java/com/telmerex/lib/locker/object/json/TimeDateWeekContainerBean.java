package com.telmerex.lib.locker.object.json;

import java.util.List;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class TimeDateWeekContainerBean {
    private List<Integer> alignbottombyid;
    private List<Integer> alignleftbyid;
    private List<Integer> alignrightbyid;
    private List<Integer> aligntopbyid;
    private boolean isalignx;
    private boolean isaligny;
    private int mAnchor;
    private int mId;
    private List<Integer> mIds;
    private int mOrientation;
    private float paddingbottom;
    private float paddingleft;
    private float paddingright;
    private float paddingtop;
    private float x;
    private float y;

    public List<Integer> getAlignbottombyid() {
        return alignbottombyid;
    }

    public List<Integer> getAlignleftbyid() {
        return alignleftbyid;
    }

    public List<Integer> getAlignrightbyid() {
        return alignrightbyid;
    }

    public List<Integer> getAligntopbyid() {
        return aligntopbyid;
    }

    public boolean isIsalignx() {
        return isalignx;
    }

    public boolean isIsaligny() {
        return isaligny;
    }

    public int getmAnchor() {
        return mAnchor;
    }

    public int getmId() {
        return mId;
    }

    public List<Integer> getmIds() {
        return mIds;
    }

    public int getmOrientation() {
        return mOrientation;
    }

    public float getPaddingbottom() {
        return paddingbottom;
    }

    public float getPaddingleft() {
        return paddingleft;
    }

    public float getPaddingright() {
        return paddingright;
    }

    public float getPaddingtop() {
        return paddingtop;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        alignbottombyid = null;
        alignleftbyid = null;
        alignrightbyid = null;
        aligntopbyid = null;
        mIds = null;
    }
}
