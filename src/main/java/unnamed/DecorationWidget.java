/*
 * A placeable decoration that shows either one static texture or a frame animation, loaded from a
 * decoration bean in runLoad. After loading, initObliqueOffsets picks the first file and position
 * through applyOblique, and scroll callbacks later switch the tilt state through the same path. A
 * released tap goes to onSaveState, which plays a random action, or swaps in a random action file.
 * actionState decides how drawElement and onStart2 drive the frames: free play, stepping one frame
 * per call toward targetIndex, or stepping back to frame 0. Most methods read decoration without a
 * null check, so they rely on runLoad having found the bean.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.BaseDecorationElementBean;
import com.telmerex.lib.locker.object.json.JsonElement;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 装饰对象类。
 */
public class DecorationWidget extends DiyButtonSprite implements ScrollListener2 {
	/**
	 * Static texture; when it is non-null, drawElement draws only it and ignores animation.
	 */
	protected PooledTexture sprite;
	protected Sprite2 animation;
	protected ObliqueState obliqueState;
	private Time time;
	private int frameMark = -1;
	private int cachedId = -1;
	private int currentId = -1;
	/**
	 * Cursor into the model action id array; advanceModelAction keeps it across calls.
	 */
	private int playIndex = 0;
	public BaseDecorationElementBean decoration;
	/**
	 * Set while a triggered action plays; drawElement goes back to the default action when that
	 * action ends, and onTouch ignores taps while it is set unless the bean allows continuous
	 * play.
	 */
	private boolean locked3;
	/**
	 * Becomes true only after runLoad finds and binds the bean.
	 */
	private boolean loaded5=false;
	/**
	 * 0, 10001 and 10002 mean free play with lock handling; 1 steps toward targetIndex; 2 steps
	 * back to frame 0 and then reverts; 10003 to 10009 play without lock handling.
	 */
	private int actionState;
	/**
	 * 要播放得目标帧
	 */
	private int targetIndex;
	private int pendingId = -1;

	public boolean isLoaded2() {
		return this.loaded5;
	}

	public DecorationWidget(final String path) {
		super(path);
	}

	@Override
	public void onLoaded() {
		// Picks the sprite offset for the current tilt state; while obliqueState is still null the
		// offset stays zero.
		try {
			float dx = 0.0f;
			float dy = 0.0f;
			if (getObliqueState() != null) {//斜屏切换
				switch (getObliqueState()) {
				case positive: {
					dx = decoration.getSpritePositiveDx();
					dy = decoration.getSpritePositiveDy();
				}
					break;
				case leftOblique: {
					dx = decoration.getSpriteLeftObliqueDx();
					dy = decoration.getSpriteLeftObliqueDy();
				}
					break;
				case rightOblique: {
					dx = decoration.getSpriteRightObliqueDx();
					dy = decoration.getSpriteRightObliqueDy();
				}
					break;
				default:
					break;
				}
			}
			// Layout runs before updateBounds so the bounds use the new size.
			ViewUtils.layoutNode(this, sprite, animation, dx, dy);
			updateBounds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateBounds() {
		// Bounds are centred on posX and run down from originY; for example, posX 100 and width 40
		// give left 80 and right 120.
		this.bounds.left = posX - this.width / 2.0f;
		this.bounds.right = posX + this.width / 2.0f;
		this.bounds.top = originY;
		this.bounds.bottom = originY + this.height;

	}

	protected boolean consumesTouch(TouchTracker touchTracker) {
		return false;
	}

	@Override
	public boolean onTouch(TouchTracker touchTracker) {
		// Taps are only handled in the free-play states; in the stepping states the base result is
		// returned unchanged.
		boolean consumesTouch = super.onTouch(touchTracker);
		if (consumesTouch(touchTracker)) {
			consumesTouch = true;
		} else {
			if (getActionState() == 0 || getActionState() == 10001 || getActionState() == 10002) {
				// A locked, non-continuous action reports the touch as not consumed, so the
				// running action finishes.
				if (isLocked() && !decoration.isContinuousPlay()) {
					consumesTouch = false;
				} else if (!isPressed() && consumesTouch && touchTracker.isStopped()) {
					// Feedback mode 0 with a random list and an animation plays a random action;
					// otherwise the widget only refreshes and saves through the base class.
					if (decoration.getFeedbackmode() == 0 && decoration.getRndActionList() != null && animation != null){
						onSaveState(null);
					}else {
						refreshIfDecoration();
						super.onSaveState(null);
					}
				}
			}
		}
		return consumesTouch;
	}

	@Override
	public void onDestroy2() {
		try {
			super.onDestroy2();
			releaseResources();
			if (time != null) {
				time = null;
			}
			frameMark = -1;
			currentId = -1;
			pendingId = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDrawBase(final GL10 gl, final GlCanvas canvas) {

	}

	protected void onDrawOverlay(final GL10 gl, final GlCanvas canvas) {

	}

	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		try {
			// getScaleX is used for both axes.
			if (sprite != null) {
				canvas.drawTextureScaled(gl, sprite, originX, originY, getScaleX(), getScaleX());
			} else {
				if (animation != null) {
					switch (getActionState()) {
					case 0:
					case 10001:
					case 10002: {
						if (isPressed()) {
							animation.setAlpha(alpha);
						} else {
							animation.setAlpha(1.0f);
						}
						animation.draw(gl, canvas, posX, posY);
						// The frame advances after drawing, so the next frame appears on the next
						// pass.
						animation.advanceFrame();
						// A non-keep action that ended while locked returns to the default action
						// and unlocks, but only if sound is pending or sound is off; otherwise it
						// stays on its last frame.
						if (!decoration.isIskeepaction() && isLocked() && animation.isActionEnd()) {
							if (soundPending || !soundEnabled) {
								animation.setAction(decoration.getDefActoinId());
								setLocked(false);
								soundEnabled = false;
							}
							if (soundPending) {
								flushPendingStrings();
							}
						}
					}
						break;
					// In states 1 and 2 the frame is not advanced here, because onStart2 steps it;
					// a press cancels stepping back to state 0 and the default action.
					case 1: {
						if (isPressed()) {
							setActionState(0);
							targetIndex = 0;
							animation.setAction(decoration.getDefActoinId());
						}
						animation.draw(gl, canvas, posX, posY);
					}
						break;
					case 2: {
						if (isPressed()) {
							setActionState(0);
							targetIndex = 0;
							animation.setAction(decoration.getDefActoinId());
						}
						animation.draw(gl, canvas, posX, posY);
					}
						break;
					case 10003:
					case 10004:
					case 10005:
					case 10006:
					case 10007:
					case 10008:
					case 10009: {
						if (isPressed()) {
							animation.setAlpha(alpha);
						} else {
							animation.setAlpha(1.0f);
						}
						animation.draw(gl, canvas, posX, posY);
						animation.advanceFrame();
					}
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart2() {
		// The loop runs backwards so remove(i) does not shift entries not yet visited; with frame
		// 5 and ids [3, 8], 3 fires onTextAt and is removed, and 8 waits.
		if (getPendingIds() != null && animation != null) {//处理帧消息
			List<Integer> temps = getPendingIds();
			for (int i = temps.size() - 1; i >= 0; i--) {
				try {
					if (animation.getFrame() >= temps.get(i)) {
						onTextAt(animation.getActionKey(), temps.get(i));
						temps.remove(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		switch (getActionState()) {
		case 2:
		case 1: {
			if (animation != null) {
				// Moves one frame per call toward targetIndex; frame 4 with target 0 takes four
				// calls.
				if (animation.getFrame() > targetIndex) {
					animation.setFrame(animation.getFrame() - 1);
				} else if (animation.getFrame() < targetIndex) {
					animation.setFrame(animation.getFrame() + 1);
				}
				// Stepping back ends at frame 0 with the default action and state 0.
				if (getActionState() == 2 && animation.getFrame() == 0) {
					animation.setAction(decoration.getDefActoinId());
					setActionState(0);
				}
			}

		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveState(Bundle bundle) {
		super.onSaveState(bundle);
		// Runs first because it may replace the random list and default action read below.
		advanceModelAction();
		int listSize = decoration.getRndActionList() == null ? 0 : decoration.getRndActionList().size();
		if (listSize > 0) {
			// Sounds of the outgoing action are stopped before the action changes.
			stopSoundsFor(animation.getActionId());
			final int index = RandomUtil.nextInt(listSize);
			setLocked(true);
			int actionId = decoration.getRndActionList().get(index);
			animation.setAction(actionId);
			soundEnabled = false;
			flushPendingStrings();
			// If the links map has an entry for the chosen action, sound is marked pending and the
			// resolved links become the pending strings.
			if (getElementPlayer() != null && decoration.getLinks() != null &&  decoration.getLinks().containsKey(actionId)) {
				soundPending = true;
				setPendingStrings(getElementPlayer().resolveActionLinks(decoration.getLinks().get(actionId)));
			}
			loadSoundsFor(animation.getActionId());
		} else {
			int actionSize = decoration.getActionfileName() == null ? 0 : decoration.getActionfileName().length;
			if (actionSize > 0) {
				final int index = RandomUtil.nextInt(actionSize);
				String bin = decoration.getActionfileName()[index];
				// Only names ending in .bin are loaded here, and onLoaded then lays the widget out
				// again.
				if (bin != null && bin.endsWith(".bin")) {
					applyActionFile(bin, index);
					onLoaded();
				}
			}
		}
		refreshIfDecoration();
	}

	@Override
	public void moveBy(float x, float y) {
		// When getObjId2() is not 1, moving needs an editable, pressed widget and a whole-pixel
		// delta; the int casts drop a 0.6 move.
		if (getObjId2() == 1) {
			super.moveBy(x, y);
		} else {
			if (isEditable() && isPressed() && (((int) x) != 0 || ((int) y) != 0)) {
				HouseMover.moveDecorationInHouse(this, x, y, this);
			}
		}
	}

	protected void onPrepareDecoration(BaseDecorationElementBean decoration) {

	}

	protected void onBindDecoration(BaseDecorationElementBean decoration) {

	}

	protected void onPostLoad() {

	}

	@Override
	public synchronized void runLoad(GL10 gl) {
		// Cleared first, so isLoaded2 is false during a reload and stays false if the bean is
		// missing.
		loaded5=false;
		super.runLoad(gl);
		try {
			// Order: prepare hook, bean and JSON binding, offset scaling with the first file load,
			// sounds, then bind hook; initObliqueOffsets needs decoration already set.
			decoration = loadRootBin(BaseDecorationElementBean.class);
			if (decoration != null) {
				onPrepareDecoration(decoration);
				bindDecoration(decoration);
				initObliqueOffsets();
				loadSounds(LockerApp.appContext);
				onBindDecoration(decoration);
				loaded5=true;
			} else {
				// A missing bean shows a toast and skips binding, but onPostLoad still runs.
				ToastUtils.showToast(LockerApp.appContext, R.string.widget_file_no_find);
				if (AppPaths2.debugEnabled) {
					Logger2.e("err", "资源缺失:" + getResId());
				}
			}
			onPostLoad();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger2.logThrowable(e);
		}
	}

	@Override
	protected boolean onReceive(Intent intent) {
		return true;
	}

	private void releaseResources() {
		ViewUtils.releaseImage(sprite);
		sprite = null;
		ViewUtils.releaseSprite(animation);
		animation = null;
	}

	/**
	 * An empty name keeps the current resources; other names release both first, so at most one of
	 * sprite and animation is set, and names without .bin become a static texture.
	 */
	public void loadActionFile(String bin, int actionId) {
		if (!TextUtils.isEmpty(bin)) {
			releaseResources();
			if (!bin.contains(".bin")) {
				sprite = createResource(bin);
			} else {
				animation = createSprite(bin);
				if (animation != null) {
					animation.setAction(actionId);
				}
			}
		}
	}

	/**
	 * Row index of actionXYA holds x, y, dx and dy; x and y become both the current and the saved
	 * position, and dx and dy become the positive offsets that onLoaded uses.
	 */
	private void applyActionFile(String bin, int index) {
		loadActionFile(bin, decoration.getDefActoinId());
		if (decoration.getActionXYA() != null && index >= 0 && index < decoration.getActionXYA().length) {
			savedX = posX = ViewUtils.scaleValue(decoration.getActionXYA()[index][0]);
			savedY = posY = ViewUtils.scaleWithOffset(decoration.getActionXYA()[index][1], topDown);
			decoration.setSpritePositiveDx(decoration.getActionXYA()[index][2]);
			decoration.setSpritePositiveDy(decoration.getActionXYA()[index][3]);
		}
	}

	@Override
	public void onScrollStart() {
		// Scroll start tilts right, cancel returns to positive, and end tilts left.
		switchOblique(ObliqueState.rightOblique);
	}

	@Override
	public void onScrollCancel() {
		switchOblique(ObliqueState.positive);
	}

	@Override
	public void onScrollEnd() {
		switchOblique(ObliqueState.leftOblique);
	}

	@Override
	public void onScroll(float x, float y) {
		setPosX(x);
		setPosY(y);
		onLoaded();
	}

	/**
	 * The first argument is the previous state; the previous offset is removed and the next one
	 * added, so going from leftOblique (offx 10) to rightOblique (offx -5) at posX 100 gives 100 -
	 * 5 - 10 = 85.
	 */
	public synchronized void applyOblique(ObliqueState obliqueState, ObliqueState next) {
		try {
			this.obliqueState = next;
			float dx = 0;
			float dy = 0;
			String bin = "";
			if (decoration.isSupportOblique()) {
				switch (next) {
				case positive: {
					dx = posX - (obliqueState == ObliqueState.leftOblique ? decoration.getLeftObliqueOffx() : obliqueState == ObliqueState.rightOblique ? decoration.getRightObliqueOffx() : 0);
					dy = posY - (obliqueState == ObliqueState.leftOblique ? decoration.getLeftObliqueOffy() : obliqueState == ObliqueState.rightOblique ? decoration.getRightObliqueOffy() : 0);
					bin = decoration.getPositiveFileName();
				}
					break;
				case leftOblique: {
					dx = posX + decoration.getLeftObliqueOffx() - (obliqueState == ObliqueState.positive ? 0 : decoration.getRightObliqueOffx());
					dy = posY + decoration.getLeftObliqueOffy() - (obliqueState == ObliqueState.positive ? 0 : decoration.getRightObliqueOffy());
					bin = decoration.getLeftObliqueFileName();
				}
					break;
				case rightOblique: {
					dx = posX + decoration.getRightObliqueOffx() - (obliqueState == ObliqueState.positive ? 0 : decoration.getLeftObliqueOffx());
					dy = posY + decoration.getRightObliqueOffy() - (obliqueState == ObliqueState.positive ? 0 : decoration.getLeftObliqueOffy());
					bin = decoration.getRightObliqueFileName();
				}
					break;
				default:
					break;
				}
				setPosX(dx);
				setPosY(dy);
			} else {
				// Without oblique support the positive file loads and the position stays.
				bin = decoration.getPositiveFileName();
			}
			loadActionFile(bin, decoration.getDefActoinId());
			onLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void switchOblique(ObliqueState next) {
		applyOblique(obliqueState, next);
	}

	/**
	 * Offsets are scaled in place, so this must run once per bean load; a second call would scale
	 * them twice.
	 */
	protected void initObliqueOffsets() {
		if (decoration != null) {
			decoration.setLeftObliqueOffx(ViewUtils.scaleValue(decoration.getLeftObliqueOffx()));
			decoration.setLeftObliqueOffy(ViewUtils.scaleValue(decoration.getLeftObliqueOffy()));
			decoration.setRightObliqueOffx(ViewUtils.scaleValue(decoration.getRightObliqueOffx()));
			decoration.setRightObliqueOffy(ViewUtils.scaleValue(decoration.getRightObliqueOffy()));
			if (decoration.isSupportOblique()) {
				// Skin state 1 tilts left and 2 tilts right; any other value is positive.
				switch (decoration.getSkinstate()) {
				case 0:
					switchOblique(ObliqueState.positive);
					break;
				case 1:
					switchOblique(ObliqueState.leftOblique);
					break;
				case 2:
					switchOblique(ObliqueState.rightOblique);
					break;
				default:
					switchOblique(ObliqueState.positive);
					break;
				}
			} else {
				switchOblique(ObliqueState.positive);
			}
		}
	}

	protected void bindDecoration(BaseDecorationElementBean decoration) {
		if (decoration != null) {
			// An existing bean is kept; applyBean runs, then JSON values are applied, and the skin
			// state is copied only when oblique is supported.
			if (this.decoration == null) {
				this.decoration = decoration;
			}
			applyBean( decoration);
			JsonElement json = createJsonElement();
			if (json != null) {
				applyJson(json);
				int skinState = json.getCurSkinState();
				if (decoration.isSupportOblique()) {
					decoration.setSkinstate(skinState);
				}
			}
		}
	}

	@Override
	public String resolveSource(String[] sources, boolean enabled) {
		// Resets to free play, picks the single source or a random one, and locks and loads sounds
		// only if playAction succeeds; the chosen name is returned even when it fails to play.
		soundEnabled = false;
		setActionState(0);
		targetIndex = 0;
		if (animation != null  && sources != null) {
			try {
				int length = sources.length;
				if (length > 0) {
					String temp = null;
					if (sources.length == 1) {
						temp = sources[0];
					} else {
						temp = sources[RandomUtil.nextInt(sources.length)];
					}
					stopSoundsFor(animation.getActionId());
					if (animation.playAction(temp)) {
						setLocked(true);
						loadSoundsFor(animation.getActionId());
						soundEnabled = enabled;
					}
					return temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onSoundsChanged(String[] sources) {
		// Stops the current sounds, returns to the default action and unlocks.
		soundEnabled = false;
		if (animation != null) {
			stopSoundsFor(animation.getActionId());
			animation.setAction(decoration.getDefActoinId());
			setLocked(false);
		}
	}

	@Override
	public void onNamed(String text) {
		// Acts only when text matches the running action's name.
		if (animation != null  && text != null && text.equals(animation.getActionName())) {
			flushPendingStrings();
			stopSoundsFor(RandomUtil.toActionKey(text));
			animation.setAction(decoration.getDefActoinId());
			setLocked(false);
		}
	}

	@Override
	public void onLoadStarted() {
		if (animation != null) {
			stopSoundsFor(animation.getActionId());
		}
		// Picks a random action file and skips it if it is the file already loaded; sounds are
		// stopped either way.
		int actionSize = decoration.getActionfileName() == null ? 0 : decoration.getActionfileName().length;
		if (actionSize > 0) {
			int index = RandomUtil.nextInt(actionSize);
			String bin = decoration.getActionfileName()[index];
			if (bin != null && bin.endsWith(".bin") && (animation == null || !bin.equals(animation.getFilePath()))) {
				applyActionFile(bin, index);
				onLoaded();
				DiyState.setVisible(true);
			}
		}
	}

	@Override
	public void onVisible(boolean visible) {
	}

	@Override
	public void onTextAt(String text, int index) {
		if (animation != null ) {
			// Starts the action only when not already in state 1, so repeated calls just change
			// targetIndex.
			if (getActionState() != 1){
				animation.playAction(text);
			}
			setActionState(1);
			targetIndex = index;
			setLocked(false);
		}
	}

	@Override
	public void onReset() {
		if (animation != null ) {
			// Only from state 1: state 2 then steps back to frame 0 and reverts.
			if (getActionState() == 1) {
				targetIndex = 0;
				setActionState(2);
				setLocked(false);
			}
		}
	}

	@Override
	public void onPlayListChanged(String[] sources, boolean enabled) {
		// Unlike resolveSource, this neither resets targetIndex nor stops or loads sounds.
		soundEnabled = enabled;
		setActionState(0);
		if (animation != null && sources != null) {
			String temp = null;
			if (sources.length > 0) {
				if (sources.length == 1) {
					temp = sources[0];
				} else {
					temp = sources[RandomUtil.nextInt(sources.length)];
				}
				if (animation.playAction(temp)) {
					setLocked(true);
				}
			}
		}
	}

	public boolean isLocked() {
		return locked3;
	}

	public void setLocked(boolean locked) {
		locked3 = locked;
	}

	public int getActionState() {
		return actionState;
	}

	public void setActionState(int actionState) {
		this.actionState = actionState;
	}

	public ObliqueState getObliqueState() {
		return obliqueState;
	}

	/**
	 * 匹配更新actionList
	 */
	private void advanceModelAction() {
		// Play mode 1 steps through model ids and 2 picks them at random; mode 0 or null ids leave
		// the bean unchanged.
		if (decoration.getPlayMode() != 0 && decoration.getModelActionID() != null) {
			//获取action的长度
			int length = decoration.getModelActionID().length;
			switch (decoration.getPlayMode()) {
			case 1:
				// With ids [a, b, c] and playIndex 0, this plays b and sets c as default; on the
				// next call playIndex goes 3, then 1, so it plays b with default c again.
				playIndex++;
				if (playIndex >= length) {
					if (length == 1)
						playIndex = 0;
					else
						playIndex = 1;
				}
				//修改随机动作
				if (decoration.getRndActionList() != null)
					decoration.getRndActionList().clear();
				decoration.setRndActionList(null);
				List<Integer> mActionList = new ArrayList<Integer>();
				//获取第一个动作action
				final int currentAction = decoration.getModelActionID()[playIndex];
				playIndex++;
				if (playIndex >= length)
					playIndex = 0;
				//获取第二个动作action
				final int nextAction = decoration.getModelActionID()[playIndex];
				//设置默认action为第二个动作
				decoration.setDefActoinId(nextAction);
				// A current id of -1 plays the next action instead.
				if (currentAction != -1)
					mActionList.add(currentAction);
				else
					mActionList.add(nextAction);
				decoration.setRndActionList(mActionList);
				break;
			case 2:
				// 随机播放action一项
				//更新随机列表，模型播放action
				if (length == 1) {
					if (decoration.getRndActionList() != null)
						decoration.getRndActionList().clear();
					decoration.setRndActionList(null);
					mActionList = new ArrayList<Integer>();
					mActionList.add(decoration.getModelActionID()[0]);
					decoration.setRndActionList(mActionList);
					decoration.setDefActoinId(decoration.getModelActionID()[0]);
				} else {
					int h = 0;
					// Draws again at most five times to avoid repeating the last index, then
					// accepts any draw.
					while (true) {
						int t = RandomUtil.nextInt(decoration.getModelActionID().length);
						if (h >= 5) {
							playIndex = t;
							break;
						} else if (playIndex == t)
							h = h + 1;
						else {
							playIndex = t;
							break;
						}
					}
					if (decoration.getRndActionList() != null)
						decoration.getRndActionList().clear();
					decoration.setRndActionList(null);
					mActionList = new ArrayList<Integer>();
					mActionList.add(decoration.getModelActionID()[playIndex]);
					decoration.setRndActionList(mActionList);
					decoration.setDefActoinId(decoration.getModelActionID()[playIndex]);
				}
				break;
			default:
				break;
			}
		}
	}
}
