package com.telmerex.flocker.api.dtd.widget;

/**
 * One lock screen widget of the widget store, as Gson reads it from the list answer: its code, name,
 * icon and resource file (url, size, version) and the lock engine version (kernel) it needs.
 */
public class WidgetData {
    public String widgetCode;
    public String name;
    public String iconUrl;
    public String resUrl;
    public long size;
    public int version;
    public int kernel;
}
