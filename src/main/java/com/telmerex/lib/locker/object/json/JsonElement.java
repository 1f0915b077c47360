package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class JsonElement {
    private int code;
    private String curScapeImg;
    private int curSkinState;
    private int layer;
    private int objId;
    private int objType;
    private float x;
    private float y;

    public int getCode() {
        return code;
    }

    public String getCurScapeImg() {
        return curScapeImg;
    }

    public int getCurSkinState() {
        return curSkinState;
    }

    public int getLayer() {
        return layer;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
