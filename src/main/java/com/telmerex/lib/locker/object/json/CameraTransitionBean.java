package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class CameraTransitionBean {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
