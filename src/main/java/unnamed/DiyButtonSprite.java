/*
 * Extends ElementBase with DIY layout editing: the element's sprites, binary data and sounds come
 * from the scene folder of its object id when resId is empty, or from a resource package named by
 * resId otherwise. In DIY mode it holds change and close textures, plus an optional extra one,
 * which the draw methods paint around the element while recording each button's top-left corner.
 * onTouchStarted refreshes the bounds and, when the element is pressed and active, passes the
 * touch to onTouch2, which hit-tests those recorded corners, so a button must be drawn before it
 * can be touched. Dragging the change button scales and rotates the element about its center;
 * releasing close runs onSelected and releasing extra runs onDeselected.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.DataInputStream;

import javax.microedition.khronos.opengles.GL10;

public class DiyButtonSprite extends ElementBase {

	/**
	 * Zoom captured when a drag starts; the scale gesture adds to it rather than to the current
	 * zoom.
	 */
	protected float startScale;
	/**
	 * Stays -1 until setState is called.
	 */
	protected int state2 = -1;
	protected int index = -1;
	protected int copyIndex;
	protected int saveId;
	protected float angleOffset = 0;
	/**
	 * Shorter and longer side recorded by setSize; the zoom clamp in onTouch2 keeps both sides
	 * within minScale and maxScale.
	 */
	private float minSide;
	private float maxSide;
	/**
	 * True only while in DIY mode; onTouchStarted ignores touches while it is false.
	 */
	public boolean active = false;
	protected boolean editing = false;

	/**
	 * Element rectangle grown by half a button on every side by updateBounds2. It is nulled by
	 * onDestroy2, so no bounds method may run after destroy.
	 */
	protected RectF bounds2 = new RectF();

	/**
	 * Both sides start at 40 and are multiplied by scaleX only, so width and height stay equal.
	 */
	public float buttonWidth = 40;
	public float buttonHeight = 40;

	/**
	 * Top-left corners of the change, close and extra buttons as last drawn; they stay 0 until the
	 * matching draw method runs.
	 */
	public float changeX;
	public float changeY;
	public float closeX;
	public float closeY;
	public float extraX;
	public float extraY;

	protected PooledTexture changeImage;// 修改
	private PooledTexture closeImage;
	private PooledTexture extraImage;

	private float minScale, maxScale;
	private float startAngle;
	private float touchX, touchY, touchAngle;
	/**
	 * 0 for none, 1 for change, 2 for close and 3 for extra; the draw methods paint the pressed
	 * button at half alpha.
	 */
	public int pressedIndex = 0;

	private boolean diyMode = false;// 自定义布局 false 编辑模式 true
	private String resId;

	public DiyButtonSprite(String name) {
		super(name);
		buttonWidth *= scaleX;
		buttonHeight *= scaleX;

		minScale = Math.min(40, minSide / scaleX) * scaleX;
		// The longer side may grow to at most 800 units scaled by scaleY.
		maxScale = 800 * scaleY;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		if (AppPaths2.debugEnabled) {
			Logger2.debug("lock", "resId:" + resId);
		}
		this.resId = resId;

	}

	/** The resource flag its sprites are loaded with, the element's type (as createSprite passes it). */
	public int getResContext() {
		return getObjType2();
	}

	/** The folder this element's files are read from (as createSprite and openBin read them). */
	public String getResPath() {
		return TextUtils.isEmpty(getResId()) ? ResourceLoader2.getSceneDir(getObjId2())
				: ResourceLoader2.getElementPath(LockerApp.appContext, getResId());
	}

	@Override
	protected Sprite2 createSprite(String path) {
		// An empty resId loads from the scene by object id; otherwise the sprite comes from the
		// resource package, and the element type is passed along.
		Sprite2 pSprite = null;
		if (TextUtils.isEmpty(getResId())) {
			pSprite = ResourceLoader2.loadSprite(LockerApp.appContext, getObjId2(), path);
		} else {
			pSprite = ResourceLoader2.loadResSprite(LockerApp.appContext, getResId(), path, getObjType2());
		}
		return pSprite;
	}

	@Override
	protected DataInputStream openBin(Context context, int binResId, String path) {
		// Same split as createSprite; binResId is used only on the scene path.
		DataInputStream pBinDis = null;
		if (TextUtils.isEmpty(getResId())) {
			pBinDis = ResourceLoader2.openBin(context, binResId, path);
		} else {
			pBinDis = ResourceLoader2.openResBin(context, getResId(), path);
		}
		return pBinDis;
	}

	@Override
	protected String resolveBinPath(Context context, String path) {
		// Passes resId as it stands, even when it is empty.
		return ResourceLoader2.resolveBinPath(context, resId, path);
	}

	@Override
	protected void onLoadFailed() {
	}

	@Override
	protected PooledTexture createResource(String path) {
		// Always loads from the resource package keyed by resId, with no scene fallback.
		return ResourceLoader2.loadResTexture(LockerApp.appContext, resId, path);
	}

	protected PooledTexture loadTexture(Context context, String name, int i) {
		return ResourceLoader2.loadTexture(context, name, i);
	}

	@Override
	protected void addSound(int objType, String resId) {
		soundManager = ResourceManager.getInstance();
		// Adds the sound only when indexOfSound returns a negative value for this type, so a later
		// call for a type it finds adds nothing.
		if (soundManager.indexOfSound(objType) < 0) {
			soundManager.addSound(resId, getResId());
		}

	}

	/**
	 * Entering DIY mode loads the change and close textures once and keeps any already loaded.
	 * Leaving it clears active and the pressed button but keeps the textures; releaseIfIdle frees
	 * them.
	 */
	public void setDiyMode(boolean diy) {
		diyMode = diy;
		if (diyMode) {
			if (changeImage == null)
				changeImage = TextureLoader.getOrLoadTexture("IMAGES/ui_diy_change.png");

			if (closeImage == null)
				closeImage = TextureLoader.getOrLoadTexture("IMAGES/ui_diy_layout_close.png");

			active = true;
		} else {
			active = false;
			if (!active) {
				pressedIndex = 0;
			}
		}
	}

	/** Whether the element is shown for DIY editing (set by setDiyMode). */
	public boolean isShown() {
		return active;
	}

	/**
	 * Outside DIY mode, recycles the change and close textures (the extra texture is kept) and
	 * returns false. In DIY mode it keeps them and returns true.
	 */
	public boolean releaseIfIdle() {
		if (!diyMode) {
			if (changeImage != null) {
				changeImage.recycle();
				changeImage = null;
			}

			if (closeImage != null) {
				closeImage.recycle();
				closeImage = null;
			}
		}
		return diyMode;
	}

	@Override
	public void onDestroy2() {
		// Unlike releaseIfIdle, this also frees the extra texture.
		super.onDestroy2();

		if (changeImage != null) {
			changeImage.recycle();
			changeImage = null;
		}

		if (closeImage != null) {
			closeImage.recycle();
			closeImage = null;
		}
		if (extraImage != null) {
			extraImage.recycle();
			extraImage = null;
		}

		bounds2 = null;
	}

	/**
	 * Example with scaleX 2 and a 300 by 60 element: minSide 60, maxSide 300, minScale = min(40,
	 * 30) * 2 = 60. The shorter side therefore cannot shrink below 60, and the longer side cannot
	 * grow past 800 * scaleY.
	 */
	protected void setSize(float w, float h) {
		minSide = Math.min(w, h);
		maxSide = Math.max(w, h);
		minScale = Math.min(40, minSide / scaleX) * scaleX;
		maxScale = 800 * scaleY;
	}

	/**
	 * Draws only after loadExtraImage has loaded a texture. The button sits to the left of x with
	 * its top at y.
	 */
	protected void drawExtraButton(GL10 gl, GlCanvas canvas, float x, float y) {
		if (extraImage != null) {
			float alpha = 1.0f;
			if (this.pressedIndex == 3) {
				alpha = 0.50f;
			}
			extraX = x - buttonWidth;
			extraY = y;

			canvas.drawTexture(gl, extraImage, x - buttonWidth, y, buttonWidth, buttonHeight, alpha);
		}
	}

	protected void drawCloseButton(GL10 gl, GlCanvas canvas, float x, float y) {
		float alpha = 1.0f;
		if (this.pressedIndex == 2) {
			alpha = 0.50f;
		}
		// The close button's top-left corner is (x, y) itself.
		closeX = x;
		closeY = y;
		canvas.drawTexture(gl, closeImage, x, y, buttonWidth, buttonHeight, alpha);
	}

	protected void drawChangeButton(GL10 gl, GlCanvas canvas, float x, float y) {
		float alpha = 1.0f;
		if (this.pressedIndex == 1) {
			alpha = 0.50f;
		}

		// (x, y) is the bottom-right corner of the change button, so it sits above and to the left
		// of that point.
		changeX = x - buttonWidth;
		changeY = y - buttonHeight;
		canvas.drawTexture(gl, changeImage, x - buttonWidth, y - buttonHeight, buttonWidth, buttonHeight, alpha);
	}

	/**
	 * These setters edit bounds2 directly; updateBounds2 overwrites all four sides on the next
	 * touch start.
	 */
	public void setLeft(float left) {
		bounds2.left = left;
	}

	public void setRight(float right) {
		bounds2.right = right;
	}

	public void setTop(float top) {

		bounds2.top = top;
	}

	public void setBottom(float bottom) {
		bounds2.bottom = bottom;
	}

	public RectF getBounds2() {
		return bounds2;
	}

	public void updateBounds2() {
		// Example: originX 100, right 300 and buttonWidth 40 give left 80 and right 320, making
		// room for buttons drawn on the edges.
		bounds2.left = originX - buttonWidth / 2;
		bounds2.right = getRight() + buttonWidth / 2;
		bounds2.top = originY - buttonHeight / 2;
		bounds2.bottom = getBottom() + buttonHeight / 2;

	}

	@Override
	protected PointF touchPoint(TouchTracker touch) {
		// Maps the start point into the element's unrotated, unzoomed frame about the bounds
		// center.
		return LockerUtils.transformPoint(touch.getStartPoint().x, touch.getStartPoint().y, this.bounds.centerX(), this.bounds.centerY(), rotation, this.zoom, this.zoom);
	}

	@Override
	protected boolean onTouchStarted(TouchTracker touch) {
		// Both rectangles are refreshed first so the hit tests use the current position. Because
		// of short-circuiting, onTouch2 runs only when the element is pressed and active.
		updateBounds2();
		updateBounds();

		return this.isPressed() && this.active && this.onTouch2(touch);
	}

	public boolean onTouch2(TouchTracker touch) {
		boolean touchPanel = false;
		// At drag start this records the start point, its distance from the center (kept in
		// touchAngle), the starting zoom and the starting rotation.
		if (touch.isDragging()) {
			float x = touch.getStartPoint().x;
			float y = touch.getStartPoint().y;
			this.touchAngle = LockerUtils.distance(x - bounds.centerX(), y - bounds.centerY());
			this.touchX = x;
			this.touchY = y;
			this.startScale = this.zoom;
			this.startAngle = this.rotation;

			// Widens each hit box by 10 * scaleX on every side. With scaleX 1.5, a 60-wide button
			// accepts touches across 90. The first matching button wins, in the order change,
			// close, extra.
			float sideInset = 10 * scaleX;

			// Only rotation is undone (scale 1), so the hit boxes are compared in the rotated
			// frame at the element's current size.
			PointF pt = LockerUtils.transformPoint(x, y, bounds.centerX(), bounds.centerY(), rotation, 1, 1);
			if (pt.x > changeX - sideInset && pt.x < changeX + buttonWidth + sideInset && pt.y > changeY - sideInset && pt.y < changeY + buttonHeight + sideInset) {
				this.pressedIndex = 1;
				touchPanel = true;
			} else if (pt.x > this.closeX - sideInset && pt.x < this.closeX + buttonWidth + sideInset && pt.y > this.closeY - sideInset && pt.y < this.closeY + buttonHeight + sideInset) {
				this.pressedIndex = 2;
				touchPanel = true;
			} else if (pt.x > this.extraX - sideInset && pt.x < this.extraX + buttonWidth + sideInset && pt.y > this.extraY - sideInset && pt.y < this.extraY + buttonHeight + sideInset) {
				pressedIndex = 3;
				touchPanel = true;
			}

		} else if (touch.isStopped()) {
			if (this.pressedIndex == 2) {
				this.onSelected();
			}
			if (this.pressedIndex == 3) {
				this.onDeselected();
			}

			this.pressedIndex = 0;
			touchPanel = true;
		}

		// Any button that is still pressed keeps claiming every event between the drag start and
		// the release.
		if (this.pressedIndex != 0) {
			touchPanel = true;
		}

		if (this.pressedIndex == 1) {
			if (touch.isPressed()) {
				// scale and rotate around the center
				float x = touch.getCurrentPoint().x;
				float y = touch.getCurrentPoint().y;

				float d = LockerUtils.distance(x - bounds.centerX(), y - bounds.centerY());
				// s is the half-diagonal of the bounds, and zoom grows by the finger's change in
				// distance divided by it. Example: with s 100, a start distance of 100, a current
				// distance of 150 and startScale 1, zoom becomes 1.5. The s check avoids dividing
				// by zero for empty bounds.
				float s = LockerUtils.distance(bounds.width() / 2, bounds.height() / 2);

				if (s != 0) {
					this.zoom = this.startScale + (d - this.touchAngle) / s;
					// The rotation is the start angle plus the angle swept from the start vector
					// to the current vector, both measured from the center.
					this.rotation = this.startAngle + LockerUtils.angleBetween(this.touchX - bounds.centerX(), this.touchY - bounds.centerY(), x - bounds.centerX(), y - bounds.centerY());

					// normalize 360 angles
					if (rotation < 0) {
						// Wraps the angle only once in each direction.
						rotation += 360;
					}
					if (rotation > 360) {
						rotation -= 360;
					}
					// snap to right angles
					int index = (int) this.rotation / 90;
					float delta = rotation - (index + 1) * 90;
					if (Math.abs(rotation) < 4) {
						rotation = 0;
					} else if (Math.abs(delta) < 4) {
						rotation -= delta;
					}
					// Only one bound applies per update. Example: with minSide 60 and minScale 60,
					// any zoom below 1.0 is raised back to 1.0.
					if (minSide * this.zoom < this.minScale) {
						this.zoom = this.minScale / minSide;
					} else if (maxSide * this.zoom > this.maxScale) {
						this.zoom = this.maxScale / maxSide;
					}

					this.onLoaded();

				}

			}

		}

		return touchPanel;
	}

	public void loadExtraImage(String resId) {
		// Loads only once; later calls with a different id keep the first texture.
		if (extraImage == null)
			extraImage = TextureLoader.getOrLoadTexture("IMAGES/" + resId);
	}

	public float getAngleOffset() {
		return angleOffset;
	}

	public void setAngleOffset(float angleOffset) {
		this.angleOffset = angleOffset;
	}

	/**
	 * Hook run when the close button is released; empty here.
	 */
	public void onSelected() {
	}

	/**
	 * Hook run when the extra button is released; empty here.
	 */
	protected void onDeselected() {
	}

	public void onUpdate() {

	}

	/** The scene's sub-scene (its paper's sprite code); elements that show one per sub-scene override this. */
	public void setSceneIndex(int sceneIndex) {
	}

	public void setState(int state) {
		this.state2 = state;
	}

	public int getState2() {
		return this.state2;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** Which instance of its element this is (0 for the first); SortUtil orders by it. */
	public void setCopyIndex(int copyIndex) {
		this.copyIndex = copyIndex;
	}

	public int getUnitIndex() {
		// Returns the value stored by setCopyIndex.
		return copyIndex;
	}

	/** The id this instance was saved under (0 when none). */
	public void setSaveId(int saveId) {
		this.saveId = saveId;
	}

	@Override
	protected void loadString(DiyButtonSprite pSprite2) {
		// Copies this element's resId onto the given sprite so it loads from the same package.
		pSprite2.setResId(getResId());

	}

}
