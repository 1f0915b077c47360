/*
 * Runs one gesture-unlock element. It holds a private copy of its sprite and hit areas and places
 * them on screen once. It then runs a small state machine: the layer changes the state through
 * setState, and calls tick and draw each frame. Each state maps to an array of action ids, and one
 * id is picked at random. In the free state the element turns back to its default angle by 10
 * degrees per frame, and while running or emphasized it turns from its connection point toward
 * targetX and targetY.
 */
package unnamed;

import android.graphics.RectF;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL10;

public class GestureElement {

	static final byte STATE_FREE = 0;			//空置状态
	static final byte STATE_CLICK = 1; 			// 选中
	static final byte STATE_RUN = 2; 			// 连接中
	static final byte STATE_CONN = 3;            // 已连接
	static final byte STATE_CONN_SUCCESS = 4;	// 已连接，解锁成功
	static final byte STATE_CONN_FAIL = 5; 		// 已连接，解锁失败
	static final byte STATE_CONN_NOCONN_SUCCESS = 6; // 未连接，解锁成功
	static final byte STATE_CONN_NOCONN_FAIL = 7; 	// 未连接，解锁失败
	/**
	 * No setState case picks actions for this state, so entering it keeps the current action; tick
	 * only re-aims the element.
	 */
	static final byte STATE_CONN_EMPHASIZE = 8; 	//突出表现

	ElementResource resource;
	final GestureUnlockLayer owner;
	/**
	 * 0 makes tick re-enter the free state whenever the default action finishes, so default
	 * actions loop with a fresh random pick; other values skip that restart.
	 */
	int playMode; 
	/**
	 * targetX/targetY are the point the element faces while running or emphasized; the layer sets
	 * them to the finger or to the next joined element's connection point.
	 */
	float x, y, targetX, targetY;
	float defRotation;
	int[] defActions;
	int[] clickActions;
	int[] runActions;
	int[] connActions;
	int[] connFailActions;
	int[] notConnFailActions;
	int[] successConnActions;
	int[] successNotConnActions;
	int index;											// 元素序号，从0开始
	boolean rotate;
	boolean topDown;

	/**
	 * Current angle in degrees; draw copies it to the sprite every frame, so it overrides any
	 * rotation set elsewhere.
	 */
	private float angle;
	private RectF clickRect;
	private RectF connRect;
	private byte state;

	// 转回默认角度时是否顺时针
	private boolean clockwise;
	// 转回默认角度时是否跨越360度
	private boolean wrapped;

	/**
	 * 表情元素的控制类
	 * @param aLayerGroup
	 */
	public GestureElement(GestureUnlockLayer aLayerGroup) {
		owner = aLayerGroup;
	}

	/**
	 * 切换状态，并随机播放该状态对应的一个动作
	 */
	void setState(byte aState) {
		state = aState;

		if (resource != null && resource.sprite != null) {
			int[] ref = null;

			switch (state) {

			case STATE_FREE:

				ref = defActions;
				// 计算转回默认角度的方向
				if (defRotation != angle) {
					// Example: angle 350, defRotation 10 gives dy 340, so wrapped is set, dy
					// becomes 20 and clockwise is true; tick then goes 360, 370, and 370 reaches
					// defRotation + 360, so angle snaps to 10.
					float dy = angle - defRotation;

					if (dy > 180) wrapped = true;
					if (dy > 180) dy = 360 - dy;
					if (dy < -180) wrapped = true;
					if (dy < -180) dy = -(dy + 360);

					// A full-turn difference, such as angle 360 with defRotation 0, folds to dy 0,
					// so the angle snaps to the default instead of spinning.
					angle = dy == 0 ? defRotation : angle;
					// Clockwise here means the angle grows in tick: without wrapping, an angle
					// above the default turns down; wrapping reverses this because the short way
					// crosses 0/360.
					clockwise = wrapped ? (dy > 0) : (dy < 0);
				}
				resource.sprite.setRotation(defRotation);
				break;

			case STATE_CLICK:
				ref = clickActions;
				break;

			case STATE_RUN:
				ref = runActions;
				break;

			case STATE_CONN:
				ref = connActions;
				break;

			case STATE_CONN_SUCCESS:
				ref = successConnActions;
				break;

			case STATE_CONN_FAIL:
				ref = connFailActions;
				break;

			case STATE_CONN_NOCONN_SUCCESS:
				ref = successNotConnActions;
				break;

			case STATE_CONN_NOCONN_FAIL:
				ref = notConnFailActions;
				break;
			}

			// ref stays null for STATE_CONN_EMPHASIZE, leaving the current action running;
			// otherwise the entry at a random index below ref.length is started.
			if (ref != null) {
				final int index = RandomUtil.nextInt(ref.length);
				resource.sprite.setAction(ref[index]);
			}
		}
	}

	/**
	 * 计算表情元素的位置、点击区域和连接区域
	 */
	final void layout() {
		final float topOffset = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * owner.getScaleX();

		// y is changed in place, as are connX/connY below, so layout must run exactly once after
		// bindResource; a second call would shift them again.
		if (!topDown)
			y += topOffset;

		angle = defRotation;

		if (resource != null) {
			if (resource.sprite != null) {
				resource.sprite.setPosition(x, y);
				resource.sprite.setRotation(angle);
				final int index = RandomUtil.nextInt(defActions.length);
				resource.sprite.setAction(defActions[index]);
			}

			// 点击区域
			float ltX, ltY, rbX, rbY;
			ltX = x + resource.clickX;
			ltY = y + resource.clickY;
			rbX = ltX + resource.clickWidth;
			rbY = ltY + resource.clickHeight;
			clickRect = new RectF(ltX, ltY, rbX, rbY);

			// 连接区域
			ltX = x + resource.connRectX;
			ltY = y + resource.connRectY;
			rbX = ltX + resource.connRectWidth;
			rbY = ltY + resource.connRectHeight;
			connRect = new RectF(ltX, ltY, rbX, rbY);

			// 连接点换算为屏幕坐标
			resource.connX += x;
			resource.connY += y;
		}
	}

	/**
	 * Tests the segment from the line start to the finger against the click area; all coordinates
	 * are truncated to int first.
	 */
	final boolean hitClick(float startX, float startY, float currentX, float currentY) {
		return PaintFactory.isLineCrossRect(
		/** 起点 */
		(int) startX, (int) startY,
		/** 终点 */
		(int) currentX, (int) currentY,
		/** 点击区域 */
		(int) clickRect.left, (int) clickRect.top, (int) clickRect.right, (int) clickRect.bottom);
	}

	final boolean hitConn(float startX, float startY, float currentX, float currentY) {
		return PaintFactory.isLineCrossRect(
		/** 起点 */
		(int) startX, (int) startY,
		/** 终点 */
		(int) currentX, (int) currentY,
		/** 连接区域 */
		(int) connRect.left, (int) connRect.top, (int) connRect.right, (int) connRect.bottom);
	}

	/**
	 * Runs once per frame: it advances the rotation, returns finished result animations to the
	 * free state, then steps the sprite one frame.
	 */
	final void tick() {
		if (resource != null && resource.sprite != null) {
			switch (state) {
			case STATE_FREE: {

				// 每帧转动10度，直到回到默认角度
				if (defRotation != angle) {
					if (clockwise) {
						angle += 10;
						if (angle >= (wrapped ? defRotation + 360 : defRotation)) {
							angle = defRotation;
							wrapped = false;
						}
					} else {
						angle -= 10;
						// When the turn is wrapped and decreasing, it continues from 360 after
						// crossing 0; e.g. from angle 10 to default 350: 0 becomes 360, then 350
						// ends the turn.
						if (angle <= 0 && wrapped) angle += 360;
						if (angle <= defRotation) {
							angle = defRotation;
							wrapped = false;
						}
					}
				}

				if (playMode == 0 && resource.sprite.isActionFinished()) {
					setState(STATE_FREE);
				}
				break;
			}
			case STATE_CONN:
				break;
			case STATE_RUN:
				if (rotate) {
					angle = computeAngle(resource.connX, resource.connY, targetX, targetY);
				}
				break;
			case STATE_CONN_SUCCESS:
			case STATE_CONN_FAIL:
			case STATE_CONN_NOCONN_SUCCESS:
			case STATE_CONN_NOCONN_FAIL:
				if (resource.sprite.isActionFinished())
					setState(STATE_FREE);
				break;
			case STATE_CONN_EMPHASIZE:
				if (rotate)
					angle = computeAngle(resource.connX, resource.connY, targetX, targetY);
				break;
			}
			resource.sprite.nextFrame();
		}
	}

	/**
	 * Only the press point counts; returns false until layout has built clickRect.
	 */
	public boolean onTouch(TouchTracker aEvent) {
		/** 判断按下点是否在点击区域内 */
		return clickRect != null ? clickRect.contains(aEvent.getStartPoint().x,aEvent.getStartPoint().y) : false;
	}

	public void reset() {
		// Setting angle first means setState sees no difference, so the element jumps to its
		// default angle instead of turning back.
		angle = defRotation;
		setState(STATE_FREE);
	}

	final void draw(GL10 gl, GlCanvas glRenderer) {
		if (resource != null && resource.sprite != null) {
			resource.sprite.setRotation(angle);
			resource.sprite.draw(gl, glRenderer);
		}
	}

	/**
	 * 计算从连接点指向目标点的旋转角度
	 * 
	 * @param touchx
	 * @param touchy
	 * @param cx
	 * @param cy
	 * @return
	 */
	private float computeAngle(float touchx, float touchy, float cx, float cy) {
		// The result is in degrees, with 0 when the target is straight above the connection point
		// and 90 when it is straight to the right. Example: connection (0,10), target (10,0):
		// atan2(10,-10) times 180/3.14 is about 135.07, and the first quadrant branch gives about
		// 45.07.
		float ret = 0;
		if (touchx == cx) {
			// 两点在同一条竖线上
			if (touchy > cy) {
				ret = 0;
			} else {
				ret = 180;
			}
		} else if (touchy == cy) {
			// 两点在同一条横线上
			if (touchx < cx) {
				ret = 90;
			} else {
				ret = 270;
			}
		} else {
			
			if (touchx != cx) {
				double atan2 = Math.atan2((double) (touchy - cy), (double) (touchx - cx)) * 180;
				ret = round((float) (atan2 / 3.14), 4, 1);
			}
			
			// 按象限换算角度
			if (touchx < cx) {
				if (touchy > cy) {
					ret = Math.abs(ret - 90);
				} else {
					ret = Math.abs(ret + 270);
				}
			} else {
				if (touchy > cy) {
					ret = Math.abs(ret + 270);
				} else {
					ret = Math.abs(ret + 270);
				}
			}
		}
		return ret;
	}

	/**
	 * 按指定精度取舍
	 * @param value 	   	原始值
	 * @param newScale 		保留的小数位数
	 * @param roundingMode 	取舍模式
	 * @return
	 */
	private float round(double value, int newScale, int roundingMode) {
		BigDecimal bigDecimal = new BigDecimal(value);
		// Mode 1 is BigDecimal.ROUND_DOWN, so the value is cut toward zero at newScale decimals.
		bigDecimal = bigDecimal.setScale(newScale, roundingMode);
		return bigDecimal.floatValue();
	}

	final void release() {
		if (resource != null)
			resource = null;
		defActions = null;
		clickActions = null;
		runActions = null;
		connActions = null;
		connFailActions = null;
		notConnFailActions = null;
		successConnActions = null;
		successNotConnActions = null;
		clickRect = null;
		connRect = null;	
	}

	/**
	 * Builds a fresh ElementResource and Sprite2 copied from the template. Elements sharing one
	 * template therefore keep separate animation state and their own connection point, which
	 * layout later moves to screen coordinates.
	 */
	public void bindResource(ElementResource elementResource) {
		resource = new ElementResource(owner);
		resource.sprite = new Sprite2();
		resource.sprite.copyFrom(elementResource.sprite);
		resource.clickX = elementResource.clickX;
		resource.clickY = elementResource.clickY;
		resource.clickWidth = elementResource.clickWidth;
		resource.clickHeight = elementResource.clickHeight;
		resource.connRectX = elementResource.connRectX;
		resource.connRectY = elementResource.connRectY;
		resource.connRectWidth = elementResource.connRectWidth;
		resource.connRectHeight = elementResource.connRectHeight;
		resource.connX = elementResource.connX;
		resource.connY = elementResource.connY;
	}
}
