/*
 * Base for unlock elements that hold an array of touchable items plus optional animated or image
 * layers drawn behind and in front of them. A shared listener counts finished items in
 * finishedCount and starts the unlock once the count equals the item count. onTouch sends touches
 * to all items or only to the next item in order, and swallows them while unlocking. reset returns
 * the items to their start, clears the count, and keeps or releases the main view depending on
 * tryUnlock. Subclasses fill items in runLoad and choose the item type through createItem.
 */
package unnamed;

import android.graphics.PointF;
import android.text.TextUtils;

import javax.microedition.khronos.opengles.GL10;

public abstract class UnlockElement extends EmergencyUnlockElement {
	protected Lifecycle2 listener;
	protected TouchableSprite[] items;
	protected TouchableSprite backItem;
	protected TouchableSprite foreItem;
	protected PooledTexture backImage;
	protected PooledTexture foreImage;
	protected float backX, backY;
	protected float foreX, foreY;
	protected int time;
	protected byte happenType;
	protected boolean isSequential;
	protected boolean topDown2;
	/**
	 * Number of finished items; when finished is set it is also the index of the only item that
	 * may be touched next. The listener, the items and reset all change it.
	 */
	protected int finishedCount = 0;
	
	/**
	 * reset uses this answer to decide whether the main view is kept; the base answer is false, so
	 * the view is released.
	 */
	protected boolean tryUnlock(DiyUnlockWriter writer) { return false; }
	
	public UnlockElement(String string) {
		super(string);
		listener = new Lifecycle2() {
			@Override
			public synchronized void prepare() {
				if(isSequential) {
					finishedCount++;
					
					if(items != null && finishedCount == items.length) {
						finishedCount = 0;
						startUnlock();
					}
				}
			}

			@Override
			public synchronized void run() {
				if(finishedCount > 0) finishedCount--;
			}

			@Override
			public synchronized void finish() {
				// Starts the unlock when the count already equals the item count, without adding
				// to it; for example, with 3 items and finishedCount 3 it resets the count to 0
				// and calls startUnlock.
				if(items != null && finishedCount == items.length) {
					finishedCount = 0;
					startUnlock();
				}
			}
		};
	}
	
	@Override
	public void setHintVisible(boolean index) {
	}

	public void setListener(Lifecycle2 l) { listener = l; }
	
	@Override
	protected void onBeforeUnlock() { }
	
	@Override
	protected void onUnlocked() { }

	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		// Layers are drawn back to front (back sprite, back image, items, front sprite, front
		// image), so later layers cover earlier ones. Nothing is drawn until items exists.
		try {
			if(items != null) {
				if(backItem != null && backItem.sprite != null) {
					backItem.sprite.draw(gl, canvas);
					backItem.sprite.update();
				}
				
				if(backImage != null) canvas.drawTextureScaled(gl, backImage, backX, backY, getScaleX(), getScaleX());
				
				for(TouchableSprite item : items)
					if(item != null) item.draw(gl, canvas);
				
				if(foreItem != null && foreItem.sprite != null) {
					foreItem.sprite.draw(gl, canvas);
					foreItem.sprite.update();
				}

				if(foreImage != null) canvas.drawTextureScaled(gl, foreImage, foreX, foreY, getScaleX(), getScaleX());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(TouchTracker touch) {
		try {
			// Items get a copy of the touch that onTransform may adjust; handleTouch receives
			// both, and only the original goes to the parent when no item consumes it.
			TouchTracker mt = new TouchTracker();
			touch.copyTo(mt);
			onTransform(touch, mt);

			if(handleTouch(touch, mt)) return true;
			
			if(items != null) {
				// While unlocking, every touch is consumed and a drag sets canUnlock.
				if(unlocking) {
					if(mt.isDragging()) canUnlock = true;
					
					return true;
				}
				else if(finished) {
					// Ordered mode: only the item at index finishedCount gets the touch; once
					// every item is done, none does.
					if(finishedCount < items.length)
						if(items[finishedCount].onTouch(mt)) return true;
				}
				else {
					boolean any = false;
					
					// Every item sees the touch even after one has consumed it, and the touch
					// counts as consumed if any item took it.
					for(TouchableSprite item : items) {
						if(item != null) {
							if(item.onTouch(mt) && !any) any = true;
						}
					}
					
					if(any) return true;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return super.onTouch(touch);
	}
	
	public void reset(boolean flag) {
		try {
			unlocking = false;
			
			if(items != null) {
				for(TouchableSprite item : items)
					if(item != null) item.commit();
				
				finishedCount = 0;
			}
			
			// A fresh writer asks tryUnlock whether the main view stays. The writer is finished
			// before either branch runs. On false the main and sub views are released and nulled;
			// otherwise the main view is run.
			if(mainView != null) {
				DiyUnlockWriter writer = new DiyUnlockWriter(LockerApp.appContext);
				boolean res = tryUnlock(writer);
				
				writer.finish();
				
				if(!res) {
					mainView.visible = false;
					mainView.loaded = false;
					mainView.release();
					mainView = null;

					if(subView != null) {
						subView.recycle();
						subView = null;
					}
				}
				else mainView.run();
			}

			// The opening sound is re-prepared only when flag is true.
			if(openSound != null && flag) {
				openSound.release();
				openSound.prepare();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoaded() {
		super.onLoaded();
		PointF point;
		point = alignPoint(getPosX(), getPosY(), getElementType(), getWidth(), getHeight());
		setOriginX(point.x);
		setOriginY(point.y);
	}
	
	public TouchableSprite createItem() { return null; }
	
	/**
	 * The scaleX and scaleY arguments are used as anchor offsets, not as factors. Every value is
	 * multiplied by the element's X scale, and only Y gets offsetY. The item is disabled and its
	 * sprite starts at action 0.
	 */
	private TouchableSprite loadItem(GL10 gl, String fileName, float posX, float posY, float scaleX, float scaleY, float offsetY) {
		TouchableSprite ret = createItem();
		ret.sprite = createSprite(fileName);
		ret.enabled = false;
		ret.dragStartX = getScaleX() * posX;
		ret.dragStartY = getScaleX() * posY + offsetY;
		ret.anchorX = getScaleX() * scaleX;
		ret.anchorY = getScaleX() * scaleY;
		
		if(ret.sprite != null) {
			ret.sprite.load(gl);
			ret.sprite.setPosition(ret.dragStartX, ret.dragStartY);
			ret.sprite.setAction(0);
		}
		
		return ret;
	}

	private PooledTexture loadImage(GL10 gl, boolean isForeground, String fileName, float posX, float posY, float scaleX, float scaleY, float offsetY) {
		PooledTexture ret = createResource(fileName);
		
		if(ret != null) {
			// The image is drawn from its top-left corner, so the anchor is subtracted first; for
			// example, posX 100 with anchor 20 at scale 1.5 gives 120.
			float px = (posX - scaleX) * getScaleX();
			float py = (posY - scaleY) * getScaleX() + offsetY;

			if(isForeground) {
				foreX = px;
				foreY = py;
			}
			else {
				backX = px;
				backY = py;
			}

			ret.uploadBitmap(gl);
		}

		return ret;
	}
	
	public void loadFile(GL10 gl, String path, float posX, float posY, float scaleX, float scaleY, float offsetY, boolean is_front) {
		if(!TextUtils.isEmpty(path)) {
			// Paths ending in .bin load as animated sprite items and anything else as a plain
			// texture; an empty path leaves the current layer unchanged.
			if(path.endsWith(".bin")) {
				TouchableSprite item = loadItem(gl, path, posX, posY, scaleX, scaleY, offsetY);
				
				if(is_front) foreItem = item;
				else backItem = item;
			}
			else {
				PooledTexture item = loadImage(gl, is_front, path, posX, posY, scaleX, scaleY, offsetY);
				
				if(is_front) foreImage = item;
				else backImage = item;
			}
		}
	}
	
	@Override
	public void moveBy(float x, float y) {
		super.moveBy(x, y);
		
		for(TouchableSprite item : items) item.moveBy(x, y);
		
		if(foreItem != null) foreItem.moveBy(x, y);
		if(backItem != null) backItem.moveBy(x, y);
		
		foreX += x;
		foreY += y;
		backX += x;
		backY += y;
		
		// Re-aligns the element origin after everything has been shifted.
		onLoaded();
	}
	
	@Override
	public void onDestroy2() {
		super.onDestroy2();
		
		if(items != null) {
			for(TouchableSprite item : items) item.dispose();
			items = null;
		}

		listener = null;
		
		if(backItem != null) {
			backItem.dispose();
			backItem = null;
		}
		
		if(foreItem != null) {
			foreItem.dispose();
			foreItem = null;
		}
		
		if(foreImage != null) {
			foreImage.release();
			foreImage = null;
		}
		
		if(backImage != null) {
			backImage.release();
			backImage = null;
		}
	}
}
