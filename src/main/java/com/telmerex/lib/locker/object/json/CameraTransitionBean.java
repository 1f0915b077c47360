package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class CameraTransitionBean {
    private String fileName;
    private String positiveFileName;

    public String getFileName() {
        return fileName;
    }

    public void setPositiveFileName(String positiveFileName) {
        this.positiveFileName = positiveFileName;
    }
}
