/*
 * Movable, zoomable and tintable sticker sprite for the DIY scene editor. Its position, scale,
 * rotation and colour are saved under fixed "_10001" keys in DiyRmsStore when in preview mode, and
 * in DiyConfig otherwise. onSpriteReady reads them back and clamps the position to the screen.
 * When the sprite is pressed, drawElement also paints a selection frame with change and close
 * buttons at its corners. Touches update that frame and save the position when the gesture stops.
 * onSelected resets the stored values and removes the sprite from the editor scene.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class DiySprite extends SpriteWidget {
	/**
	 * Reused on every frame for the rotation and zoom around the bounds centre.
	 */
	Matrix2 transform = new Matrix2();
	private float mContentWidth;
	private float mContentHeight;
	/**
	 * True while a touch hits the sprite; it darkens the selection fill.
	 */
	private boolean mTouchDown;
	private static String xyKeyPrefix = "DIY_SPRITE_X_Y_KEY_";
	public static String scaleKeyPrefix = "DIY_SPRITE_SCALE_KEY_";
	public static String rotateKeyPrefix = "DIY_SPRITE_ROTATE_KEY_";
	public static String colorKeyPrefix = "DIY_SPRITE_COLOR_KEY_";
	
	/**
	 * Selects DiyRmsStore instead of DiyConfig for every read and write.
	 */
	private boolean previewMode = false;
	/**
	 * Set once the sprite has been deleted in onSelected; after that drawElement draws nothing.
	 */
	private boolean removed;

	public DiySprite(String mDiyCode) {
		super(mDiyCode);
	}

	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		if (removed) {
			return;
		}
		try {
			transform.reset();
			canvas.rotateAround(transform, bounds.centerX(), bounds.centerY(),
					rotation, zoom, zoom);

			gl.glPushMatrix();
			// 画当前图片
			canvas.pushMatrix(gl, transform);
			canvas.setTint(state2);
			if (isPressed() && SceneManager.getInstance().currentScene.isSelectionActive()) {
				// While the editor's selection is active, a pressed sprite is drawn at half
				// opacity unless releaseIfIdle() returns true.
				canvas.setOpacity(releaseIfIdle() ? 1.0f : 0.5f);
			}
			super.drawElement(gl, canvas);
			canvas.resetTint();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block undoes the opacity and both matrix pushes even when drawing
			// throws, so the GL stack stays balanced.
			if (isPressed() && SceneManager.getInstance().currentScene.isSelectionActive()) {
				canvas.resetOpacity();
			}
			canvas.popMatrix(gl);
			gl.glPopMatrix();
		}
		
		if(isPressed() && null != bounds2) {
			if(releaseIfIdle()) {
				transform.reset();
				// The frame rotates with the sprite but uses scale 1, because updateBounds2
				// already includes the zoom in bounds2.
				canvas.rotateAround(transform, bounds.centerX(), bounds.centerY(),
						rotation, 1, 1);
				gl.glPushMatrix();
				// 画选中框
				canvas.pushMatrix(gl, transform);
				try {
					// Insetting bounds2 by half a button gives exactly the zoomed content. The
					// fill is dark while touched and light otherwise.
					canvas.drawRect(gl, bounds2.left+buttonWidth/2, bounds2.right-buttonWidth/2,
							bounds2.top+buttonHeight/2, bounds2.bottom-buttonHeight/2,
							mTouchDown ? 0x2A000000 : 0x2AFFFFFF);

					// 画框
					canvas.strokeRect(gl, bounds2.left+buttonWidth/2, bounds2.right-buttonWidth/2,
							bounds2.top+buttonHeight/2, bounds2.bottom-buttonHeight/2, getScaleX()*2,
							0x80FFFFFF);
					// 放大
					drawChangeButton(gl, canvas, bounds2.right, bounds2.bottom);
					// 关闭
					drawCloseButton(gl, canvas, bounds2.left, bounds2.top);
					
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
		// The deletion runs later on the secondary pool, and only when the current scene is a
		// SceneEditor.
		GlobalParams.secondaryPool.post(null, new FadeCallback() {
			@Override
			public void onFade(FadeRequest fr) {
				if (null == SceneManager.getInstance().currentScene) {
				} else if (SceneManager.getInstance().currentScene instanceof SceneEditor) {
					//设置气球不可设置、不可编辑,气泡显示为默认状态
					removed = true;
					SceneManager.getInstance().currentScene.setDrawingEnabled(true);
					DiyRmsStore diy = new DiyRmsStore();
					// The scale, rotation and colour defaults always go to a config, but the slot
					// text reset below always goes to DiyRmsStore.
					DiyConfig config = previewMode ? diy : new DiyConfig();
					config.putScale(scaleKeyPrefix + "_10001", 1);
					config.putRotation(rotateKeyPrefix + "_10001", 0);
					config.putColor(colorKeyPrefix + "_10001", -1);
					config.commit();
					
					diy.setSlotText(4, "0");//重设气球挂存状态
					diy.setSlotTextBlank(4, "");//重置气球text
					
					diy.commit();
					//取消编辑态
					SceneEditor scene = SceneManager.getInstance().currentScene;
					scene.cancelPending();
					scene.setSelected(null);
					//还原slot位置选中状态
					if(null != scene.overlayTool && scene.overlayTool instanceof DiyWidgetList) {
						DiyWidgetList list = (DiyWidgetList) scene.overlayTool;
						list.selectedId = "0";
						list.initLayout();
					}
					//移除该资源
					scene.removeElement(DiySprite.this);
					//统一管理翻页逻辑
					scene.gestureHandler.setActive(true);
					SceneManager.getInstance().currentScene.setDrawingEnabled(false);
				}
			}
		});
	}

	@Override
	public void moveBy(float dx, float dy) {
		if (isPressed()) {
			// Moves of less than one pixel on both axes are truncated to 0 and ignored.
			if ((int) dx != 0 || (int) dy != 0) {
				super.moveBy(dx, dy);
				// 限制在手机内
				if (getPosX() < 0) {
					// X stays within 0 to shortSide, and Y keeps the top edge (posY - height/2)
					// between 0 and the usable bottom minus 60 width units. For example, height
					// 200 and posY 50 become posY 100.
					setPosX(0);
				} else if (getPosX() > GlobalParams.shortSide) {
					setPosX(GlobalParams.shortSide);
				}
				if (getPosY() - getHeight() / 2 < 0) {
					setPosY(getHeight() / 2);
				} else if (getPosY() - getHeight() / 2 > (GlobalParams.statusBarHeight
						+ GlobalParams.usableLongSide - GlobalParams.widthScale * 60)) {
					setPosY((GlobalParams.statusBarHeight
							+ GlobalParams.usableLongSide - GlobalParams.widthScale * 60)
							+ getHeight() / 2);
				}
				// 重新计算尺寸与边界
				onLoaded();
			}
		} else if (isEditable() && isPressed()) {
			HouseMover.moveSpriteInHouse(this, dx, dy, this);
		}
	}

	/**
	 * Stores only the position, scale and rotation; colour is written by onUpdate.
	 */
	private void saveDiyData() {
		try {
			final DiyConfig config;
			if(previewMode) {
				config = new DiyRmsStore();
			}else {
				config = new DiyConfig();
			}
			
			final JsonDiyElement json = new JsonDiyElement();
			json.setX(getPosX());
			json.setY(getPosY());
			String value = new Gson().toJson(json);
			config.putString(xyKeyPrefix + "_10001", value);
			config.putScale(scaleKeyPrefix + "_10001", zoom);
			config.putRotation(rotateKeyPrefix + "_10001", rotation);
			config.commit();
		} catch (JsonParseException e) {
			Logger2.logWarn("JsonParseException:", e.getMessage());
			StatisticsAgent.reportNothing("MEleSprite loadDiyData");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdate() {
		final DiyConfig config;
		if(previewMode) {
			config = new DiyRmsStore();
		}else {
			config = new DiyConfig();
		}
		config.putColor(colorKeyPrefix + "_10001", state2);
		config.commit();
	}
	
	@Override
	public void updateBounds2() {
		// The frame is the content zoomed around its centre plus half a button on each side. For
		// example, with origin 0, width 100, zoom 2 and buttonWidth 40, it spans -70 to 170.
		final float cx = getOriginX() + mContentWidth / 2;
		final float cy = getOriginY() + mContentHeight / 2;
		setLeft(cx - mContentWidth * zoom/ 2 - buttonWidth / 2);
		setTop(cy - mContentHeight * zoom / 2 - buttonHeight/ 2);
		setRight(cx + mContentWidth * zoom / 2 + buttonWidth / 2);
		setBottom(cy + mContentHeight * zoom/ 2 + buttonHeight / 2);
	}

	@Override
	public void updateBounds() {
		bounds.left = getOriginX();
		// releaseResources() returns the content width.
		bounds.right = getOriginX() + releaseResources();
		bounds.top = getOriginY();
		bounds.bottom = getOriginY() + getContentHeight();
	}

	@Override
	protected boolean onTouchHandled(TouchTracker tracker, boolean hit) {
		if (isPressed()) {
			// The hit result drives the touch-down shading, DIY mode and the active flag. When not
			// active, pressedIndex is reset to 0.
			mTouchDown = hit;
			setDiyMode(mTouchDown);
			active = mTouchDown;
			if(!active)
				pressedIndex = 0;
			
			if (hit && tracker.isStopped()) {
				mTouchDown = false;
				// Saves the position when a touch ends on the sprite.
				saveDiyData();
			}
		}
		return isPressed();
	}

	@Override
	public synchronized boolean onTouch(TouchTracker tracker) {
		boolean change = false;
		if (isPressed()) {
			if(isCanTouch()) {
				boolean focused;
				// focus handling comes first; an unfinished gesture is consumed here
				if (active && releaseIfIdle() && onTouch2(tracker)) {
					if (!tracker.isStopped()) {
						return true;
					}
					focused = true;
				} else {
					focused = false;
				}
				if (super.onTouch(tracker) || focused) {
					change = true;
				}
			}
			
		} else {
			// Unpressed sprites use the parent's touch handling only.
			change = super.onTouch(tracker);
		}
		return change;
	}

	@Override
	public void onDestroy2() {
		super.onDestroy2();
		
		if (null != transform) {
			transform.reset();
			transform = null;
		}
	}

	@Override
	public void onLoaded() {
		// Does nothing until changeImage exists, so size and bounds come from the loaded image.
		if (null == changeImage) {
			return;
		}
		super.onLoaded();
		mContentWidth = changeImage.getWidth();
		mContentHeight = changeImage.getHeight();
		setSize(mContentWidth, mContentHeight);

		final float cx = getOriginX() + mContentWidth / 2;
		final float cy = getOriginY() + mContentHeight / 2;
		// Same frame calculation as updateBounds2, done here after the content size is known.
		setLeft(cx - mContentWidth * zoom/ 2 - buttonWidth / 2);
		setTop(cy - mContentHeight * zoom / 2 - buttonHeight/ 2);
		setRight(cx + mContentWidth * zoom / 2 + buttonWidth / 2);
		setBottom(cy + mContentHeight * zoom/ 2 + buttonHeight / 2);
		updateBounds();
	}

	@Override
	protected void onSpriteReady() {
		final DiyConfig config;
		if(previewMode) {
			config = new DiyRmsStore();
		}else {
			config = new DiyConfig();
		}
		
		final String value = config.getString(xyKeyPrefix + "_10001");
		// startScale is set to the restored zoom, so the next zoom gesture starts from the saved
		// value.
		zoom = config.getScale(scaleKeyPrefix + "_10001");
		startScale = zoom;
		rotation = config.getRotation(rotateKeyPrefix + "_10001");
		state2 = config.getColor(colorKeyPrefix + "_10001");
		if (!TextUtils.isEmpty(value)) {
			try {
				final Gson parser = new Gson();
				final JsonDiyElement json = parser.fromJson(value, JsonDiyElement.class);
				float x = json.getX(), y = json.getY();
				int posX = (int) x;
				int posY = (int) y;
				// An object id of 1 is clamped the same way as in moveBy, using changeImage's
				// height as the sprite height.
				if(getObjId2() == 1){//气球移动时范围控制
					float leftxd = changeImage.getHeight();
					if (posX < 0) {
						x = 0;
					} else if (posX > GlobalParams.shortSide) {
						x = GlobalParams.shortSide;
					}
					if (posY - leftxd / 2 < 0) {
						y = leftxd / 2;
					} else if (posY - leftxd / 2 > (GlobalParams.statusBarHeight + GlobalParams.usableLongSide - GlobalParams.widthScale * 60)) {
						y = (GlobalParams.statusBarHeight
								+ GlobalParams.usableLongSide - GlobalParams.widthScale * 60)
								+ leftxd / 2;
					}
				} else {
					// 检查数值是否正确
					if (posX > GlobalParams.shortSide || posX < -GlobalParams.shortSide) {
						// Other sprites whose coordinates are wildly out of range are recentred.
						// For example, shortSide 1080 gives x 540.
						x = GlobalParams.shortSide >> 1;
					}
					if (posY > GlobalParams.usableLongSide + GlobalParams.statusBarHeight || posY < -GlobalParams.shortSide) {
						y = GlobalParams.usableLongSide >> 1;
					}
				}

				// Calls the parent's moveBy directly by the difference from the current position.
				// This skips the pressed check and the bounds update in this class's moveBy.
				super.moveBy(x - getPosX(), y - getPosY());
			} catch (JsonParseException e) {
				e.printStackTrace();
				Logger2.logWarn("JsonParseException:", e.getMessage());
				StatisticsAgent.reportNothing("MEleSprite loadDiyData");
			}
		}
	}
	
	public float releaseResources() {
		return mContentWidth;
	}
	
	public float getContentHeight() {
		return mContentHeight;
	}
	
	public void setPreviewMode(boolean bln){
		previewMode = bln;
	}
}
