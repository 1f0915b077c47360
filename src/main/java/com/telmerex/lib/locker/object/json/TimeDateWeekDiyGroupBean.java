package com.telmerex.lib.locker.object.json;

import java.util.List;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class TimeDateWeekDiyGroupBean extends BaseElementBean {
    private float height;
    private List<TimeDateWeekContainerBean> mContainerList;
    private List<TimeDateWeekDiyEleExpBean> mEleList;
    private float width;

    public float getHeight() {
        return height;
    }

    public List<TimeDateWeekContainerBean> getmContainerList() {
        return mContainerList;
    }

    public void setmContainerList(List<TimeDateWeekContainerBean> mContainerList) {
        this.mContainerList = mContainerList;
    }

    public List<TimeDateWeekDiyEleExpBean> getmEleList() {
        return mEleList;
    }

    public void setmEleList(List<TimeDateWeekDiyEleExpBean> mEleList) {
        this.mEleList = mEleList;
    }

    public float getWidth() {
        return width;
    }
}
