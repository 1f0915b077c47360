package com.telmerex.lib.locker.object.json;

import java.util.List;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class UnLockFrameLinkBean {
    private int[] backAction;
    private float[] backax;
    private float[] backay;
    private String[] backfile;
    private float[] backx;
    private float[] backy;
    private int[] defAction;
    private boolean disorder;
    private int[] endHeight;
    private int[] endWidth;
    private float[] endx;
    private float[] endy;
    private ActionLinkBean[] finishActionLink;
    private float[] foreax;
    private float[] foreay;
    private String[] forefile;
    private float[] forex;
    private float[] forey;
    private int[] frameAction;
    private FrameLinkBean[] framelink;
    private float helpax;
    private float helpay;
    private String helpfile;
    private int helphideid;
    private int helpshowid;
    private float helptitleax;
    private float helptitleay;
    private String helptitlefile;
    private int helptitleshowid;
    private float helptitlex;
    private float helptitley;
    private float helpx;
    private float helpy;
    private boolean[] isTopDownLock;
    private float[] lockx;
    private float[] locky;
    private String[] midFileName;
    private String midopenfile;
    private int[] mode;
    private int opendelay;
    private float[] pathendx;
    private float[] pathendy;
    private float[] pathstartx;
    private float[] pathstarty;
    private byte size;
    private String[] spFileName;
    private int[] spfinishAction;
    private List<ActionLinkBean[]> spfinishActionLink;
    private int[] startBackAction;
    private int[] startHeight;
    private int[] startWidth;
    private float[] startx;
    private float[] starty;
    private boolean topDownHelp;
    private boolean topDownHelpTitle;

    public int[] getBackAction() {
        return backAction;
    }

    public float[] getBackax() {
        return backax;
    }

    public float[] getBackay() {
        return backay;
    }

    public String[] getBackfile() {
        return backfile;
    }

    public float[] getBackx() {
        return backx;
    }

    public float[] getBacky() {
        return backy;
    }

    public int[] getDefAction() {
        return defAction;
    }

    public boolean isDisorder() {
        return disorder;
    }

    public int[] getEndHeight() {
        return endHeight;
    }

    public int[] getEndWidth() {
        return endWidth;
    }

    public float[] getEndx() {
        return endx;
    }

    public float[] getEndy() {
        return endy;
    }

    public ActionLinkBean[] getFinishActionLink() {
        return finishActionLink;
    }

    public float[] getForeax() {
        return foreax;
    }

    public float[] getForeay() {
        return foreay;
    }

    public String[] getForefile() {
        return forefile;
    }

    public float[] getForex() {
        return forex;
    }

    public float[] getForey() {
        return forey;
    }

    public int[] getFrameAction() {
        return frameAction;
    }

    public FrameLinkBean[] getFramelink() {
        return framelink;
    }

    public float getHelpax() {
        return helpax;
    }

    public float getHelpay() {
        return helpay;
    }

    public String getHelpfile() {
        return helpfile;
    }

    public int getHelphideid() {
        return helphideid;
    }

    public int getHelpshowid() {
        return helpshowid;
    }

    public float getHelptitleax() {
        return helptitleax;
    }

    public float getHelptitleay() {
        return helptitleay;
    }

    public String getHelptitlefile() {
        return helptitlefile;
    }

    public int getHelptitleshowid() {
        return helptitleshowid;
    }

    public float getHelptitlex() {
        return helptitlex;
    }

    public float getHelptitley() {
        return helptitley;
    }

    public float getHelpx() {
        return helpx;
    }

    public float getHelpy() {
        return helpy;
    }

    public boolean[] getIsTopDownLock() {
        return isTopDownLock;
    }

    public float[] getLockx() {
        return lockx;
    }

    public float[] getLocky() {
        return locky;
    }

    public String[] getMidFileName() {
        return midFileName;
    }

    public String getMidopenfile() {
        return midopenfile;
    }

    public int[] getMode() {
        return mode;
    }

    public int getOpendelay() {
        return opendelay;
    }

    public float[] getPathendx() {
        return pathendx;
    }

    public float[] getPathendy() {
        return pathendy;
    }

    public float[] getPathstartx() {
        return pathstartx;
    }

    public float[] getPathstarty() {
        return pathstarty;
    }

    public byte getSize() {
        return size;
    }

    public String[] getSpFileName() {
        return spFileName;
    }

    public int[] getSpfinishAction() {
        return spfinishAction;
    }

    public List<ActionLinkBean[]> getSpfinishActionLink() {
        return spfinishActionLink;
    }

    public int[] getStartBackAction() {
        return startBackAction;
    }

    public int[] getStartHeight() {
        return startHeight;
    }

    public int[] getStartWidth() {
        return startWidth;
    }

    public float[] getStartx() {
        return startx;
    }

    public float[] getStarty() {
        return starty;
    }

    public boolean isTopDownHelp() {
        return topDownHelp;
    }

    public boolean isTopDownHelpTitle() {
        return topDownHelpTitle;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        backAction = null;
        backax = null;
        backay = null;
        backfile = null;
        backx = null;
        backy = null;
        defAction = null;
        endHeight = null;
        endWidth = null;
        endx = null;
        endy = null;
        finishActionLink = null;
        foreax = null;
        foreay = null;
        forefile = null;
        forex = null;
        forey = null;
        frameAction = null;
        framelink = null;
        helpfile = null;
        helptitlefile = null;
        isTopDownLock = null;
        lockx = null;
        locky = null;
        midFileName = null;
        midopenfile = null;
        mode = null;
        pathendx = null;
        pathendy = null;
        pathstartx = null;
        pathstarty = null;
        spFileName = null;
        spfinishAction = null;
        spfinishActionLink = null;
        startBackAction = null;
        startHeight = null;
        startWidth = null;
        startx = null;
        starty = null;
    }
}
