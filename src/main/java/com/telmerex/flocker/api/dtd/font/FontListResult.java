package com.telmerex.flocker.api.dtd.font;

import java.util.List;

/**
 * Answer of the font library list request, read by Gson: {"success": true, "fonts": [...]}.
 */
public class FontListResult {
    public boolean success;
    public List<FontData> fonts;
}
