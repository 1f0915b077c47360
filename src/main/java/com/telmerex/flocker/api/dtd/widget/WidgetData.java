package com.telmerex.flocker.api.dtd.widget;

/**
 * One lock screen widget of the widget store, as Gson reads it from the list answer.
 */
public class WidgetData {
    public String widgetCode;
}
