package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class DiyUnlockV10Bean extends BaseElementBean {
    private String[] mEleFileNames;
    private int[] mEleTypes;
    private int mHeight;
    private String mUnlockFileName;
    private int mWidth;
    private int mode;

    public String[] getmEleFileNames() {
        return mEleFileNames;
    }

    public int[] getmEleTypes() {
        return mEleTypes;
    }

    public int getmHeight() {
        return mHeight;
    }

    public String getmUnlockFileName() {
        return mUnlockFileName;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getMode() {
        return mode;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        mEleFileNames = null;
        mEleTypes = null;
        mUnlockFileName = null;
    }
}
