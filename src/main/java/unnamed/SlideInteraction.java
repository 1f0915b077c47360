/*
 * Drives a touch-controlled slide animation. A press inside the tap rectangle starts tracking, and
 * drag distance along the line from slide start to slide end picks an entry of the frame bean's
 * spFrame table; reaching the drag rectangle completes the slide. The mode field (0, 1, 2, 20003)
 * is switched by handleTouch and read by advance or stepBack, which move mainSprite toward the
 * chosen frame each time they are called. With auto-slide set, mode changes go through setAutoMode
 * and stepBack's rewind. Progress goes to the listener, and the controller is paused while a
 * completed slide plays and resumed when the end or idle sequence shows.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import com.telmerex.lib.locker.object.json.ActionLinkBean;
import com.telmerex.lib.locker.object.json.FrameLinkBean;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL10;

/**
 * 滑动交互效果. 包括图片序列和所对应的声音效果.
 */
@SuppressLint("WrongCall")
public class SlideInteraction {
	// 底部图片
	protected PooledTexture backImage;
	// 前景图片
	protected PooledTexture frontImage;
	/**
	 * Sprite whose sequence and frame index follow the mode; only advance, stepBack and the show
	 * methods move it, while the overlay and second sprites step on each draw.
	 */
	protected Sprite2 mainSprite;
	// 替代动画图片
	protected Sprite2 secondSprite;
	// 遮罩图片
	protected Sprite2 overlaySprite;
	// 微滑动效播放声音
	private SfxPlayer audio;
	// 当前触摸的x坐标
	private float touchX;
	// 当前触摸的y坐标
	private float touchY;
	/**
	 * Press area: a down point inside it starts tracking, and while tracking a down point outside
	 * it ends the slide. It is tested with the status bar height subtracted from y when hasTopBar
	 * is set.
	 */
	private Rect tapRect;
	/**
	 * Completion area: while dragging, a current point inside it jumps to the last spFrame entry,
	 * and points outside it are mapped along the slide line.
	 */
	private Rect dragRect;
	/**
	 * Paused when the slide completes and resumed by showEndAndStop or showIdleAndStop; playing
	 * records that it is paused.
	 */
	private PauseResumable controller;
	private FrameLinkListener listener;
	// 点击动作,滑动到按下..
	private int mode;
	// 每一步步进的大小
	private float stepSize;
	// 步进的总的分界线的坐标
	private float slideStartX;
	private float slideStartY;
	private float slideEndX;
	private float slideEndY;
	// 是否是在控下中
	private boolean playing;
	private FrameLinkBean frame;
	private ActionLinkBean[] actions;
	private int lastState;
	// 基准位置的坐标
	private float baseX;
	private float baseY;

	// 界面是否是全屏的标志，非全屏时启动状态栏的高度修正
	private boolean hasTopBar;
	// 微滑动效空闲状态的帧索引
	private int idleFrame;

	private int startFrame;
	private int endFrame;
	private int loopFrame;
	private int actionFrame;

	// 背景图片的位置
	private float bgX, bgY;
	// 前景图片的位置
	private float fgX, fgY;
	// 按下微滑动效区域后要显示的图片的位置
	private float pressX;
	private float pressY;
	// 拖动时显示的帧的位置
	private float dragX, dragY;
	// 释放最终显示的帧的X，Y位置
	private float releaseX, releaseY;

	// 当前滑动的帧的索引
	private int frameIndex;
	/**
	 * Sprite frame that tracking mode steps toward, read from spFrame at frameIndex, or 0 when the
	 * index is -1.
	 */
	private int frameValue;
	/**
	 * Frame index reached while tracking; showEndAndStop starts the end sequence at its mirrored
	 * position.
	 */
	private int lastIndex;
	private boolean autoSlide;

	/**
	 * 构造这个滑动交互对象.
	 * 
	 * @param baseX
	 *            基准X位置
	 * @param baseY
	 *            基准Y位置
	 * @param controller
	 * @param listener
	 */
	public SlideInteraction(float baseX, float baseY, PauseResumable controller,
			FrameLinkListener listener) {
		this.baseX = baseX;
		this.baseY = baseY;
		this.controller = controller;
		this.listener = listener;
		setMode(0);
	}

	public void setListener(FrameLinkListener listener) {
		this.listener = listener;
	}

	public void moveBy(float dx, float dy) {
		baseX += dx;
		baseY += dy;
		bgX += dx;
		bgY += dy;
		fgX += dx;
		fgY += dy;
		pressX += dx;
		pressY += dy;
		releaseX += dx;
		releaseY += dy;

		slideStartX += dx;
		slideStartY += dy;
		slideEndX += dx;
		slideEndY += dy;

		// Rects take integer offsets, so the fractional part of dx and dy is dropped for them
		// while the float positions keep it.
		tapRect.offset((int) dx, (int) dy);
		dragRect.offset((int) dx, (int) dy);

		if (mainSprite != null) {
			mainSprite.setPosition(mainSprite.getX() + dx,
					mainSprite.getY() + dy);
		}
		if (secondSprite != null) {
			secondSprite.setPosition(secondSprite.getX() + dx,
					secondSprite.getY() + dy);
		}
		if (overlaySprite != null) {
			overlaySprite.setPosition(
					overlaySprite.getX() + dx,
					overlaySprite.getY() + dy);
		}
	}

	private void notifyFrame() {
		if (getListener() != null && getFrame() != null) {
			getListener().onFrameSelected(getFrame());
		}
	}

	/**
	 * 通知动作.
	 * 
	 * @param actions
	 */
	public void dispatchActions(ActionLinkBean[] actions) {
		if (getListener() != null && actions != null) {
			getListener().onActionsUpdated(actions);
		}
	}

	private void notifyActions() {
		if (getListener() != null && getActions() != null) {
			getListener().onActionsLoaded(getActions());
		}
	}

	/**
	 * 动画结束
	 */
	private void showEndAndStop() {
		if (mainSprite != null) {
			mainSprite.setSequence(endFrame);
			// Mirror the tracked index into the end sequence: with 10 frames and lastIndex 3 it
			// starts at 6. The result is clamped to 0..count-1 because the end sequence may hold
			// fewer frames.
			int index = mainSprite.getFrameCount() - 1 - lastIndex;
			if (index < 0) {
				index = 0;
			} else if (index >= mainSprite.getFrameCount()) {
				index = mainSprite.getFrameCount() - 1;
			}
			mainSprite.setFrameIndex(index);
		}
		// Resume the controller only if this object paused it.
		if (isPlaying()) {
			setPlaying(false);
			if (getController() != null) {
				getController().resume();
			}
		}
	}

	void showIdleFrame() {
		if (mainSprite != null) {
			mainSprite.setSequence(idleFrame);
		}
	}

	public int getMode() {
		return mode;
	}

	private void showStartFrame() {
		if (mainSprite != null) {
			mainSprite.setSequence(startFrame);
			lastIndex = 0;
			frameValue = 0;
		}
	}

	/**
	 * 设置动作类型.
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		// Mode is stored before the show method runs, so showLoopFrame's fallback to setMode(2)
		// replaces 20003 when loopFrame is -1.
		this.mode = mode;
		switch (mode) {
		case 0:
			showIdleFrame();
			break;
		case 1:
			showStartFrame();
			break;
		case 2:
			showEndAndStop();
			break;
		case 20003:
			showLoopFrame();
			break;
		}
	}

	private void showLoopFrame() {
		if (loopFrame == -1) {
			setMode(2);
		} else {
			if (mainSprite != null) {
				mainSprite.setSequence(loopFrame);
			}
		}
	}

	/**
	 * 按当前状态推进动画帧. 先播放到结束帧,然后换到循环素材.
	 */
	public void advance() {
		// Each call moves mainSprite by at most one frame. Mode 0 cycles the idle sequence, and
		// mode 1 steps one frame toward frameValue. Mode 2 plays to the last frame and then
		// returns to idle; mode 20003 plays the loop to its end and then shows the end sequence.
		switch (getMode()) {
		case 0:
			if (mainSprite != null) {
				mainSprite.nextFrame();
			}
			break;
		case 1:
			if (mainSprite != null) {
				if (mainSprite.getFrameIndex() > frameValue) {
					mainSprite.setFrameIndex(mainSprite.getFrameIndex() - 1);
				} else if (mainSprite.getFrameIndex() < frameValue) {
					mainSprite.setFrameIndex(mainSprite.getFrameIndex() + 1);
				}
				lastIndex = mainSprite.getFrameIndex();
			}
			break;
		case 2:
			if (mainSprite != null) {
				if (mainSprite.isLastFrame()) {
					setMode(0);
				} else {
					mainSprite.nextFrame();
				}
			}
			break;
		case 20003:
			if (mainSprite != null) {
				if (mainSprite.isLastFrame()) {
					setMode(2);
				} else {
					mainSprite.nextFrame();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draw order is overlay, front image, main sprite, second sprite, back image; both images use
	 * the width scale on both axes.
	 */
	public void draw(GL10 gl, GlCanvas renderer) {
		if (overlaySprite != null) {
			overlaySprite.draw(gl, renderer);
			overlaySprite.nextFrame();
		}
		if (frontImage != null) {
			renderer.drawTextureScaled(gl, frontImage, fgX, fgY, GlobalParams.widthScale,
					GlobalParams.widthScale);
		}
		if (mainSprite != null) {
			mainSprite.draw(gl, renderer);
		}
		if (secondSprite != null) {
			secondSprite.draw(gl, renderer);
			secondSprite.nextFrame();
		}
		if (backImage != null) {
			renderer.drawTextureScaled(gl, backImage, bgX, bgY, GlobalParams.widthScale,
					GlobalParams.widthScale);
		}
	}

	/**
	 * Returns true when the touch was consumed; a miss, a backward move or a down point leaving
	 * the tap area returns false.
	 */
	boolean handleTouch(TouchTracker event) {
		boolean handled = false;
		switch (getMode()) {
		case 0:
			if (tapRect != null) {
				if (tapRect.contains((int) event.getDownPoint().x,
						(int) event.getDownPoint().y - (hasTopBar ? GlobalParams.statusBarHeight : 0))) {
					// Seeds the previous point used by the backward-move check for diagonal
					// slides.
					lastX = event.getDownPoint().x;
					lastY = event.getDownPoint().y;
					if (isAutoSlide()) {
						setAutoMode(1);
					} else {
						setMode(1);
					}
					// 按下式微滑效果的音效
					if (audio != null) {
						runEffect();
					}
					return true;
				}
			}
			break;
		case 1:
			if (tapRect != null) {
				if (tapRect.contains((int) event.getDownPoint().x,
						(int) event.getDownPoint().y - (hasTopBar ? GlobalParams.statusBarHeight : 0))) {
					// The down point, not the current one, decides the tap-area hit. A stop while
					// not paused ends the slide and reports the chosen frame; once paused, stops
					// are ignored here.
					if (event.isStopped() && !playing) {
						if (isAutoSlide()) {
							setAutoMode(2);
						} else {
							setMode(2);
							notifyFrame();
							// 此处用户释放后调用listener使其数值显示
						}
						return true;
					}
					if (event.isDragging()) {
						if (dragRect != null) {
							if (!dragRect.contains((int) event.getCurrentPoint().x,
									(int) event.getCurrentPoint().y - (hasTopBar ? GlobalParams.statusBarHeight : 0))) {
								// 如果在竖直方向的滑动
								if (slideStartX == slideEndX) {
									float curY = event.getCurrentPoint().y;
									// Points beyond either end of the vertical segment leave the
									// frame unchanged and fall through to return true.
									if (!((curY < Math.min(slideStartY, slideEndY)) || (curY > Math.max(slideStartY,
											slideEndY)))) {
										// Distance from slide start in steps minus one, truncated
										// toward zero: with stepSize 20, a distance of 65 gives 2
										// and any distance under 20 gives 0. Only distance 0 gives
										// -1, which sets frameValue 0. Indexes past the table
										// clamp to its last entry.
										frameIndex = (int) (Math.abs(slideStartY - curY) / stepSize - 1.0F);
										if (frameIndex == -1) {
											frameValue = 0;
										} else if (frameIndex >= frame.getSpFrame().length) {
											frameIndex = frame.getSpFrame().length - 1;
										}
										if (frameIndex != -1) {
											frameValue = getFrame().getSpFrame()[frameIndex];
										}

										if (getListener() != null) {
											getListener().onFrameChanged(getFrame(), frameIndex);
										}
										return true;
									}
								} // 如果在水平方向的滑动
								else if (slideStartY == slideEndY) {
									float curX = event.getCurrentPoint().x;
									if (!((curX < Math.min(slideStartX, slideEndX)) || (curX > Math.max(slideStartX,
											slideEndX)))) {
										// Same mapping as the vertical case, measured along x.
										frameIndex = (int) (Math.abs(slideStartX - curX) / stepSize - 1.0F);
										if (frameIndex == -1) {
											frameValue = 0;
										} else if (frameIndex >= frame.getSpFrame().length) {
											frameIndex = frame.getSpFrame().length - 1;
										}
										if (frameIndex != -1) {
											frameValue = getFrame().getSpFrame()[frameIndex];
										}

										if (getListener() != null) {
											getListener().onFrameChanged(getFrame(), frameIndex);
										}
										return true;
									}
								} else {
									float sx = event.getCurrentPoint().x;
									float sy = event.getCurrentPoint().y;
									boolean inRange = true;
									boolean moved = true;
									// 沿分界线反方向移动超过5时不算滑动
									if (((slideStartX > slideEndX) && (slideStartY > slideEndY))
											|| ((slideStartX < slideEndX) && (slideStartY < slideEndY))) {
										if (((lastX < sx) && (lastY > sy)) || ((lastX > sx) && (lastY < sy))) {
											if ((Math.abs(lastX - sx) >= 5) || (Math.abs(lastY - sy) >= 5)) {
												moved = false;
											}
										}
									} else {
										if (((lastX < sx) && (lastY < sy)) || ((lastX > sx) && (lastY > sy))) {
											if ((Math.abs(lastX - sx) >= 5) || (Math.abs(lastY - sy) >= 5)) {
												moved = false;
											}
										}
									}
									// 与分界线的角度偏差超过20度时不在范围内
									if (moved && (20.0f < Math.abs(roundTo((float) (Math.atan2(sy - slideStartY, sx
											- slideStartX) * 180 / 3.14), 4, BigDecimal.ROUND_DOWN)
											- roundTo(
													(float) (Math.atan2(slideEndY
															- slideStartY, slideEndX - slideStartX) * 180 / 3.14), 4,
													BigDecimal.ROUND_DOWN)))) {
										inRange = false;
									}

									lastX = sx;
									lastY = sy;
									// A backward move ends the slide like a release and reports
									// the frame, but returns false.
									if (!moved) {
										setMode(2);
										notifyFrame();
										return false;
									}
									if (inRange) {
										// 所有坐标都在分界线的范围内
										frameIndex = (int) ((int) Math.sqrt((sx - slideStartX) * (sx - slideStartX)
												+ (sy - slideStartY) * (sy - slideStartY)) / stepSize) - 1;
										if (frameIndex == -1) {
											frameValue = 0;
										} else if (frameIndex >= frame.getSpFrame().length) {
											frameIndex = frame.getSpFrame().length - 1;
											frameValue = frame.getSpFrame()[frameIndex];
										}
										if (frameIndex != -1) {
											frameValue = getFrame().getSpFrame()[frameIndex];
										}
										if (getListener() != null) {
											getListener().onFrameChanged(getFrame(), frameIndex);
										}
										return true;
									}
								}
							} else {
								// Inside the completion area the slide jumps to the last table
								// entry, and lastIndex takes the frame value itself.
								frameIndex = getFrame().getSpFrame().length - 1;
								frameValue = getFrame().getSpFrame()[frameIndex];
								lastIndex = frameValue;

								// Pause only once per slide; playing guards against repeat calls.
								if (getController() != null && !isPlaying()) {
									setPlaying(true);
									getController().pause();
								}
								// 循环. 仅记录状态，不需要变化显示效果.
								if (isAutoSlide()) {
									if (getListener() != null) {
										getListener().onFrameChanged(getFrame(), frameIndex);
									}
									return true;
								} else {
									// Without a loop sequence go straight to the end sequence;
									// otherwise play the loop first and hand the actions to the
									// listener.
									if (loopFrame == -1) {
										setMode(2);
									} else {
										setMode(20003);
										// 返回结束帧,再到播放循环帧
										notifyActions();
									}
									return true;
								}
							}
						}
					}
					return true;
				} else {
					// Leaving the tap area ends tracking; in manual mode no frame is reported.
					if (isAutoSlide()) {
						setAutoMode(2);
					} else {
						setMode(2);
					}
				}

			}
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Sound plays only when the preference allows it; any exception from playback is printed and
	 * swallowed, so the touch is still handled.
	 */
	private void runEffect() {
		try {
			if (PreferenceHelper.isSoundEnabled()) {
				audio.play2();
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	/**
	 * Frees sprites, sound and textures and drops the listener and controller, so no further
	 * callbacks or pause/resume follow.
	 */
	void release() {
		if (mainSprite != null) {
			mainSprite.release();
			mainSprite = null;
		}
		if (audio != null) {
			audio.destroy();
			audio = null;
		}
		if (overlaySprite != null) {
			overlaySprite.release();
			overlaySprite = null;
		}

		if (secondSprite != null) {
			secondSprite.release();
			secondSprite = null;
		}
		if (backImage != null) {
			backImage.release();
			backImage = null;
		}
		if (frontImage != null) {
			frontImage.release();
			frontImage = null;
		}
		controller = null;
		listener = null;
		tapRect = null;
		dragRect = null;
		frame = null;
		actions = null;
	}

	public void setLastState(int lastState) {
		this.lastState = lastState;
	}

	public float getBaseX() {
		return baseX;
	}

	public void setBaseX(float baseX) {
		this.baseX = baseX;
	}

	public float getBaseY() {
		return baseY;
	}

	public void setBaseY(float baseY) {
		this.baseY = baseY;
	}

	public void setHasTopBar(boolean hasTopBar) {
		this.hasTopBar = hasTopBar;
	}

	public void setIdleFrame(int idleFrame) {
		this.idleFrame = idleFrame;
	}

	public float getBgX() {
		return bgX;
	}

	public void setBgX(float bgX) {
		this.bgX = bgX;
	}

	public float getBgY() {
		return bgY;
	}

	public void setBgY(float bgY) {
		this.bgY = bgY;
	}

	public float getFgX() {
		return fgX;
	}

	public void setFgX(float fgX) {
		this.fgX = fgX;
	}

	public float getFgY() {
		return fgY;
	}

	public void setFgY(float fgY) {
		this.fgY = fgY;
	}

	public float getPressX() {
		return pressX;
	}

	public void setPressX(float pressX) {
		this.pressX = pressX;
	}

	public float getPressY() {
		return pressY;
	}

	public void setPressY(float pressY) {
		this.pressY = pressY;
	}

	public float getDragX() {
		return dragX;
	}

	public void setDragX(float dragX) {
		this.dragX = dragX;
	}

	public float getDragY() {
		return dragY;
	}

	public void setDragY(float dragY) {
		this.dragY = dragY;
	}

	public float getReleaseX() {
		return releaseX;
	}

	public void setReleaseX(float releaseX) {
		this.releaseX = releaseX;
	}

	public float getReleaseY() {
		return releaseY;
	}

	public void setReleaseY(float releaseY) {
		this.releaseY = releaseY;
	}

	public float getTouchX() {
		return touchX;
	}

	public void setTouchX(float touchX) {
		this.touchX = touchX;
	}

	public float getTouchY() {
		return touchY;
	}

	public void setTouchY(float touchY) {
		this.touchY = touchY;
	}

	public void setSlideStartX(float slideStartX) {
		this.slideStartX = slideStartX;
	}

	public void setSlideStartY(float slideStartY) {
		this.slideStartY = slideStartY;
	}

	public void setSlideEndX(float slideEndX) {
		this.slideEndX = slideEndX;
	}

	public void setSlideEndY(float slideEndY) {
		this.slideEndY = slideEndY;
	}

	public FrameLinkBean getFrame() {
		return frame;
	}

	public void setFrame(FrameLinkBean frame) {
		this.frame = frame;
	}

	public PauseResumable getController() {
		return controller;
	}

	public SfxPlayer getAudio() {
		return audio;
	}

	public void setAudio(SfxPlayer audio) {
		this.audio = audio;
	}

	public FrameLinkListener getListener() {
		return listener;
	}

	public void setStepSize(float stepSize) {
		// Truncated to 4 decimals, e.g. 12.34567 becomes 12.3456, the same precision used for the
		// angle comparison.
		this.stepSize = roundTo(stepSize, 4, BigDecimal.ROUND_DOWN);
	}

	public void setTapRect(Rect tapRect) {
		this.tapRect = tapRect;
	}

	public void setDragRect(Rect dragRect) {
		this.dragRect = dragRect;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}

	public int getEndFrame() {
		return endFrame;
	}

	public void setEndFrame(int endFrame) {
		this.endFrame = endFrame;
	}

	public int getLoopFrame() {
		return loopFrame;
	}

	public void setLoopFrame(int loopFrame) {
		this.loopFrame = loopFrame;
	}

	public ActionLinkBean[] getActions() {
		return actions;
	}

	public void setActions(ActionLinkBean[] actions) {
		this.actions = actions;
	}

	public void setActionFrame(int actionFrame) {
		this.actionFrame = actionFrame;
	}

	public boolean isAutoSlide() {
		return autoSlide;
	}

	public void setAutoSlide(boolean autoSlide) {
		this.autoSlide = autoSlide;
	}

	/**
	 * BigDecimal(double) takes the exact binary value, and ROUND_DOWN truncates it toward zero at
	 * the given scale before converting back to float.
	 */
	private float roundTo(double number, int scale, int roundingMode) {
		BigDecimal value = new BigDecimal(number);
		value = value.setScale(scale, roundingMode);
		return value.floatValue();
	}

	/**
	 * Previous touch point, set on press and after each diagonal move, for the backward-move
	 * check.
	 */
	float lastX = 0.0f;
	float lastY = 0.0f;

	/**
	 * Reports the current frame when a sprite exists, then clears the index and target so the next
	 * tracking starts from 0.
	 */
	void reset() {
		if ((mainSprite != null) && (getListener() != null) && (getFrame() != null)) {
			getListener().onFrameSelected(getFrame());
		}
		frameIndex = 0;
		frameValue = 0;
	}

	private void showIdleAndStop() {
		if (mainSprite != null) {
			mainSprite.setSequence(idleFrame);
			if (isPlaying()) {
				setPlaying(false);
				if (getController() != null) {
					getController().resume();
				}
			}
		}
	}

	private void showActionFrame() {
		if (mainSprite != null) {
			mainSprite.setSequence(actionFrame);
		}
	}

	/**
	 * Auto-slide counterpart of setMode: 0 shows idle and resumes a paused controller, 1 shows the
	 * action sequence, and 2 reports the frame and clears the target.
	 */
	public void setAutoMode(int mode) {
		this.mode = mode;
		switch (mode) {
		case 0:
			showIdleAndStop();
			break;
		case 1:
			showActionFrame();
			break;
		case 2:
			reset();
			break;
		}
	}

	// 自动滑动模式下按当前状态推进或回退帧
	public void stepBack() {
		// Mode 1 steps one frame toward frameValue like advance but leaves lastIndex alone; mode 2
		// rewinds one frame per call and at frame 0 returns to auto idle.
		switch (getMode()) {
		case 0:
			if (mainSprite != null) {
				mainSprite.nextFrame();
			}
			break;
		case 1:
			if (mainSprite != null) {
				if (mainSprite.getFrameIndex() > frameValue) {
					mainSprite.setFrameIndex(mainSprite.getFrameIndex() - 1);
				} else if (mainSprite.getFrameIndex() < frameValue) {
					mainSprite.setFrameIndex(mainSprite.getFrameIndex() + 1);
				}

			}
			break;
		case 2:
			if (mainSprite != null) {
				if (mainSprite.getFrameIndex() == 0) {
					setAutoMode(0);
				} else {
					mainSprite.setFrameIndex(mainSprite.getFrameIndex() - 1);
				}
			}
			break;
		default:
			break;
		}
	}
}
