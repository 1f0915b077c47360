package com.qigame.lock.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class UnlockGiditalWordDataBean {
    private int alpha;
    private float x;
    private float y;

    public int getAlpha() {
        return alpha;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
