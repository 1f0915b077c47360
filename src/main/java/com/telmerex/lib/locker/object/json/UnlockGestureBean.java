package com.telmerex.lib.locker.object.json;

import java.util.List;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class UnlockGestureBean {
    private boolean[] elementTopDown;
    private String failSoundPath;
    private float[] floatDefRotation;
    private int[][] intClickAction;
    private int[][] intConnAction;
    private int[][] intConnFailAction;
    private int[][] intDefAction;
    private int[] intElementId;
    private int[] intElementPlayMode;
    private int[] intElementX;
    private int[] intElementY;
    private int[] intLineAlpha;
    private int[] intLineColor;
    private int[] intLineWidth;
    private int[][] intNotConnFailAction;
    private int intOpendelay;
    private int[] intResClickHeight;
    private int[] intResClickRectX;
    private int[] intResClickRectY;
    private int[] intResClickWidth;
    private int[] intResConnHeight;
    private int[] intResConnRectX;
    private int[] intResConnRectY;
    private int[] intResConnWidth;
    private int[] intResConnX;
    private int[] intResConnY;
    private int[][] intRunActon;
    private int[][] intSuccessConnAction;
    private int[][] intSuccessNotConnAction;
    private List<ActionLinkBean[]> listFailActionLink;
    private List<ActionLinkBean[]> listSuccessActionLink;
    private long longLineFailTime;
    private long longLineSuccessTime;
    private String[] resourcesFileName;
    private boolean[] rotation;
    private String successSoundPath;
    private String tipFileName;
    private int tipFirstAction;
    private int tipFirstToRealAction;
    private int tipHideAction;
    private int tipRealAction;
    private int tipRealToFirst;
    private int tipShowAction;
    private int tipShowToFirstAction;
    private boolean tipTopDown;
    private float tipX;
    private float tipY;

    public boolean[] isElementTopDown() {
        return elementTopDown;
    }

    public String getFailSoundPath() {
        return failSoundPath;
    }

    public float[] getFloatDefRotation() {
        return floatDefRotation;
    }

    public int[][] getIntClickAction() {
        return intClickAction;
    }

    public int[][] getIntConnAction() {
        return intConnAction;
    }

    public int[][] getIntConnFailAction() {
        return intConnFailAction;
    }

    public int[][] getIntDefAction() {
        return intDefAction;
    }

    public int[] getIntElementId() {
        return intElementId;
    }

    public int[] getIntElementPlayMode() {
        return intElementPlayMode;
    }

    public int[] getIntElementX() {
        return intElementX;
    }

    public int[] getIntElementY() {
        return intElementY;
    }

    public int[] getIntLineAlpha() {
        return intLineAlpha;
    }

    public int[] getIntLineColor() {
        return intLineColor;
    }

    public int[] getIntLineWidth() {
        return intLineWidth;
    }

    public int[][] getIntNotConnFailAction() {
        return intNotConnFailAction;
    }

    public int getIntOpendelay() {
        return intOpendelay;
    }

    public int[] getIntResClickHeight() {
        return intResClickHeight;
    }

    public int[] getIntResClickRectX() {
        return intResClickRectX;
    }

    public int[] getIntResClickRectY() {
        return intResClickRectY;
    }

    public int[] getIntResClickWidth() {
        return intResClickWidth;
    }

    public int[] getIntResConnHeight() {
        return intResConnHeight;
    }

    public int[] getIntResConnRectX() {
        return intResConnRectX;
    }

    public int[] getIntResConnRectY() {
        return intResConnRectY;
    }

    public int[] getIntResConnWidth() {
        return intResConnWidth;
    }

    public int[] getIntResConnX() {
        return intResConnX;
    }

    public int[] getIntResConnY() {
        return intResConnY;
    }

    public int[][] getIntRunActon() {
        return intRunActon;
    }

    public int[][] getIntSuccessConnAction() {
        return intSuccessConnAction;
    }

    public int[][] getIntSuccessNotConnAction() {
        return intSuccessNotConnAction;
    }

    public List<ActionLinkBean[]> getListFailActionLink() {
        return listFailActionLink;
    }

    public List<ActionLinkBean[]> getListSuccessActionLink() {
        return listSuccessActionLink;
    }

    public long getLongLineFailTime() {
        return longLineFailTime;
    }

    public long getLongLineSuccessTime() {
        return longLineSuccessTime;
    }

    public String[] getResourcesFileName() {
        return resourcesFileName;
    }

    public boolean[] isRotation() {
        return rotation;
    }

    public String getSuccessSoundPath() {
        return successSoundPath;
    }

    public String getTipFileName() {
        return tipFileName;
    }

    public int getTipFirstAction() {
        return tipFirstAction;
    }

    public int getTipFirstToRealAction() {
        return tipFirstToRealAction;
    }

    public int getTipHideAction() {
        return tipHideAction;
    }

    public int getTipRealAction() {
        return tipRealAction;
    }

    public int getTipRealToFirst() {
        return tipRealToFirst;
    }

    public int getTipShowAction() {
        return tipShowAction;
    }

    public int getTipShowToFirstAction() {
        return tipShowToFirstAction;
    }

    public boolean isTipTopDown() {
        return tipTopDown;
    }

    public float getTipX() {
        return tipX;
    }

    public float getTipY() {
        return tipY;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        elementTopDown = null;
        failSoundPath = null;
        floatDefRotation = null;
        intClickAction = null;
        intConnAction = null;
        intConnFailAction = null;
        intDefAction = null;
        intElementId = null;
        intElementPlayMode = null;
        intElementX = null;
        intElementY = null;
        intLineAlpha = null;
        intLineColor = null;
        intLineWidth = null;
        intNotConnFailAction = null;
        intResClickHeight = null;
        intResClickRectX = null;
        intResClickRectY = null;
        intResClickWidth = null;
        intResConnHeight = null;
        intResConnRectX = null;
        intResConnRectY = null;
        intResConnWidth = null;
        intResConnX = null;
        intResConnY = null;
        intRunActon = null;
        intSuccessConnAction = null;
        intSuccessNotConnAction = null;
        listFailActionLink = null;
        listSuccessActionLink = null;
        resourcesFileName = null;
        rotation = null;
        successSoundPath = null;
        tipFileName = null;
    }
}
