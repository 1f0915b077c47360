package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class TimeDateWeekEleExpBean {
    private int anchor;
    private float height;
    private int mAlignByEleId;
    private float mAlignSpace;
    private int mGroupId;
    private int mId;
    private boolean mIsEmbedded;
    private String mName;
    private float mPadding;
    private float space;
    private String[] srchdpi;
    private String[] srcmdpi;
    private byte srctype;
    private byte type;
    private float width;
    private float x;
    private float y;

    public int getAnchor() {
        return anchor;
    }

    public float getHeight() {
        return height;
    }

    public int getmAlignByEleId() {
        return mAlignByEleId;
    }

    public float getmAlignSpace() {
        return mAlignSpace;
    }

    public int getmGroupId() {
        return mGroupId;
    }

    public int getmId() {
        return mId;
    }

    public boolean ismIsEmbedded() {
        return mIsEmbedded;
    }

    public String getmName() {
        return mName;
    }

    public float getmPadding() {
        return mPadding;
    }

    public float getSpace() {
        return space;
    }

    public String[] getSrchdpi() {
        return srchdpi;
    }

    public String[] getSrcmdpi() {
        return srcmdpi;
    }

    public byte getSrctype() {
        return srctype;
    }

    public byte getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
