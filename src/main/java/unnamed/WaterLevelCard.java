/*
 * Draws the task manager card as a gauge whose fill height follows the usage percent from the
 * content view. Each draw stacks a background, a fill image cropped to the level, a surface band,
 * a front overlay and the percentage text into an offscreen buffer sized to the background image.
 * That buffer is then scaled into the card's intrinsic size. Fill and surface images are picked by
 * level band, clipped to the cut-edge mask shape and optionally cached by name. If no buffer could
 * be made, each layer is drawn straight onto the target canvas at intrinsic size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norbelor.launcher.widget.taskmanager.DefaultContentView;

import java.util.HashMap;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Water level style card used by the task manager.
 */
public class WaterLevelCard extends ContentCard {

    private final Paint paint = new Paint();
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    
    /**
     * -1 means not yet computed; the size is set on the first draw and reused afterwards.
     */
    private float textSize = -1;
    
	private final ThemeSource imageSource;
    private final Bitmap backgroundBitmap;
    private final Bitmap frontBitmap;
    private final Bitmap cutEdgeBitmap;
    private Bitmap circleBitmap;
    private Bitmap waterLevelBitmap;
    
    /**
     * Masked images keyed by asset name, used only when the content view enables caching.
     */
    private HashMap<String, Bitmap> bitmapCache;

	private Canvas bufferCanvas;
	private Bitmap bufferBitmap;
	
	public WaterLevelCard(Context context,
			DefaultContentView container, ThemeSource imageSrc) {
		super(context, container);
        
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);
        this.paint.setShadowLayer(1, 0, 0, Color.BLACK);
        this.paint.setTextAlign(Paint.Align.LEFT);
        
		this.imageSource = imageSrc;
		backgroundBitmap = loadBitmap("taskmanager_background.png");
		frontBitmap = loadBitmap("taskmanager_front.png");
		cutEdgeBitmap = loadBitmap("taskmanager_cut_edge.png");
		// If the background image is missing or allocation fails, the buffer stays null and draw
		// takes the direct path.
		try {
			bufferCanvas = new Canvas();
			bufferBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
		}
	}

	@Override
    public void draw(Canvas c) {
		c.setDrawFilter(DrawPaints.antiAliasFilter);
		
        int level = contentView.getUsagePercent();
        // levelComplement is the empty share measured from the top, so usage 30 gives 70.
        int levelComplement = 100 - level;
        
        updateLevelBitmaps(level / 100.0);
        
		int intrinsicWidth = getIntrinsicWidth();
		int intrinsicHeight = getIntrinsicHeight();
		// Layers are laid out in buffer pixels when a buffer exists, and in intrinsic size
		// otherwise.
		int w = bufferBitmap != null ? bufferBitmap.getWidth() : intrinsicWidth;
		int h = bufferBitmap != null ? bufferBitmap.getHeight() : intrinsicHeight;
        
        int top, bottom;
        
        if (bufferBitmap != null) {
        	bufferCanvas.setBitmap(bufferBitmap);
        	bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        	bufferCanvas.setDrawFilter(DrawPaints.antiAliasFilter);
        }
        
        if (backgroundBitmap != null) {
        	if (bufferBitmap != null) {
        		bufferCanvas.drawBitmap(backgroundBitmap, 0, 0, DrawPaints.filterPaint);
        	} else {
        		srcRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        		dstRect.set(0, 0, w, h);
        		c.drawBitmap(backgroundBitmap, srcRect, dstRect, DrawPaints.filterPaint);        		
        	}
        }
        if (circleBitmap != null) {
			// Only the bottom level percent of the fill image is shown, in the bottom of the card:
			// at level 30 a 200-pixel image gives source rows 140 to 200, drawn from 70% of h down
			// to h.
			top = circleBitmap.getHeight() * levelComplement / 100;
			srcRect.set(0, top, circleBitmap.getWidth(), circleBitmap.getHeight());
			top = h * levelComplement / 100;
			dstRect.set(0, top, w, h);
			if (bufferBitmap != null) {
        		bufferCanvas.drawBitmap(circleBitmap, srcRect, dstRect, DrawPaints.filterPaint);        		
        	} else {
        		c.drawBitmap(circleBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        	}
        }
        // The surface band is drawn only for levels 12 to 88, so nearly empty and nearly full
        // gauges have none.
        if (waterLevelBitmap != null && level < 89 && level > 11) {
        	int wlHeight = waterLevelBitmap.getHeight();
        	int top2 = wlHeight / 2;
        	// The source always starts at the image's middle row: with a 100-pixel band, level 70
        	// uses rows 50 to 100 and level 30 uses rows 50 to 80.
        	int bottom2 = levelComplement < 50 ? 
        			waterLevelBitmap.getHeight()
        			: waterLevelBitmap.getHeight() * (100 - levelComplement) / 100 + top2;
        	srcRect.set(0, top2, waterLevelBitmap.getWidth(), bottom2);
        	
        	top = h * levelComplement / 100;
        	// Above half full, the band covers half the card's height below the level line;
        	// otherwise it runs to the bottom. At level 70 that is 30% to 80% of h.
        	bottom = levelComplement < 50 ? top + h / 2 : h; 
        	dstRect.set(0, top, w, bottom);
        	if (bufferBitmap != null) {
        		bufferCanvas.drawBitmap(waterLevelBitmap, srcRect, dstRect, DrawPaints.filterPaint);        		
        	} else {
        		c.drawBitmap(waterLevelBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        	}
        }
        if (frontBitmap != null) {
        	srcRect.set(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        	dstRect.set(0, 0, w, h);
        	if (bufferBitmap != null) {
        		bufferCanvas.drawBitmap(frontBitmap, srcRect, dstRect, DrawPaints.filterPaint);        		
        	} else {
        		c.drawBitmap(frontBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        	}
        }
        
        String txt = level + "%";
        
        if (bufferBitmap != null) {
            if (textSize == -1) {
            	// The dimension is scaled from intrinsic to buffer pixels in integer math, for
            	// example 24 * 300 / 150 = 48, so the text keeps its size once the buffer is
            	// scaled down.
            	textSize = context.getResources().getDimensionPixelSize(R.dimen.dv) * h / intrinsicHeight;
            	paint.setTextSize(textSize);
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            float left = (w - paint.measureText(txt)) / 2;
            // The baseline sits at half of h plus a quarter of the text height, which places the
            // text near the middle.
            float textY = (h + textHeight / 2) / 2;
            bufferCanvas.drawText(txt, left, textY, paint);
        } else {
            if (textSize == -1) {
            	textSize = context.getResources().getDimensionPixelSize(R.dimen.dv);
            	paint.setTextSize(textSize);
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
        	float left = (intrinsicWidth - paint.measureText(txt)) / 2;
            float textY = (intrinsicHeight + textHeight / 2) / 2;
            c.drawText(txt, left, textY, paint);
        }

        if (bufferBitmap != null) {
        	srcRect.set(0, 0, bufferBitmap.getWidth(), bufferBitmap.getHeight());
        	// Scaling the finished buffer into the intrinsic bounds is the last step.
        	dstRect.set(0, 0, intrinsicWidth, intrinsicHeight);
        	c.drawBitmap(bufferBitmap, srcRect, dstRect, DrawPaints.filterPaint);
        }
    }
	
	/**
	 * power is the level as a fraction: [0, 0.8) uses the min set, any other value below 0.9 the
	 * mid set, and everything else the full set.
	 */
	void updateLevelBitmaps(double power) {
		if (power < 0.8 && power >= 0) {
			// 0% <= power < 80%
			circleBitmap = getCachedBitmap("taskmanager_circle_min.png");
			waterLevelBitmap = getCachedBitmap("taskmanager_circle_min_waterlevel.png");
		} else if (power < 0.9) {
			// power < 90%
			circleBitmap = getCachedBitmap("taskmanager_circle_mid.png");
			waterLevelBitmap = getCachedBitmap("taskmanager_circle_mid_waterlevel.png");
		} else {
			// others
			circleBitmap = getCachedBitmap("taskmanager_circle_full.png");
			waterLevelBitmap = getCachedBitmap("taskmanager_circle_full_waterlevel.png");
		}
	}
	
	private Bitmap getCachedBitmap(String name) {
		Bitmap bitmap;
		// Null results are stored too, so a missing asset is not reloaded on every draw; with
		// caching off, a new masked bitmap is built on each call.
		if (contentView.isBitmapCacheEnabled()) {
			if (bitmapCache == null) {
				bitmapCache = new HashMap<String, Bitmap>();
			} else if (bitmapCache.containsKey(name)) {
				return bitmapCache.get(name);
			}
			bitmap = createMaskedBitmap(name);
			bitmapCache.put(name, bitmap);
		} else {
			bitmap = createMaskedBitmap(name);
		}
		return bitmap;
	}
	
	/**
	 * Draws the cut-edge mask stretched to the image size, then the image with SRC_IN so only
	 * pixels where the mask is opaque remain, and recycles the source. Without a mask or an image,
	 * the image is returned as loaded.
	 */
	private Bitmap createMaskedBitmap(String name) {
		Bitmap maskedBitmap;
		Bitmap bitmap = loadBitmap(name);
		if (cutEdgeBitmap == null || bitmap == null) {
			return bitmap;
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(maskedBitmap);
		canvas.setDrawFilter(DrawPaints.antiAliasFilter);
		canvas.drawBitmap(cutEdgeBitmap, null, new RectF(0, 0, width, height), null);
		
		Paint p2 = new Paint();
		p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), p2);
		BitmapUtils.recycleBitmap(bitmap);
		return maskedBitmap;
	}
	
	private Bitmap loadBitmap(String name) {
		return imageSource.loadBitmap(name);
	}
	
	@Override
	public void clearCache(int task) {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
	}
}
