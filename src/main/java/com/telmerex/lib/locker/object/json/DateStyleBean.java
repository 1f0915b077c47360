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

    public int getColorBg() {
        return colorBg;
    }

    public int getColorFore() {
        return colorFore;
    }

    public boolean isCss() {
        return css;
    }

    public String getDateDayFontFileName() {
        return dateDayFontFileName;
    }

    public String getDateMonthFontFileName() {
        return dateMonthFontFileName;
    }

    public String[] getDateWeekFontFileName() {
        return dateWeekFontFileName;
    }

    public float getDayFontToDaySpace() {
        return dayFontToDaySpace;
    }

    public float getDayToMonthFontSpace() {
        return dayToMonthFontSpace;
    }

    public boolean isItalic() {
        return italic;
    }

    public float getMonthFontToMonthSpace() {
        return monthFontToMonthSpace;
    }

    public String[] getNumberFileName() {
        return numberFileName;
    }

    public float getSpace() {
        return space;
    }

    public boolean isStroke() {
        return stroke;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getWeekToDayFontSpace() {
        return weekToDayFontSpace;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
