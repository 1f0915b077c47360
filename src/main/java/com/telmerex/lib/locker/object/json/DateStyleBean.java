package com.telmerex.lib.locker.object.json;

/**
 * JSON bean of the lock scene files, filled by field name (ViewUtils.readObject).
 */
public class DateStyleBean {
    private boolean bold;
    private int colorBg;
    private int colorFore;
    private boolean css;
    private String dateDayFontFileName;
    private String dateMonthFontFileName;
    private String[] dateWeekFontFileName;
    private float dayFontToDaySpace;
    private float dayToMonthFontSpace;
    private boolean italic;
    private float monthFontToMonthSpace;
    private String[] numberFileName;
    private float space;
    private boolean stroke;
    private float textSize;
    private float weekToDayFontSpace;
    private float x;
    private float y;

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

    public boolean isCss() {
        return css;
    }

    public void setCss(boolean css) {
        this.css = css;
    }

    public String getDateDayFontFileName() {
        return dateDayFontFileName;
    }

    public void setDateDayFontFileName(String dateDayFontFileName) {
        this.dateDayFontFileName = dateDayFontFileName;
    }

    public String getDateMonthFontFileName() {
        return dateMonthFontFileName;
    }

    public void setDateMonthFontFileName(String dateMonthFontFileName) {
        this.dateMonthFontFileName = dateMonthFontFileName;
    }

    public String[] getDateWeekFontFileName() {
        return dateWeekFontFileName;
    }

    public void setDateWeekFontFileName(String[] dateWeekFontFileName) {
        this.dateWeekFontFileName = dateWeekFontFileName;
    }

    public float getDayFontToDaySpace() {
        return dayFontToDaySpace;
    }

    public void setDayFontToDaySpace(float dayFontToDaySpace) {
        this.dayFontToDaySpace = dayFontToDaySpace;
    }

    public float getDayToMonthFontSpace() {
        return dayToMonthFontSpace;
    }

    public void setDayToMonthFontSpace(float dayToMonthFontSpace) {
        this.dayToMonthFontSpace = dayToMonthFontSpace;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public float getMonthFontToMonthSpace() {
        return monthFontToMonthSpace;
    }

    public void setMonthFontToMonthSpace(float monthFontToMonthSpace) {
        this.monthFontToMonthSpace = monthFontToMonthSpace;
    }

    public String[] getNumberFileName() {
        return numberFileName;
    }

    public void setNumberFileName(String[] numberFileName) {
        this.numberFileName = numberFileName;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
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

    public float getWeekToDayFontSpace() {
        return weekToDayFontSpace;
    }

    public void setWeekToDayFontSpace(float weekToDayFontSpace) {
        this.weekToDayFontSpace = weekToDayFontSpace;
    }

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
}
