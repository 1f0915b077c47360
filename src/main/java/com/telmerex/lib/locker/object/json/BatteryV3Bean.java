package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of a lock scene's battery widget (v3), filled by field name: frame images and value
 * digit images for the battery and for charging, with their places, sizes and anchors.
 */
public class BatteryV3Bean extends BaseElementBean {
    private int chargingX;
    private int chargingY;
    private int batteryValueX;
    private int batteryValueY;
    private int chargingValueX;
    private int chargingValueY;
    private int batteryValueWidth;
    private int batteryValueHeight;
    private int chargingValueWidth;
    private int chargingValueHeight;
    private int batteryValueAnchor;
    private int chargingValueAnchor;
    private int batteryValueOffSet;
    private int chargingValueOffSet;
    private int batteryPercentWidth;
    private int batteryPercentHeight;
    private int chargingPercentWidth;
    private int chargingPercentHeight;
    private int batteryFrameCount;
    private int chargingFrameCount;
    private String batteryFileName;
    private String chargingFileName;
    private String batteryPercentFileName;
    private String batteryPercentHdpiFileName;
    private String chargingPercentFileName;
    private String chargingPercentHdpiFileName;
    private String[] batteryValueFileName;
    private String[] batteryValueHdpiFileName;
    private String[] chargingValueFileName;
    private String[] chargingValueHdpiFileName;
    private boolean batteryVisible;
    private boolean chargingVisible;
    private boolean batteryChargingVisible;
    private boolean batteryPercent;
    private boolean chargingPercent;
    private boolean conPlay;

    public int getChargingX() {
        return chargingX;
    }

    public void setChargingX(int chargingX) {
        this.chargingX = chargingX;
    }

    public int getChargingY() {
        return chargingY;
    }

    public void setChargingY(int chargingY) {
        this.chargingY = chargingY;
    }

    public int getBatteryValueX() {
        return batteryValueX;
    }

    public void setBatteryValueX(int batteryValueX) {
        this.batteryValueX = batteryValueX;
    }

    public int getBatteryValueY() {
        return batteryValueY;
    }

    public void setBatteryValueY(int batteryValueY) {
        this.batteryValueY = batteryValueY;
    }

    public int getChargingValueX() {
        return chargingValueX;
    }

    public void setChargingValueX(int chargingValueX) {
        this.chargingValueX = chargingValueX;
    }

    public int getChargingValueY() {
        return chargingValueY;
    }

    public void setChargingValueY(int chargingValueY) {
        this.chargingValueY = chargingValueY;
    }

    public int getBatteryValueWidth() {
        return batteryValueWidth;
    }

    public void setBatteryValueWidth(int batteryValueWidth) {
        this.batteryValueWidth = batteryValueWidth;
    }

    public int getBatteryValueHeight() {
        return batteryValueHeight;
    }

    public void setBatteryValueHeight(int batteryValueHeight) {
        this.batteryValueHeight = batteryValueHeight;
    }

    public int getChargingValueWidth() {
        return chargingValueWidth;
    }

    public void setChargingValueWidth(int chargingValueWidth) {
        this.chargingValueWidth = chargingValueWidth;
    }

    public int getChargingValueHeight() {
        return chargingValueHeight;
    }

    public void setChargingValueHeight(int chargingValueHeight) {
        this.chargingValueHeight = chargingValueHeight;
    }

    public int getBatteryValueAnchor() {
        return batteryValueAnchor;
    }

    public void setBatteryValueAnchor(int batteryValueAnchor) {
        this.batteryValueAnchor = batteryValueAnchor;
    }

    public int getChargingValueAnchor() {
        return chargingValueAnchor;
    }

    public void setChargingValueAnchor(int chargingValueAnchor) {
        this.chargingValueAnchor = chargingValueAnchor;
    }

    public int getBatteryValueOffSet() {
        return batteryValueOffSet;
    }

    public void setBatteryValueOffSet(int batteryValueOffSet) {
        this.batteryValueOffSet = batteryValueOffSet;
    }

    public int getChargingValueOffSet() {
        return chargingValueOffSet;
    }

    public void setChargingValueOffSet(int chargingValueOffSet) {
        this.chargingValueOffSet = chargingValueOffSet;
    }

    public int getBatteryPercentWidth() {
        return batteryPercentWidth;
    }

    public void setBatteryPercentWidth(int batteryPercentWidth) {
        this.batteryPercentWidth = batteryPercentWidth;
    }

    public int getBatteryPercentHeight() {
        return batteryPercentHeight;
    }

    public void setBatteryPercentHeight(int batteryPercentHeight) {
        this.batteryPercentHeight = batteryPercentHeight;
    }

    public int getChargingPercentWidth() {
        return chargingPercentWidth;
    }

    public void setChargingPercentWidth(int chargingPercentWidth) {
        this.chargingPercentWidth = chargingPercentWidth;
    }

    public int getChargingPercentHeight() {
        return chargingPercentHeight;
    }

    public void setChargingPercentHeight(int chargingPercentHeight) {
        this.chargingPercentHeight = chargingPercentHeight;
    }

    public int getBatteryFrameCount() {
        return batteryFrameCount;
    }

    public int getChargingFrameCount() {
        return chargingFrameCount;
    }

    public String getBatteryFileName() {
        return batteryFileName;
    }

    public String getChargingFileName() {
        return chargingFileName;
    }

    public String getBatteryPercentFileName() {
        return batteryPercentFileName;
    }

    public String getBatteryPercentHdpiFileName() {
        return batteryPercentHdpiFileName;
    }

    public String getChargingPercentFileName() {
        return chargingPercentFileName;
    }

    public String getChargingPercentHdpiFileName() {
        return chargingPercentHdpiFileName;
    }

    public String[] getBatteryValueFileName() {
        return batteryValueFileName;
    }

    public String[] getBatteryValueHdpiFileName() {
        return batteryValueHdpiFileName;
    }

    public String[] getChargingValueFileName() {
        return chargingValueFileName;
    }

    public String[] getChargingValueHdpiFileName() {
        return chargingValueHdpiFileName;
    }

    public boolean isBatteryVisible() {
        return batteryVisible;
    }

    public boolean isChargingVisible() {
        return chargingVisible;
    }

    public boolean isBatteryChargingVisible() {
        return batteryChargingVisible;
    }

    public boolean isBatteryPercent() {
        return batteryPercent;
    }

    public boolean isChargingPercent() {
        return chargingPercent;
    }

    public boolean isConPlay() {
        return conPlay;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        batteryFileName = null;
        chargingFileName = null;
        batteryPercentFileName = null;
        batteryPercentHdpiFileName = null;
        chargingPercentFileName = null;
        chargingPercentHdpiFileName = null;
        batteryValueFileName = null;
        batteryValueHdpiFileName = null;
        chargingValueFileName = null;
        chargingValueHdpiFileName = null;
    }
}
