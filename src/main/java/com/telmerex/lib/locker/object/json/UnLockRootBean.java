package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class UnLockRootBean {
    private String bean;
    private int mode;

    public String getBean() {
        return bean;
    }

    public int getMode() {
        return mode;
    }
}
