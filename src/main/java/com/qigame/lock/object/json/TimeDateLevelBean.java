package com.qigame.lock.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class TimeDateLevelBean {
    private int[] mLevels;

    public int[] getmLevels() {
        return mLevels;
    }

    public void setmLevels(int[] mLevels) {
        this.mLevels = mLevels;
    }
}
