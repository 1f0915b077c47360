package com.telmerex.lib.locker.object.json;

import java.util.List;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class ElementBean {
    private int count;
    private int curUseCount;
    private String fileName;
    private List<Integer> saveId;
    private int type;

    public int getCount() {
        return count;
    }

    public int getCurUseCount() {
        return curUseCount;
    }

    public void setCurUseCount(int curUseCount) {
        this.curUseCount = curUseCount;
    }

    public String getFileName() {
        return fileName;
    }

    public List<Integer> getSaveId() {
        return saveId;
    }

    public int getType() {
        return type;
    }
}
