package com.qigame.lock.bean;

/**
 * One line of a theme's TimeStyle.txt: a time or date style's bin file, icon name and id.
 */
public class DiySelfDateBean {
    public String filebin;
    public String iconname;
    public String id;

    /** Drops the references this bean holds. */
    public void onDestory() {
        filebin = null;
        iconname = null;
        id = null;
    }
}
