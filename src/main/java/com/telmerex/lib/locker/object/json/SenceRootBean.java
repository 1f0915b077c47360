package com.telmerex.lib.locker.object.json;

import java.util.List;

/**
 * JSON bean of a lock scene's root.bin (and of the edited copy kept in the database), filled by
 * field name (ViewUtils.readObject / Gson).
 */
public class SenceRootBean {
    private ElementList allElementList;
    private ElementList defElementList;
    private int defSpriteCode;
    private int diyMode;
    private boolean edit;
    private String loadContainerFileName;
    private int loadContainerType;
    private String[] loadNewFile;
    private int[] loadNewType;
    private String mTimeDateName;
    private long refreshTime;
    private int scapeMode;
    private String unlockFileName;
    /** The mode/bean unlock file (UnLockRootBean) the DIY editor adds its unlock element from. */
    private String newUnLockFileName;

    /** A list of the scene's element entries. */
    public static class ElementList {
        private List<ElementBean> list;

        public List<ElementBean> getList() {
            return list;
        }
    }

    public ElementList getAllElementList() {
        return allElementList;
    }

    public void setAllElementList(ElementList allElementList) {
        this.allElementList = allElementList;
    }

    public ElementList getDefElementList() {
        return defElementList;
    }

    public int getDefSpriteCode() {
        return defSpriteCode;
    }

    public int getDiyMode() {
        return diyMode;
    }

    public void setDiyMode(int diyMode) {
        this.diyMode = diyMode;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getLoadContainerFileName() {
        return loadContainerFileName;
    }

    public void setLoadContainerFileName(String loadContainerFileName) {
        this.loadContainerFileName = loadContainerFileName;
    }

    public int getLoadContainerType() {
        return loadContainerType;
    }

    public void setLoadContainerType(int loadContainerType) {
        this.loadContainerType = loadContainerType;
    }

    public String[] getLoadNewFile() {
        return loadNewFile;
    }

    public void setLoadNewFile(String[] loadNewFile) {
        this.loadNewFile = loadNewFile;
    }

    public int[] getLoadNewType() {
        return loadNewType;
    }

    public void setLoadNewType(int[] loadNewType) {
        this.loadNewType = loadNewType;
    }

    public String getmTimeDateName() {
        return mTimeDateName;
    }

    public void setmTimeDateName(String mTimeDateName) {
        this.mTimeDateName = mTimeDateName;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getScapeMode() {
        return scapeMode;
    }

    public void setScapeMode(int scapeMode) {
        this.scapeMode = scapeMode;
    }

    public String getUnlockFileName() {
        return unlockFileName;
    }

    public String getNewUnLockFileName() {
        return newUnLockFileName;
    }
}
