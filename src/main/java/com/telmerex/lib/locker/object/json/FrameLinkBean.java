package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class FrameLinkBean {
    private String[] action;
    private int[][] frame;
    private int[] objId;
    private int[] objType;
    private int[] spFrame;

    public String[] getAction() {
        return action;
    }

    public int[][] getFrame() {
        return frame;
    }

    public int[] getObjId() {
        return objId;
    }

    public int[] getObjType() {
        return objType;
    }

    public int[] getSpFrame() {
        return spFrame;
    }
}
