package com.telmerex.lib.locker.object.json;

import java.util.List;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class SenceBackBean extends BaseElementBean {
    private int defaultIndex;
    private List<String> fileName;

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public List<String> getFileName() {
        return fileName;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        fileName = null;
    }
}
