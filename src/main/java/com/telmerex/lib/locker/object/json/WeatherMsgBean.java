package com.telmerex.lib.locker.object.json;

import java.io.Serializable;

/**
 * How a theme's lock-screen clock draws the weather line: place, colours, text size and style,
 * and the spaces between the temperature, the text and the city.
 */
public class WeatherMsgBean implements Serializable {

    private float x;
    private float y;
    private boolean bold;
    private int colorBg;
    private int colorFore;
    private boolean italic;
    private boolean stroke;
    private float textSize;
    private float msgToCitySpace;
    private float numberToMsgSpace;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public int getColorBg() {
        return colorBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }

    public int getColorFore() {
        return colorFore;
    }

    public void setColorFore(int colorFore) {
        this.colorFore = colorFore;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isStroke() {
        return stroke;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getMsgToCitySpace() {
        return msgToCitySpace;
    }

    public void setMsgToCitySpace(float msgToCitySpace) {
        this.msgToCitySpace = msgToCitySpace;
    }

    public float getNumberToMsgSpace() {
        return numberToMsgSpace;
    }

    public void setNumberToMsgSpace(float numberToMsgSpace) {
        this.numberToMsgSpace = numberToMsgSpace;
    }
}
