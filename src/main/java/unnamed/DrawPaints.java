/*
 * Holds shared static Paint objects and canvas draw filters for drawing bitmaps, ranging from
 * plain, to filtered, to high quality.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class DrawPaints {

    /**
     * The draw filters clear no flags (0) and add the listed flags to every paint drawn while the
     * filter is set on a Canvas.
     */
    public static final PaintFlagsDrawFilter antiAliasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG );
    /**
     * These Paint objects are shared and mutable, so changing one affects every caller.
     */
    public static final Paint plainPaint = new Paint();

    public static final PaintFlagsDrawFilter highQualityFilter = new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final Paint highQualityPaint= new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG );

}
