package com.telmerex.lib.locker.object.json;

import java.util.Map;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class BaseElementBean {
    private int anchor;
    private boolean appComponent;
    private boolean canMove;
    private boolean canTouch;
    private boolean edit;
    private int layer;
    private byte mTouchType;
    private String name;
    private Map<Integer,String[][]> newMapSound;
    private boolean notEditShow;
    private boolean notSort;
    private int objId;
    private int objType;
    private boolean spriteComponent;
    private boolean topDown;
    private float x;
    private float y;

    public int getAnchor() {
        return anchor;
    }

    public boolean isAppComponent() {
        return appComponent;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public boolean isEdit() {
        return edit;
    }

    public int getLayer() {
        return layer;
    }

    public byte getmTouchType() {
        return mTouchType;
    }

    public String getName() {
        return name;
    }

    public Map<Integer,String[][]> getNewMapSound() {
        return newMapSound;
    }

    public boolean isNotEditShow() {
        return notEditShow;
    }

    public boolean isNotSort() {
        return notSort;
    }

    public int getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }

    public boolean isSpriteComponent() {
        return spriteComponent;
    }

    public boolean isTopDown() {
        return topDown;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
