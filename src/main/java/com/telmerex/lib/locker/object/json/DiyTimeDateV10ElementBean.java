package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class DiyTimeDateV10ElementBean {
    private String[] mFileName;
    private int[] mMode;
    private int[] mType;

    public String[] getmFileName() {
        return mFileName;
    }

    public int[] getmMode() {
        return mMode;
    }

    public int[] getmType() {
        return mType;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        mFileName = null;
        mMode = null;
        mType = null;
    }
}
