package com.telmerex.lib.locker.object.json;

import java.io.Serializable;

/**
 * Settings of a theme's analog (quartz) clock, read from the theme's JSON: the dial, foreground
 * and hand images (with high-density and shadow variants), the hands' widths and pivots, and the
 * centres of the hands and their shadows.
 */
public class ClockQuartzBean extends BaseElementBean implements Serializable {

    private int hourWidth;
    private int minuteWidth;
    private int secondWidth;
    private float centerX;
    private float centerY;
    private float shadowCenterX;
    private float shadowCenterY;
    private float foreX;
    private float foreY;
    private float bgSpOffSetX;
    private float bgSpOffSetY;
    private float hourRotateX;
    private float hourRotateY;
    private float minuteRotateX;
    private float minuteRotateY;
    private float secondRotateX;
    private float secondRotateY;
    private String bgFileName;
    private String foreFileName;
    private String hourFileName;
    private String minuteFileName;
    private String secondFileName;
    private String hourShadowFileName;
    private String minuteShadowFileName;
    private String secondShadowFileName;
    private String hourHdpiFileName;
    private String minuteHdpiFileName;
    private String secondHdpiFileName;
    private String hourShadowHdpiFileName;
    private String minuteShadowHdpiFileName;
    private String secondShadowHdpiFileName;

    public int getHourWidth() {
        return hourWidth;
    }

    public void setHourWidth(int hourWidth) {
        this.hourWidth = hourWidth;
    }

    public int getMinuteWidth() {
        return minuteWidth;
    }

    public void setMinuteWidth(int minuteWidth) {
        this.minuteWidth = minuteWidth;
    }

    public int getSecondWidth() {
        return secondWidth;
    }

    public void setSecondWidth(int secondWidth) {
        this.secondWidth = secondWidth;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getShadowCenterX() {
        return shadowCenterX;
    }

    public void setShadowCenterX(float shadowCenterX) {
        this.shadowCenterX = shadowCenterX;
    }

    public float getShadowCenterY() {
        return shadowCenterY;
    }

    public void setShadowCenterY(float shadowCenterY) {
        this.shadowCenterY = shadowCenterY;
    }

    public float getForeX() {
        return foreX;
    }

    public void setForeX(float foreX) {
        this.foreX = foreX;
    }

    public float getForeY() {
        return foreY;
    }

    public void setForeY(float foreY) {
        this.foreY = foreY;
    }

    public float getBgSpOffSetX() {
        return bgSpOffSetX;
    }

    public void setBgSpOffSetX(float bgSpOffSetX) {
        this.bgSpOffSetX = bgSpOffSetX;
    }

    public float getBgSpOffSetY() {
        return bgSpOffSetY;
    }

    public void setBgSpOffSetY(float bgSpOffSetY) {
        this.bgSpOffSetY = bgSpOffSetY;
    }

    public float getHourRotateX() {
        return hourRotateX;
    }

    public void setHourRotateX(float hourRotateX) {
        this.hourRotateX = hourRotateX;
    }

    public float getHourRotateY() {
        return hourRotateY;
    }

    public void setHourRotateY(float hourRotateY) {
        this.hourRotateY = hourRotateY;
    }

    public float getMinuteRotateX() {
        return minuteRotateX;
    }

    public void setMinuteRotateX(float minuteRotateX) {
        this.minuteRotateX = minuteRotateX;
    }

    public float getMinuteRotateY() {
        return minuteRotateY;
    }

    public void setMinuteRotateY(float minuteRotateY) {
        this.minuteRotateY = minuteRotateY;
    }

    public float getSecondRotateX() {
        return secondRotateX;
    }

    public void setSecondRotateX(float secondRotateX) {
        this.secondRotateX = secondRotateX;
    }

    public float getSecondRotateY() {
        return secondRotateY;
    }

    public void setSecondRotateY(float secondRotateY) {
        this.secondRotateY = secondRotateY;
    }

    public String getBgFileName() {
        return bgFileName;
    }

    public String getForeFileName() {
        return foreFileName;
    }

    public String getHourFileName() {
        return hourFileName;
    }

    public String getMinuteFileName() {
        return minuteFileName;
    }

    public String getSecondFileName() {
        return secondFileName;
    }

    public String getHourShadowFileName() {
        return hourShadowFileName;
    }

    public String getMinuteShadowFileName() {
        return minuteShadowFileName;
    }

    public String getSecondShadowFileName() {
        return secondShadowFileName;
    }

    public String getHourHdpiFileName() {
        return hourHdpiFileName;
    }

    public String getMinuteHdpiFileName() {
        return minuteHdpiFileName;
    }

    public String getSecondHdpiFileName() {
        return secondHdpiFileName;
    }

    public String getHourShadowHdpiFileName() {
        return hourShadowHdpiFileName;
    }

    public String getMinuteShadowHdpiFileName() {
        return minuteShadowHdpiFileName;
    }

    public String getSecondShadowHdpiFileName() {
        return secondShadowHdpiFileName;
    }

    /** Drops the references this bean holds. */
    public void onDestroy() {
        bgFileName = null;
        foreFileName = null;
        hourFileName = null;
        minuteFileName = null;
        secondFileName = null;
        hourShadowFileName = null;
        minuteShadowFileName = null;
        secondShadowFileName = null;
        hourHdpiFileName = null;
        minuteHdpiFileName = null;
        secondHdpiFileName = null;
        hourShadowHdpiFileName = null;
        minuteShadowHdpiFileName = null;
        secondShadowHdpiFileName = null;
    }
}
