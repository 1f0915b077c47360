package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class ActionLinkBean {
    private String[] actionIds;
    private int objId;
    private int objType;
    private boolean repeat;

    public String[] getActionIds() {
        return actionIds;
    }

    public int getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }

    public boolean isRepeat() {
        return repeat;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        actionIds = null;
    }
}
