package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject): a box widget's
 * decoration whose picture file is fileName.
 */
public class CameraTransitionBean extends BaseDecorationElementBean {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
