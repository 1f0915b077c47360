package com.telmerex.lib.locker.object.json;

import java.util.List;
import java.util.Map;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class BaseDecorationElementBean extends BaseElementBean {
    private float[][] actionXYA;
    private String[] actionfileName;
    private boolean continuousPlay;
    private int defActoinId;
    private int feedbackmode;
    private boolean iskeepaction;
    private String leftObliqueFileName;
    private float leftObliqueOffx;
    private float leftObliqueOffy;
    private Map<Integer,ActionLinkBean[]> links;
    private int[] modelActionID;
    private int playMode;
    private String positiveFileName;
    private String rightObliqueFileName;
    private float rightObliqueOffx;
    private float rightObliqueOffy;
    private List<Integer> rndActionList;
    private int skinstate;
    private float spriteLeftObliqueDx;
    private float spriteLeftObliqueDy;
    private float spritePositiveDx;
    private float spritePositiveDy;
    private float spriteRightObliqueDx;
    private float spriteRightObliqueDy;
    private boolean supportOblique;

    public float[][] getActionXYA() {
        return actionXYA;
    }

    public String[] getActionfileName() {
        return actionfileName;
    }

    public boolean isContinuousPlay() {
        return continuousPlay;
    }

    public int getDefActoinId() {
        return defActoinId;
    }

    public void setDefActoinId(int defActoinId) {
        this.defActoinId = defActoinId;
    }

    public int getFeedbackmode() {
        return feedbackmode;
    }

    public boolean isIskeepaction() {
        return iskeepaction;
    }

    public String getLeftObliqueFileName() {
        return leftObliqueFileName;
    }

    public float getLeftObliqueOffx() {
        return leftObliqueOffx;
    }

    public void setLeftObliqueOffx(float leftObliqueOffx) {
        this.leftObliqueOffx = leftObliqueOffx;
    }

    public float getLeftObliqueOffy() {
        return leftObliqueOffy;
    }

    public void setLeftObliqueOffy(float leftObliqueOffy) {
        this.leftObliqueOffy = leftObliqueOffy;
    }

    public Map<Integer,ActionLinkBean[]> getLinks() {
        return links;
    }

    public int[] getModelActionID() {
        return modelActionID;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPositiveFileName(String positiveFileName) {
        this.positiveFileName = positiveFileName;
    }

    public String getPositiveFileName() {
        return positiveFileName;
    }

    public String getRightObliqueFileName() {
        return rightObliqueFileName;
    }

    public float getRightObliqueOffx() {
        return rightObliqueOffx;
    }

    public void setRightObliqueOffx(float rightObliqueOffx) {
        this.rightObliqueOffx = rightObliqueOffx;
    }

    public float getRightObliqueOffy() {
        return rightObliqueOffy;
    }

    public void setRightObliqueOffy(float rightObliqueOffy) {
        this.rightObliqueOffy = rightObliqueOffy;
    }

    public List<Integer> getRndActionList() {
        return rndActionList;
    }

    public void setRndActionList(List<Integer> rndActionList) {
        this.rndActionList = rndActionList;
    }

    public int getSkinstate() {
        return skinstate;
    }

    public void setSkinstate(int skinstate) {
        this.skinstate = skinstate;
    }

    public float getSpriteLeftObliqueDx() {
        return spriteLeftObliqueDx;
    }

    public float getSpriteLeftObliqueDy() {
        return spriteLeftObliqueDy;
    }

    public float getSpritePositiveDx() {
        return spritePositiveDx;
    }

    public void setSpritePositiveDx(float spritePositiveDx) {
        this.spritePositiveDx = spritePositiveDx;
    }

    public float getSpritePositiveDy() {
        return spritePositiveDy;
    }

    public void setSpritePositiveDy(float spritePositiveDy) {
        this.spritePositiveDy = spritePositiveDy;
    }

    public float getSpriteRightObliqueDx() {
        return spriteRightObliqueDx;
    }

    public float getSpriteRightObliqueDy() {
        return spriteRightObliqueDy;
    }

    public boolean isSupportOblique() {
        return supportOblique;
    }
}
