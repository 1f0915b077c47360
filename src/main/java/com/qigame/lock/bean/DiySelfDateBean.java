package com.qigame.lock.bean;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class DiySelfDateBean {
    public Object filebin;
    public Object iconname;
    public Object id;

    /** Drops the references this bean holds. */
    public void onDestory() {
    }
}
