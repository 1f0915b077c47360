package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class UnLockCommonNewBean {
    private float[] anchorx;
    private float[] anchory;
    private float backax;
    private float backay;
    private String backfile;
    private float backx;
    private float backy;
    private float[] dragEndx;
    private float[] dragEndy;
    private float[] dragStartx;
    private float[] dragStarty;
    private byte[] dragdir;
    private float[] draght;
    private float[] dragwd;
    private float foreax;
    private float foreay;
    private String forefile;
    private float forex;
    private float forey;
    private int[] groupLinks;
    private byte happen;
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
    private int[] intEffectiveDragHeight;
    private int[] intEffectiveDragWidth;
    private int[] intEffectiveDragX;
    private int[] intEffectiveDragY;
    private boolean[] isRePlay;
    private String[] midFileName;
    private String midOpenFileName;
    private int mode;
    private int[] movebackAction;
    private int[] movestartAction;
    private int opendelay;
    private ActionLinkBean[] openlinks;
    private ActionLinkBean[] openresetlinks;
    private boolean ordered;
    private float[][] position;
    private int[][] randReadyAction;
    private int[] readyAction;
    private byte size;
    private String[] spFileName;
    private int speedtimes;
    private int speedx;
    private int speedy;
    private int time;
    private boolean topDownHelp;
    private boolean topDownHelpTitle;
    private boolean topdown;

    public float[] getAnchorx() {
        return anchorx;
    }

    public float[] getAnchory() {
        return anchory;
    }

    public float getBackax() {
        return backax;
    }

    public float getBackay() {
        return backay;
    }

    public String getBackfile() {
        return backfile;
    }

    public float getBackx() {
        return backx;
    }

    public float getBacky() {
        return backy;
    }

    public float[] getDragEndx() {
        return dragEndx;
    }

    public float[] getDragEndy() {
        return dragEndy;
    }

    public float[] getDragStartx() {
        return dragStartx;
    }

    public float[] getDragStarty() {
        return dragStarty;
    }

    public byte[] getDragdir() {
        return dragdir;
    }

    public float[] getDraght() {
        return draght;
    }

    public float[] getDragwd() {
        return dragwd;
    }

    public float getForeax() {
        return foreax;
    }

    public float getForeay() {
        return foreay;
    }

    public String getForefile() {
        return forefile;
    }

    public float getForex() {
        return forex;
    }

    public float getForey() {
        return forey;
    }

    public int[] getGroupLinks() {
        return groupLinks;
    }

    public byte getHappen() {
        return happen;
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

    public int[] getIntEffectiveDragHeight() {
        return intEffectiveDragHeight;
    }

    public int[] getIntEffectiveDragWidth() {
        return intEffectiveDragWidth;
    }

    public int[] getIntEffectiveDragX() {
        return intEffectiveDragX;
    }

    public int[] getIntEffectiveDragY() {
        return intEffectiveDragY;
    }

    public boolean[] getIsRePlay() {
        return isRePlay;
    }

    public String[] getMidFileName() {
        return midFileName;
    }

    public String getMidOpenFileName() {
        return midOpenFileName;
    }

    public int getMode() {
        return mode;
    }

    public int[] getMovebackAction() {
        return movebackAction;
    }

    public int[] getMovestartAction() {
        return movestartAction;
    }

    public int getOpendelay() {
        return opendelay;
    }

    public ActionLinkBean[] getOpenlinks() {
        return openlinks;
    }

    public ActionLinkBean[] getOpenresetlinks() {
        return openresetlinks;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public float[][] getPosition() {
        return position;
    }

    public int[][] getRandReadyAction() {
        return randReadyAction;
    }

    public int[] getReadyAction() {
        return readyAction;
    }

    public byte getSize() {
        return size;
    }

    public String[] getSpFileName() {
        return spFileName;
    }

    public int getSpeedtimes() {
        return speedtimes;
    }

    public int getSpeedx() {
        return speedx;
    }

    public int getSpeedy() {
        return speedy;
    }

    public int getTime() {
        return time;
    }

    public boolean isTopDownHelp() {
        return topDownHelp;
    }

    public boolean isTopDownHelpTitle() {
        return topDownHelpTitle;
    }

    public boolean isTopdown() {
        return topdown;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        anchorx = null;
        anchory = null;
        backfile = null;
        dragEndx = null;
        dragEndy = null;
        dragStartx = null;
        dragStarty = null;
        dragdir = null;
        draght = null;
        dragwd = null;
        forefile = null;
        groupLinks = null;
        helpfile = null;
        helptitlefile = null;
        intEffectiveDragHeight = null;
        intEffectiveDragWidth = null;
        intEffectiveDragX = null;
        intEffectiveDragY = null;
        isRePlay = null;
        midFileName = null;
        midOpenFileName = null;
        movebackAction = null;
        movestartAction = null;
        openlinks = null;
        openresetlinks = null;
        position = null;
        randReadyAction = null;
        readyAction = null;
        spFileName = null;
    }
}
