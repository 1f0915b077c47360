/*
 * Horizontal slider drawn with OpenGL textures that maps a thumb position on a track to a value
 * between a minimum and a maximum. init converts layout units to pixels with the scale factor and
 * loads the bar, thumb and bubble textures; onTouch moves the thumb, derives the value and
 * notifies the listener; draw renders the bar, the thumb and, while dragging, a bubble with the
 * value. The label text is refreshed on a one-thread worker by ValueSliderTask, coordinated
 * through the shared lock, the updating flag and the pendingUpdates counter; release shuts the
 * worker down and frees every texture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telmerex.flocker.R;

import javax.microedition.khronos.opengles.GL10;

public class ValueSlider {

	private Background dragBarBg;
    private RectF bounds;
    /**
     * Thumb icon size in layout units until init multiplies it by scale; after that it is in
     * pixels.
     */
    private float iconWidth = 16f;
    private float iconHeight = 16f;
    private float barLeft;
    private float barTop;
    private float barWidth;
    private float barHeight;
    /**
     * Margin around the track that still counts as a hit; scaled to pixels in init.
     */
    private float touchPadding = 10f;
    private PooledTexture alphaBar;
    private RectF touchRect;
    private int backgroundColor = 0xFFDBDBDB;
    private float scale;
    private float thumbX;
    private float thumbY;
    private float minValue;
    private float maxValue;
    private SliderListener listener;
    private float lastValue;
	private float wordCircleWidth = 50f;
	private float wordCircleHeight = 50f;
	private PooledTexture valueIcon;
	private PooledTexture colorBg;
	private PooledTexture maskedBg;
	private boolean dragging;
	/**
	 * Value units per pixel of track width; for example, min 0, max 100 and a 200 px track give
	 * 0.5.
	 */
	private float valuePerPixel;
	private RectF trackRect;
	private int[] maskPixels;
	private int bitmapWidth;
	private int bitmapHeight;
	private int[] tintPixels;
	private boolean alignedToTop;
	private DaemonPool worker;
	/**
	 * Created on the first listener notification and shared with ValueSliderTask, which
	 * synchronizes on it.
	 */
	Object lock = null;
	/**
	 * Set by the running task; while it is true, onTouch counts changes in pendingUpdates instead
	 * of posting, and draw posts one catch-up task once it clears.
	 */
	boolean updating;
	int pendingUpdates;
	TextLabel valueLabel;
	Paint labelPaint;
	/**
	 * Latest value computed in onTouch; the task reads it to format the label.
	 */
	float value;

	public ValueSlider(float left, float top, float width, float height, float min, float max,
                       float scale, byte feature) {
        init(left, top, width, height, min, max, scale, false, feature);
    }

    private void init(float left, float top, float width, float height, float min, float max,
			float scale, boolean alignedToTop, byte feature) {
        // Feature 1 adds an alpha bar texture drawn over the bar background.
        if (feature == 1) {
            alphaBar = TextureLoader.getOrLoadTexture("IMAGES/ui_diy_alpha_bar.png");
        }
        this.scale = scale;
        barLeft = left * scale;
    	this.alignedToTop = alignedToTop;
        // The constructor always passes false, so the top is status bar height plus usable long
        // side minus baseHeight times scale, and the scaled top offset is then added.
        barTop = this.alignedToTop ? 0f : (GlobalParams.statusBarHeight + GlobalParams.usableLongSide
        		- GlobalParams.baseHeight * scale);
        barTop += top * scale;
        barWidth = width * scale;
        barHeight = height * scale;
        touchPadding *= scale;
        minValue = min;
        maxValue = max;
        bounds = new RectF(barLeft, barTop, barLeft + barWidth, barTop + barHeight);
        iconWidth *= scale;
        iconHeight *= scale;
        // The track is narrowed by one icon width so the thumb's center stays half an icon inside
        // each end; at scale 1, width 200 and icon 16 give a 184 px track.
        barWidth -= iconWidth;
        trackRect = new RectF(bounds.left + iconWidth / 2f, bounds.top, bounds.right - iconWidth / 2f, bounds.bottom);
        touchRect = new RectF(trackRect.left - touchPadding, trackRect.top - touchPadding,
        		trackRect.right + touchPadding, trackRect.bottom + touchPadding);
        valuePerPixel = (max - min)/barWidth;
        valueIcon = TextureLoader.getOrLoadTexture("IMAGES/ui_diy_word_circle.png");
        // Places the thumb for value 0, clamped to the track, so a range that excludes 0 starts
        // the thumb at one end.
        setRange(minValue, maxValue, 0f);
        
        wordCircleWidth *= scale;
        wordCircleHeight *= scale;
        colorBg = TextureLoader.getOrLoadTexture("IMAGES/ui_diy_color_bg.png");
        // Mask pixels must be loaded before tintBitmap, which copies from them; colorBg must not
        // be larger than the mask, since width times height pixels are copied.
        loadMaskPixels();
        maskedBg = new PooledTexture();
        // A white tint gives a bubble backing in the mask's shape, which draw paints under
        // colorBg.
        Bitmap tint = tintBitmap(0xFFFFFFFF, colorBg.getWidth(), colorBg.getHeight());
        maskedBg.setBitmap(tint);

        valueLabel = new TextLabel();
   		labelPaint = new Paint();
   		labelPaint.setColor(Color.BLACK);
   		labelPaint.setTextSize(12f * scale);
   		labelPaint.setAntiAlias(true);

   		dragBarBg = TextureLoader.loadResourceSprite("dragBarBg",
                R.drawable.ui_diy_font_size);
    }

	/**
	 * Reads the mask into an ARGB int array, recycles the bitmap, and allocates a same-sized tint
	 * buffer that every tintBitmap call reuses.
	 */
	private void loadMaskPixels() {
		Bitmap bitmap = TextureLoader.loadBitmap("Scene1/ui_diy_color_bg_mask.pg");
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		int count = bitmapWidth * bitmapHeight;
		maskPixels = new int[count];
		bitmap.getPixels(maskPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		bitmap.recycle();
		tintPixels = new int[count];
	}

	// Paints every non-transparent mask pixel with the given color, keeping its alpha.
	private Bitmap tintBitmap(int pixel, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		int count = width * height;
		// Tinting works on a copy, so maskPixels keep their colors for later calls; fully
		// transparent pixels are left untouched.
		System.arraycopy(maskPixels, 0, tintPixels, 0, count);
		int r = Color.red(pixel);
		int g = Color.green(pixel);
		int b = Color.blue(pixel);
		for (int i = 0; i < count; i++) {
			int a = Color.alpha(tintPixels[i]);
			if (a > 0) {
				tintPixels[i] = Color.argb(a, r, g, b);
			}
		}
		bitmap.setPixels(tintPixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public void draw(GL10 gl, GlCanvas canvas) {
		if (bounds != null && dragBarBg != null) {
            canvas.drawTexture(gl, dragBarBg, bounds.left, bounds.top, bounds.width(), bounds.height());
            if (alphaBar != null) {
                canvas.drawTextureInRect(gl, alphaBar, bounds);
            }
        }

		if (valueIcon != null) {
			// One factor fits the icon texture to the scaled icon width and is used for height
			// too; a 32 px texture at icon width 16 gives 0.5.
			float scale = iconWidth/valueIcon.getWidth();
			canvas.drawTextureScaled(gl, valueIcon, thumbX - iconWidth/2, trackRect.centerY() - iconHeight/2, scale, scale, 1f);
		}
		
		if (dragging && colorBg != null && maskedBg != null) {
			float scale = wordCircleWidth/colorBg.getWidth();
			float left = thumbX - wordCircleWidth/2;
			// The bubble's bottom edge sits on the track's top, centered horizontally on the
			// thumb.
			float top = trackRect.top - wordCircleHeight;
			// maskedBg is drawn first so colorBg lies over it.
			canvas.drawTextureScaled(gl, maskedBg, left, top, scale, scale, 1f);
			canvas.drawTextureScaled(gl, colorBg, left, top, scale, scale, 1f);

			valueLabel.draw(gl, canvas,
					thumbX - valueLabel.getWidth() / 2, trackRect.top - wordCircleHeight / 2f - valueLabel.getHeight()/2);
		}
		
		// Runs every frame, so changes counted while the worker was busy get one new label refresh
		// as soon as the task clears updating.
		if (pendingUpdates > 0 && !updating) {
			postUpdate();
		}
	}
	
	/**
	 * Clamps to the range, then converts it to a pixel position: with min 0, 0.5 per pixel and
	 * track left 50, value 40 lands at x 130. It neither stores the value nor notifies.
	 */
	public void setValue(float value) {
		if (value < minValue) {
			value = minValue;
		} else if (value > maxValue) {
			value = maxValue;
		}
		thumbX = (value - minValue)/valuePerPixel + trackRect.left;
		if (thumbX <= trackRect.left) {
			thumbX = trackRect.left;
		} else if (thumbX >= trackRect.right) {
			thumbX = trackRect.right;
		}
	}
	
	/**
	 * Recomputes valuePerPixel from barWidth, so init must have set barWidth; the value itself is
	 * not clamped, only the resulting x.
	 */
	public void setRange(float min, float max, float value) {
		valuePerPixel = (max - min)/barWidth;
		minValue = min;
		maxValue = max;
		thumbX = (value - minValue)/valuePerPixel + trackRect.left;
		if (thumbX <= trackRect.left) {
			thumbX = trackRect.left;
		} else if (thumbX >= trackRect.right) {
			thumbX = trackRect.right;
		}
	}

	public boolean onTouch(TouchTracker tracker) {
    	boolean processed = true;
    	// Hit testing uses the gesture's start point, so a drag that began on the slider keeps
    	// controlling it after the finger leaves touchRect, and one that began elsewhere is
    	// ignored.
    	float x = tracker.getStartPoint().x;
    	float y = tracker.getStartPoint().y;
    	if (touchRect != null && touchRect.contains(x, y)) {
	    	// A stopped gesture hides the bubble; an unconsumed drag puts the thumb at the start
	    	// point; other events move it by the tracker's deltas.
	    	if (tracker.isStopped()) {
	        	dragging = false;
	    	} else if (tracker.isDragging() && !tracker.isConsumed()) {
	    		dragging = true;
	    		thumbX = x;
	    		thumbY = y;
	    	} else {
	    		thumbX += tracker.getDx();
	    		thumbY += tracker.getDy();
	    	}

			if (thumbX <= trackRect.left) {
				thumbX = trackRect.left;
			} else if (thumbX >= trackRect.right) {
				thumbX = trackRect.right;
			}
			
	    	// Inverse of setValue: with track left 50, min 0 and 0.5 per pixel, x 130 gives 40;
	    	// the value is then clamped at both ends.
	    	value = minValue + ((thumbX - trackRect.left) * valuePerPixel);
	    	if (value >= maxValue) {
	    		value = maxValue;
	    	}
	    	if (value <= minValue) {
	    		value = minValue;
	    	}
			// Only real changes reach the listener and trigger a label refresh; lastValue starts
			// at 0, so a first value of exactly 0 is not reported.
			if (value != lastValue) {
				lastValue = value;

				if (listener != null) {
					listener.onValueChanged(value);
					if (lock == null) {
						lock = new Object();
					}
					// If a refresh is running, the change is only counted; the task resets the
					// counter when it starts, and draw posts a new task for later changes.
					synchronized (lock) {
						if (!updating) {
							postUpdate();
						} else {
							++pendingUpdates;
						}
					}
				}
        	}
    	} else {
    		// Touches that start outside return false so other handlers can take them.
    		processed = false;
    	}
    	return processed;
	}

	/**
	 * The worker pool is created on first use; each call posts a new ValueSliderTask bound to this
	 * slider.
	 */
	private void postUpdate() {
		if (worker == null) {
			worker = new DaemonPool(1, 12);
		}
		FadeRequest request = null;
		worker.post(request, new ValueSliderTask(this));
	}

	public void setListener(SliderListener listener) {
		this.listener = listener;
	}

	/**
	 * The worker is shut down in its own try so a failure there still lets the textures and label
	 * be released; afterwards onTouch returns false because touchRect is null.
	 */
	public void release() {
		try {
			if (worker != null) {
				worker.shutdown();
				worker = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (listener != null) {
				listener = null;
			}
			
			if (alphaBar != null) {
                alphaBar.release();
                alphaBar = null;
            }

			if (valueIcon != null) {
				valueIcon.release();
				valueIcon = null;
			}
			
			lock = null;
			maskPixels = null;
			tintPixels = null;
			trackRect = null;
			touchRect = null;
			bounds = null;
			
			if (colorBg != null) {
				colorBg.release();
				colorBg = null;
			}
			
			if (maskedBg != null) {
				maskedBg.release();
				maskedBg = null;
			}

			if (valueLabel != null) {
				valueLabel.release();
				valueLabel = null;
			}
			labelPaint = null;

			if (dragBarBg != null) {
                dragBarBg.release();
                dragBarBg = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
