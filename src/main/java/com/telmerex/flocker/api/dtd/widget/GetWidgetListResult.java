package com.telmerex.flocker.api.dtd.widget;

import java.util.List;

/**
 * Answer of the widget list request, read by Gson: {"success": true, "totalPage": 1, "widgets": [...]}.
 */
public class GetWidgetListResult {
    public boolean success;
    public int totalPage;
    public List<WidgetData> widgets;
}
