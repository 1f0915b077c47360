package com.telmerex.flocker.api.dtd.font;

/**
 * One font of the lock screen's font library, as the font list answer and the font table hold it.
 */
public class FontData {
    public int fontCode;
    public String ttfName;
    public String imageUrl;
    public long fontlibSize;
    public String fontlibUrl;
}
