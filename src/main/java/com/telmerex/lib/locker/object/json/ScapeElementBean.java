package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class ScapeElementBean extends BaseElementBean {
    private boolean[] isOnReflection;
    private String lockSkinId;
    private String paintSkinId;
    private int[] waveMode;

    public boolean[] getIsOnReflection() {
        return isOnReflection;
    }

    public String getLockSkinId() {
        return lockSkinId;
    }

    public String getPaintSkinId() {
        return paintSkinId;
    }

    public int[] getWaveMode() {
        return waveMode;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        isOnReflection = null;
        lockSkinId = null;
        paintSkinId = null;
        waveMode = null;
    }
}
