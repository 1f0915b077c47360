package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class TimeDateWeekDiyEleExpBean {
    private byte type;

    public byte getType() {
        return type;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
    }
}
