package com.telmerex.flocker.api.dtd.widget;

import java.util.List;

/**
 * Answer of the widget category request, read by Gson: {"success": true, "widgetCategorys": [...]}.
 */
public class GetWidgetCategoryListResult {
    public boolean success;
    public List<WidgetCategoryData> widgetCategorys;
}
