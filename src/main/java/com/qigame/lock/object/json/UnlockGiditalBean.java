package com.qigame.lock.object.json;

import java.util.List;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class UnlockGiditalBean {
    private int[] buttonMode;
    private String[] clipImage;
    private int defButtonAlpha;
    private String defButtonColor;
    private String[] defWord;
    private int defWordAlpha;
    private String defWordColor;
    private float defWordSize;
    private int[] downAction;
    private int[] failAction;
    private String failSoundPath;
    private int[] imageZoom;
    private int[] intElementId;
    private int[] intElementX;
    private int[] intElementY;
    private int intOpendelay;
    private int intPassWordLenth;
    private int[] intResClickHeight;
    private int[] intResClickRectX;
    private int[] intResClickRectY;
    private int[] intResClickWidth;
    private int[] intResShowHeight;
    private int[] intResShowRectX;
    private int[] intResShowRectY;
    private int[] intResShowWidth;
    private int intTipNumberAnthor;
    private int intTipNumberColor;
    private int intTipNumberScape;
    private int intTipNumberTextSize;
    private int intTipNumberX;
    private int intTipNumberY;
    private int intpassWordMinLenth;
    private List<List<UnlockGiditalWordDataBean[]>> listWordData;
    private String[] maskImage;
    private int[] normalAction;
    private int passwordTipFailAction;
    private String passwordTipFileName;
    private int passwordTipInputAction;
    private int passwordTipNormalAction;
    private int passwordTipSpacing;
    private int passwordTipSuccessAction;
    private int passwordTipX;
    private int passwordTipY;
    private int[] pressAction;
    private String[] resClickSound;
    private String[] resourcesFileName;
    private float[] showZoom;
    private String[] spriteBin;
    private String[] spriteImage;
    private int[] successAction;
    private String successSoundPath;
    private int tipCanClickConfirmAction;
    private float tipCancelClickHeight;
    private float tipCancelClickWidth;
    private float tipCancelClickX;
    private float tipCancelClickY;
    private int tipClickCancelAction;
    private int tipClickConfirmAction;
    private float tipConfirmClickHeight;
    private float tipConfirmClickWidth;
    private float tipConfirmClickX;
    private float tipConfirmClickY;
    private String tipFileName;
    private int tipFirstAction;
    private int tipFirstToRealAction;
    private int tipHideAction;
    private int tipNotClickConfirmClickCancelAction;
    private int tipRealAction;
    private int tipRealToFirst;
    private int tipShowAction;
    private int tipShowToFirstAction;
    private boolean tipTopDown;
    private float tipX;
    private float tipY;
    private int[] upAction;
    private int viewHeight;
    private int viewWidth;
    private float viewX;
    private float viewY;

    public int[] getButtonMode() {
        return buttonMode;
    }

    public String[] getClipImage() {
        return clipImage;
    }

    public int getDefButtonAlpha() {
        return defButtonAlpha;
    }

    public String getDefButtonColor() {
        return defButtonColor;
    }

    public String[] getDefWord() {
        return defWord;
    }

    public int getDefWordAlpha() {
        return defWordAlpha;
    }

    public String getDefWordColor() {
        return defWordColor;
    }

    public float getDefWordSize() {
        return defWordSize;
    }

    public int[] getDownAction() {
        return downAction;
    }

    public int[] getFailAction() {
        return failAction;
    }

    public String getFailSoundPath() {
        return failSoundPath;
    }

    public int[] getImageZoom() {
        return imageZoom;
    }

    public int[] getIntElementId() {
        return intElementId;
    }

    public int[] getIntElementX() {
        return intElementX;
    }

    public int[] getIntElementY() {
        return intElementY;
    }

    public int getIntOpendelay() {
        return intOpendelay;
    }

    public int getIntPassWordLenth() {
        return intPassWordLenth;
    }

    public void setIntPassWordLenth(int intPassWordLenth) {
        this.intPassWordLenth = intPassWordLenth;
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

    public int[] getIntResShowHeight() {
        return intResShowHeight;
    }

    public int[] getIntResShowRectX() {
        return intResShowRectX;
    }

    public int[] getIntResShowRectY() {
        return intResShowRectY;
    }

    public int[] getIntResShowWidth() {
        return intResShowWidth;
    }

    public int getIntTipNumberAnthor() {
        return intTipNumberAnthor;
    }

    public int getIntTipNumberColor() {
        return intTipNumberColor;
    }

    public int getIntTipNumberScape() {
        return intTipNumberScape;
    }

    public void setIntTipNumberScape(int intTipNumberScape) {
        this.intTipNumberScape = intTipNumberScape;
    }

    public int getIntTipNumberTextSize() {
        return intTipNumberTextSize;
    }

    public int getIntTipNumberX() {
        return intTipNumberX;
    }

    public void setIntTipNumberX(int intTipNumberX) {
        this.intTipNumberX = intTipNumberX;
    }

    public int getIntTipNumberY() {
        return intTipNumberY;
    }

    public void setIntTipNumberY(int intTipNumberY) {
        this.intTipNumberY = intTipNumberY;
    }

    public int getIntpassWordMinLenth() {
        return intpassWordMinLenth;
    }

    public List<List<UnlockGiditalWordDataBean[]>> getListWordData() {
        return listWordData;
    }

    public String[] getMaskImage() {
        return maskImage;
    }

    public int[] getNormalAction() {
        return normalAction;
    }

    public int getPasswordTipFailAction() {
        return passwordTipFailAction;
    }

    public String getPasswordTipFileName() {
        return passwordTipFileName;
    }

    public int getPasswordTipInputAction() {
        return passwordTipInputAction;
    }

    public int getPasswordTipNormalAction() {
        return passwordTipNormalAction;
    }

    public int getPasswordTipSpacing() {
        return passwordTipSpacing;
    }

    public void setPasswordTipSpacing(int passwordTipSpacing) {
        this.passwordTipSpacing = passwordTipSpacing;
    }

    public int getPasswordTipSuccessAction() {
        return passwordTipSuccessAction;
    }

    public int getPasswordTipX() {
        return passwordTipX;
    }

    public void setPasswordTipX(int passwordTipX) {
        this.passwordTipX = passwordTipX;
    }

    public int getPasswordTipY() {
        return passwordTipY;
    }

    public void setPasswordTipY(int passwordTipY) {
        this.passwordTipY = passwordTipY;
    }

    public int[] getPressAction() {
        return pressAction;
    }

    public String[] getResClickSound() {
        return resClickSound;
    }

    public String[] getResourcesFileName() {
        return resourcesFileName;
    }

    public float[] getShowZoom() {
        return showZoom;
    }

    public String[] getSpriteBin() {
        return spriteBin;
    }

    public String[] getSpriteImage() {
        return spriteImage;
    }

    public int[] getSuccessAction() {
        return successAction;
    }

    public String getSuccessSoundPath() {
        return successSoundPath;
    }

    public int getTipCanClickConfirmAction() {
        return tipCanClickConfirmAction;
    }

    public float getTipCancelClickHeight() {
        return tipCancelClickHeight;
    }

    public float getTipCancelClickWidth() {
        return tipCancelClickWidth;
    }

    public float getTipCancelClickX() {
        return tipCancelClickX;
    }

    public float getTipCancelClickY() {
        return tipCancelClickY;
    }

    public int getTipClickCancelAction() {
        return tipClickCancelAction;
    }

    public int getTipClickConfirmAction() {
        return tipClickConfirmAction;
    }

    public float getTipConfirmClickHeight() {
        return tipConfirmClickHeight;
    }

    public float getTipConfirmClickWidth() {
        return tipConfirmClickWidth;
    }

    public float getTipConfirmClickX() {
        return tipConfirmClickX;
    }

    public float getTipConfirmClickY() {
        return tipConfirmClickY;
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

    public int getTipNotClickConfirmClickCancelAction() {
        return tipNotClickConfirmClickCancelAction;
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

    public int[] getUpAction() {
        return upAction;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getViewX() {
        return viewX;
    }

    public float getViewY() {
        return viewY;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        buttonMode = null;
        clipImage = null;
        defButtonColor = null;
        defWord = null;
        defWordColor = null;
        downAction = null;
        failAction = null;
        failSoundPath = null;
        imageZoom = null;
        intElementId = null;
        intElementX = null;
        intElementY = null;
        intResClickHeight = null;
        intResClickRectX = null;
        intResClickRectY = null;
        intResClickWidth = null;
        intResShowHeight = null;
        intResShowRectX = null;
        intResShowRectY = null;
        intResShowWidth = null;
        listWordData = null;
        maskImage = null;
        normalAction = null;
        passwordTipFileName = null;
        pressAction = null;
        resClickSound = null;
        resourcesFileName = null;
        showZoom = null;
        spriteBin = null;
        spriteImage = null;
        successAction = null;
        successSoundPath = null;
        tipFileName = null;
        upAction = null;
    }
}
