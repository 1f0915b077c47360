package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class JsonDiyConfig {
    private String binfile;
    private String downUrl;
    private String iconName;
    private String iconUrl;
    private int iconstate;
    private String resid;
    private long ressize;
    private int state;
    private long updatetime;

    public String getBinfile() {
        return binfile;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconstate() {
        return iconstate;
    }

    public String getResid() {
        return resid;
    }

    public long getRessize() {
        return ressize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
