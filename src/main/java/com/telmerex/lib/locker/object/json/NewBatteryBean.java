package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of a lock scene's battery widget (new style), filled by field name: the image files
 * and places of its frame, fill colours and lightning, in one of two modes, and the charge
 * percentage style.
 */
public class NewBatteryBean extends BaseElementBean {
    private int mode;
    private boolean perent;
    private ChargingNumberBean[] chargingnumber;
    private float[] batteryLightningX;
    private float[] batteryLightningY;
    private float[] batteryBottomX;
    private float[] batteryBottomY;
    private float[] batteryBottomColorX;
    private float[] batteryBottomColorY;
    private float[] batteryPaddingHeight;
    private float[] batteryPaddingWidth;
    private float[] batteryPowerWidth;
    private float[] mBatteryBgWidth;
    private String[] fileName_BatteryLightning;
    private String[] fileName_Bottom_Green;
    private String[] fileName_Bottom_Red;
    private String[] fileName_Color_Green;
    private String[] fileName_Color_Red;
    private String[] fileName_Color_Yellow;
    private String[] hdpiBGGreenFileName;
    private String[] hdpiBGRedFileName;
    private String[] hdpiPaddingGreenFileName;
    private String[] hdpiPaddingRedFileName;
    private String[] hdpiPaddingYellowFileName;
    private String[] hdpiPowerFileName;

    public int getMode() {
        return mode;
    }

    public boolean isPerent() {
        return perent;
    }

    public ChargingNumberBean[] getChargingnumber() {
        return chargingnumber;
    }

    public float[] getBatteryLightningX() {
        return batteryLightningX;
    }

    public float[] getBatteryLightningY() {
        return batteryLightningY;
    }

    public float[] getBatteryBottomX() {
        return batteryBottomX;
    }

    public float[] getBatteryBottomY() {
        return batteryBottomY;
    }

    public float[] getBatteryBottomColorX() {
        return batteryBottomColorX;
    }

    public float[] getBatteryBottomColorY() {
        return batteryBottomColorY;
    }

    public float[] getBatteryPaddingHeight() {
        return batteryPaddingHeight;
    }

    public float[] getBatteryPaddingWidth() {
        return batteryPaddingWidth;
    }

    public float[] getBatteryPowerWidth() {
        return batteryPowerWidth;
    }

    public float[] getmBatteryBgWidth() {
        return mBatteryBgWidth;
    }

    public String[] getFileName_BatteryLightning() {
        return fileName_BatteryLightning;
    }

    public String[] getFileName_Bottom_Green() {
        return fileName_Bottom_Green;
    }

    public String[] getFileName_Bottom_Red() {
        return fileName_Bottom_Red;
    }

    public String[] getFileName_Color_Green() {
        return fileName_Color_Green;
    }

    public String[] getFileName_Color_Red() {
        return fileName_Color_Red;
    }

    public String[] getFileName_Color_Yellow() {
        return fileName_Color_Yellow;
    }

    public String[] getHdpiBGGreenFileName() {
        return hdpiBGGreenFileName;
    }

    public String[] getHdpiBGRedFileName() {
        return hdpiBGRedFileName;
    }

    public String[] getHdpiPaddingGreenFileName() {
        return hdpiPaddingGreenFileName;
    }

    public String[] getHdpiPaddingRedFileName() {
        return hdpiPaddingRedFileName;
    }

    public String[] getHdpiPaddingYellowFileName() {
        return hdpiPaddingYellowFileName;
    }

    public String[] getHdpiPowerFileName() {
        return hdpiPowerFileName;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        chargingnumber = null;
        batteryLightningX = null;
        batteryLightningY = null;
        batteryBottomX = null;
        batteryBottomY = null;
        batteryBottomColorX = null;
        batteryBottomColorY = null;
        batteryPaddingHeight = null;
        batteryPaddingWidth = null;
        batteryPowerWidth = null;
        mBatteryBgWidth = null;
        fileName_BatteryLightning = null;
        fileName_Bottom_Green = null;
        fileName_Bottom_Red = null;
        fileName_Color_Green = null;
        fileName_Color_Red = null;
        fileName_Color_Yellow = null;
        hdpiBGGreenFileName = null;
        hdpiBGRedFileName = null;
        hdpiPaddingGreenFileName = null;
        hdpiPaddingRedFileName = null;
        hdpiPaddingYellowFileName = null;
        hdpiPowerFileName = null;
    }
}
