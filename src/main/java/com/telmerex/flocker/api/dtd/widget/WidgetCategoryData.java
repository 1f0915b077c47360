package com.telmerex.flocker.api.dtd.widget;

/**
 * One DIY widget category of the widget server's category list: its name and code, the widget
 * type it belongs to and its place in the list.
 */
public class WidgetCategoryData {
    public String name;
    public String code;
    public int widgetType;
    public int sort;
}
