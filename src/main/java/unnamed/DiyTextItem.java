/*
 * Places one movable, rotatable block of text on a DIY editing layer. layoutText measures the text
 * with a TextLayout and stores its size in width2/height2. On the first layout it centers the text
 * on the screen; on later layouts it shifts the position so the center stays put. It then saves
 * the position. bounds3 holds the text rectangle at (posX2, posY2), and bounds2 is a frame around
 * it scaled by zoom and widened by half a button on each side. Touch drags start a selection and
 * move the text, clamped to the screen. Position, scale, rotation, index and state are written to
 * a DiyConfig store and committed after each change.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import javax.microedition.khronos.opengles.GL10;

public class DiyTextItem extends DiyButtonSprite {

	/**
	 * When true, layoutText keeps the current position and does not save state; it only updates
	 * size and frame.
	 */
	boolean locked2;
    /**
     * text标记选中状态.
     */
    boolean selected;
    /**
     * Unscaled, unrotated text rectangle at (posX2, posY2), sized to the last layout; updateBounds
     * makes it the base class bounds.
     */
    RectF bounds3 = new RectF();
    final DiyElementLayer editor;
    TextLayout        textLayout;
    float             width2;
    float             height2;
    float             posX2;
    float             posY2;
    /**
     * Suffix of every store key for this item, and the id passed to editor.callback and
     * editor.reloadItem.
     */
    int itemIndex;
    boolean pressedFlag;
    int pressedCount;

    public DiyTextItem(DiyElementLayer editor) {
        super(null);
        this.editor = editor;
        loadExtraImage("ui_diy_function_word.png");
    }

    /**
     * The inherited origin, size and position setters do nothing, so placement comes only from
     * posX2/posY2 and the layout size.
     */
    @Override
    public void setOriginX(float x) {}

    @Override
    public void setOriginY(float y) {}

    @Override
    public void setWidth(float w) {}

    @Override
    public void setHeight(float h) {}

    @Override
    public void setPosX(float x) {}

    @Override
    public void setPosY(float y) {}

    /**
     * These edge setters are the only way bounds2 changes; onLoaded calls all four.
     */
    @Override
    public void setLeft(float left) {
        bounds2.left = left;
    }

    @Override
    public void setRight(float right) {
        bounds2.right = right;
    }

    @Override
    public void setTop(float top) {
        bounds2.top = top;
    }

    @Override
    public void setBottom(float bottom) {
        bounds2.bottom = bottom;
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
    	if (textLayout != null) {
            editor.textureCache.reset();
            canvas.rotateAround(editor.textureCache, posX2 + width2 / 2f, posY2 + height2 / 2f, rotation,
                    zoom, zoom);
            gl.glPushMatrix();
            canvas.pushMatrix(gl, editor.textureCache);
            if (isPressed() && SceneManager.getInstance().currentScene.isSelectionActive()) {
                // Full opacity when releaseIfIdle is true, otherwise half; resetOpacity in finally
                // restores it under the same condition.
                canvas.setOpacity(releaseIfIdle() ? 1.0f : 0.5f);
            }
    		try {
                textLayout.draw(gl, canvas, posX2, posY2);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (isPressed() && SceneManager.getInstance().currentScene.isSelectionActive()) {
                    canvas.resetOpacity();
                }
                canvas.popMatrix(gl);
                gl.glPopMatrix();
            }
            if (isPressed() && releaseIfIdle()) {
                editor.textureCache.reset();
                canvas.rotateAround(editor.textureCache, posX2 + width2 / 2f, posY2 + height2 / 2f, rotation,
                        1f, 1f);
                gl.glPushMatrix();
                canvas.pushMatrix(gl, editor.textureCache);
                try {
                    // The rectangle is inset by half a button, so its edges run through the button
                    // centers; with bounds2.left 100 and buttonWidth 40, the left edge is at 120.
                    // The fill is a faint dark tint when editor.pressed2 is set, otherwise a faint
                    // light one.
                    canvas.drawRect(gl, bounds2.left + buttonWidth / 2f, bounds2.right - buttonWidth / 2f,
                            bounds2.top + buttonHeight / 2f, bounds2.bottom - buttonHeight / 2f,
                            editor.pressed2 ? 0x2A000000 : 0x2AFFFFFF);
                    canvas.drawRectOutline(gl, bounds2.left + buttonWidth / 2f, bounds2.right - buttonWidth / 2f, 
                    		bounds2.top + buttonHeight / 2f, bounds2.bottom - buttonHeight / 2f,2f * getScaleX(),
                            0x80FFFFFF);
                    // Change button bottom-right, close button top-left, extra button top-right,
                    // each centered on a corner of bounds2.
                    drawChangeButton(gl, canvas, bounds2.right, bounds2.bottom);
                    drawCloseButton(gl, canvas, bounds2.left, bounds2.top);
                    drawExtraButton(gl, canvas, bounds2.right, bounds2.top);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    canvas.popMatrix(gl);
                    gl.glPopMatrix();
                }
            }
    	}
    }

    @Override
    public void onSelected() {
        if (SceneManager.getInstance().currentScene != null
                && SceneManager.getInstance().currentScene instanceof SceneEditor) {
            SceneManager.getInstance().currentScene.setDrawingEnabled(true);
            editor.removeItem(editor.getSelectedId());
            DiyConfig config = editor.newStorage ? new DiyRmsStore()
                    : new DiyConfig();
            config.select(editor.getSelectedId());
            config.commit();
            SceneManager.getInstance().currentScene.selectTool((byte) 1);
            SceneManager.getInstance().currentScene.setSelected((DiyButtonSprite)null);
            SceneManager.getInstance().currentScene.gestureHandler.setActive(true);
            SceneManager.getInstance().currentScene.setDrawingEnabled(false);
        }
    }

    @Override
    protected void onDeselected() {
        if (SceneManager.getInstance().currentScene != null
                && SceneManager.getInstance().currentScene instanceof SceneEditor) {
            SceneManager.getInstance().currentScene.setToolValue(editor.getSelectedId());
        }
    }

	@Override
	public void onLoaded() {
		super.onLoaded();
		final float cx = bounds3.centerX();
		final float cy = bounds3.centerY();
		final float w = bounds3.width();
		final float h = bounds3.height();
		setLeft(cx - w * zoom / 2f - buttonWidth / 2f);
		setTop(cy - h * zoom / 2f - buttonHeight / 2f);
		setRight(cx + w * zoom / 2f + buttonWidth / 2f);
		setBottom(cy + h * zoom / 2f + buttonHeight / 2f);
	}

    @Override
    public void updateBounds2() {}

    @Override
    public void updateBounds() {
    	// Assigns the same object, so later changes to bounds3 are seen through bounds.
    	bounds = bounds3;
    }
    
    @Override
    public boolean onTouch(TouchTracker touchTracker) {
        boolean handled = selected;
        if (isPressed()) {
            if (active && releaseIfIdle()) {
                if (onTouch2(touchTracker)){
                	if (touchTracker.isStopped()) {
                		handled = true;
                	} else {
                		return true;
                	}
                }
            }
            if (touchTracker.isDragging()) {
            	PointF p = LockerUtils.transformPoint(touchTracker.getStartPoint().x,touchTracker.getStartPoint().y,
            			getBounds2().centerX(), getBounds2().centerY(), rotation, zoom, zoom);
            	selected = containsPoint(p.x, p.y);
            	setDiyMode(selected);
            	if (selected) {
            		editor.selectedItem = this;
            		editor.callback.onSelect(itemIndex);
            	}
            } else if (touchTracker.isStopped()) {
            	saveState();
            	selected = false;
            }
            if (selected) {
            	moveBy(touchTracker.getDx(), touchTracker.getDy());
            }
        }
        handled = handled || selected;
        return handled;
    }
    
    /**
     * Strict comparisons, so points exactly on an edge do not count; tested against the unscaled
     * text rectangle.
     */
    boolean containsPoint(float x, float y) {
    	return x > posX2 && x < posX2 + width2 && y > posY2 && y < posY2 + height2;
    }

    @Override
    public void onDestroy2() {
        // Releases the layout and nulls it so drawElement skips this item afterwards.
        super.onDestroy2();
        if (textLayout != null) {
            textLayout.release();
            textLayout = null;
        }
    }

	@Override
	public void moveBy(float dx, float dy) {
		if ((int)dx != 0 || (int)dy != 0) {
			float newx = posX2 + dx;
			float newy = posY2 + dy;
			if (newx < 9999f && newx > -9999f) {
				posX2 = newx;
			}
			if (newy < 9999f && newy > -9999f) {
				posY2 = newy;
			}
            if (posX2 + bounds3.width() / 2 < 0) {
                posX2 = -bounds3.width() / 2;
            } else if (posX2 + width2 - bounds3.width() / 2 > GlobalParams.shortSide) {
                posX2 = GlobalParams.shortSide - width2 + bounds3.width() / 2;
            }
            if (posY2 + bounds3.height() / 2 < 32 * getScaleX()) {
                posY2 = 32 * getScaleX() - bounds3.height() / 2;
            } else if (posY2 + height2 - bounds3.height() / 2 > GlobalParams.usableLongSide + GlobalParams.statusBarHeight - 60 * GlobalParams.widthScale) {
                posY2 = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - 60
                        * GlobalParams.widthScale - height2 + bounds3.height() / 2;
            }
			// Moves bounds3 to the clamped position and recomputes the frame from it.
			bounds3.offsetTo(posX2, posY2);
			updateBounds();
			onLoaded();
		}
	}
	
	/** The store key of this item's position. */
	String getInfoKey() {
		return "DIY_ITEMVIEW_XY_KEY_" + itemIndex;
	}

	/**
	 * A fresh store is built per call. A JSON failure is only logged and reported, and scale and
	 * rotation are still saved. Any other exception skips the commit.
	 */
	final void saveState() {
        try {
            DiyConfig config = editor.newStorage?new DiyRmsStore():new DiyConfig();
            JsonDiyElement textView = new JsonDiyElement();
            textView.setX(posX2);
            textView.setY(posY2);
            try {
                config.putString("DIY_ITEMVIEW_XY_KEY_" + itemIndex, new Gson().toJson(textView));
            } catch (JsonParseException e) {
            	e.printStackTrace();
                Logger2.e("JsonParseException:", e.getMessage());
                StatisticsAgent.reportNothing("MEleDiyTexture.GLTextView onSave");
            }
            config.putScale("DIY_WORD_SCALE_KEY_" + itemIndex, zoom);
            config.putRotation("DIY_WORD_ROTATE_KEY_" + itemIndex, rotation);
            config.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    @Override
    public void onUpdate() {
        super.onUpdate();
        DiyConfig config = editor.newStorage?new DiyRmsStore():new DiyConfig();
        config.putIndex(index, itemIndex);
        config.putState(state2, itemIndex);
        config.commit();
        editor.reloadItem(itemIndex);
    }
    
    @Override
    public void setAngleOffset(float angleOffset) {
        super.setAngleOffset(angleOffset);
        DiyConfig config = editor.newStorage?new DiyRmsStore():new DiyConfig();
        config.putAngle(angleOffset, itemIndex);
        config.commit();
        editor.reloadItem(itemIndex);
    }

    /**
     * Font size is multiplied by getScaleX. The typeface stays default when the name is empty or
     * loading returns null. An outer blur is added only for a positive shadowSize.
     */
    Paint createPaint(String fontFamilyName, float fontSize, final int color, final float shadowSize,
            int fontStyle) {
        Paint paint = new Paint();
        if (!TextUtils.isEmpty(fontFamilyName)) {
            Typeface typeface = ResourceLoader2.loadTypeface(fontFamilyName); 
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        }
        paint.setColor(color);
        paint.setTextSize(fontSize * getScaleX());
        if (shadowSize > 0) {
            paint.setMaskFilter(new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.OUTER));
        }
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        return paint;
    }
    
    /**Lays out a string and returns its TextLayout.
     */
    final TextLayout layoutText(String text,String fontFamilyName, float fontSize,
            int color, int textAlignment, int maxLines, float shadowSize, int fontStyle) {
        TextLayout textLayout = new TextLayout();
        Paint paint = createPaint(fontFamilyName, fontSize, color, shadowSize, fontStyle);
        editor.setTextAlignment(paint, textAlignment);
        float wrapWidth = 400f * getScaleX(); 
        textLayout.build(text, paint, fontStyle, maxLines, wrapWidth);
        final int textWidth = textLayout.getWidth();
        final int textHeight = textLayout.getHeight();
        width2 = textWidth;
        height2 = textHeight;
        bounds3.set(0, 0, width2, height2);
        if (!locked2) {
        	if (this.textLayout != null) {
        		final int oldWidth = this.textLayout.getWidth();
        		final int oldHeight = this.textLayout.getHeight();
        		int dWidth = (oldWidth - textWidth) >> 1;
        		int dHeight = (oldHeight - textHeight) >> 1;
        		if (dWidth == 0 && dHeight == 0) {
                    bounds3.offsetTo(posX2, posY2);
        		} else {
        			/* ensure that most part of the text is inside the canvas. */
        			moveBy(dWidth, dHeight);
        		}
        		saveState();
        	} else {
        		centerIn(textLayout);
                bounds3.offsetTo(posX2, posY2);
        		saveState();
        	}
        }
        // These steps run even when locked2 is set, so size and frame always follow the new
        // layout.
        updateBounds();
        setSize(textWidth, textHeight);
        onLoaded();
        return textLayout;
    }

    private void centerIn(TextLayout textLayout) {
        if (textLayout != null) {
            int width = textLayout.getWidth();
            int height = textLayout.getHeight();
            setSize(width, height);
            // Example: shortSide 720 and width 200 give posX2 260.
            posX2 = (GlobalParams.shortSide - width) / 2;
            posY2 = (GlobalParams.usableLongSide + GlobalParams.statusBarHeight - height) / 2;
        }
    }
}
