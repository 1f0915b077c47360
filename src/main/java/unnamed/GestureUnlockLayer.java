/*
 * Runs the gesture unlock layer. runLoad reads the configuration into scaled element templates and
 * GestureElement instances. onTouch turns a drag across elements into a comma-separated string of
 * element indices, and on release that string is compared with the stored pattern to trigger
 * success or failure. While the line grows, elements move between mFreeList, mOnList, mOnListArch
 * and mLinkErrorList, and all return to mFreeList afterwards. When no pattern is stored, a tip
 * sprite guides a setup in which the pattern is drawn, repeated and saved. Each frame onStart2
 * advances the tip, the line timeout and the elements, and drawElement renders them.
 */
package unnamed;

import android.graphics.PointF;
import android.text.TextUtils;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.ActionLinkBean;
import com.telmerex.lib.locker.object.json.UnlockGestureBean;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GestureUnlockLayer extends EmergencyUnlockElement {

	/** 手势解锁配置 */
	private UnlockGestureBean mUnlockGestureBean;
	/** 本地存储的解锁图案 */
	private String mSaveString;

	/**
	 * runLinks forwards action links to this listener only when it is non-null.
	 */
	private FrameLinkListener mLinkListener;

	/** 可用的表情元素 */
	private List<GestureElement> mFreeList = new ArrayList<GestureElement>();
	/** 当前已连接的表情元素 */
	private List<GestureElement> mOnList = new ArrayList<GestureElement>();
	/** 连线经过点击区域但尚未连接的表情元素 */
	private List<GestureElement> mOnListArch = new ArrayList<GestureElement>();
	/** 连线路径中已经过的表情元素 */
	private List<GestureElement> mLinkErrorList = new ArrayList<GestureElement>();
	/** 连线经过的点 */
	private List<PointF> mLinePiont = new ArrayList<PointF>();
	/** 全部表情元素 */
	private GestureElement[] mElements;
	/** 表情元素的资源模板 */
	private ElementResource[] mResources;

	private SfxPlayer failScenePlayer;
	/**
	 * Index of the success link list chosen in onBeforeUnlock; setHintVisible replays the same
	 * list. It is 0 until one is chosen.
	 */
	private int mLinkIndex;

	/**
	 * Latest finger point. Besides the hit tests, drawElement uses it as the loose end joined to
	 * the last line point while the line is still being drawn.
	 */
	private float startX;
	private float startY;
	/**
	 * Connection point of the most recently joined element, i.e. the start of the segment tested
	 * against every element's areas.
	 */
	private float mLineStartX;
	private float mLineStartY;
	private int mLineColor;
	private int mErrorLineColor;
	private float mLineAlpha;
	private float mErrorLineAlpha;
	private float mLineWidth;
	private float mErrorLineWidth;

	/** 尚未设置解锁图案，需要引导用户设置 */
	private boolean mInitActive;
	/** 是否显示连线 */
	private boolean mIsShowGesture;
	/** 松手后连线已结束 */
	private boolean mIsLineActive;
	/**
	 * Release time; onStart2 measures the finished line's display duration from it.
	 */
	private long mLineStartTime;
	/**
	 * Selects the error width and colour in drawElement, and the fail rather than the success
	 * display duration.
	 */
	private boolean mIsLineError;

	private Sprite2 mTipSprite;
	/**
	 * One of the TIP_STATE_* values; change it only through setTipState so the tip's action stays
	 * in step.
	 */
	private byte mTipState;

	public GestureUnlockLayer(String groupName) {
		super(groupName);
		forceUnlock = true;
	}

	@Override
	public void runLoad(GL10 gl) {
		// Everything below depends on this configuration; without it mElements stays null.
		mUnlockGestureBean = loadRootBin(UnlockGestureBean.class);
		try {
			if (mUnlockGestureBean != null) {
				// Same bottom-anchoring offset as in GestureElement.layout, applied here to a tip
				// that is not topDown.
				final float topOffset = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight
						* getScaleX();

				final DiyUnlockWriter writer = new DiyUnlockWriter(LockerApp.appContext);
				mSaveString = writer.readPattern(LockerApp.appContext, GlobalParams.minVolume);
				// An empty stored pattern starts the setup flow driven by the tip sprite.
				mInitActive = TextUtils.isEmpty(mSaveString);
				writer.close();
				mIsShowGesture = PreferenceHelper.isShowSceneLine(LockerApp.appContext);

				// 获取自定义的延时启动时间
				delayMs = mUnlockGestureBean.getIntOpendelay();
				mTipSprite = createSprite(mUnlockGestureBean.getTipFileName());
				if (mTipSprite != null) {
					mTipSprite.setPosition(mUnlockGestureBean.getTipX() * getScaleX(),
							mUnlockGestureBean.getTipY() * getScaleX()
									+ (mUnlockGestureBean.isTipTopDown() ? 0f : topOffset));
					if (mInitActive) {
						mTipSprite.setAction(mUnlockGestureBean.getTipShowAction());
						setTipState((byte) 0);
					}
				}
				// Every per-resource array in the configuration is indexed by the same i, so each
				// must be at least as long as the file-name list. All sizes and positions are
				// multiplied by getScaleX on both axes.
				String[] fileNameRes = mUnlockGestureBean.getResourcesFileName();
				if (fileNameRes != null) {
					int length = fileNameRes.length;
					mResources = new ElementResource[length];
					for (int i = 0; i < length; i++) {
						// 创建资源列表
						mResources[i] = new ElementResource(this);
						mResources[i].sprite = createSprite(fileNameRes[i]);

						// 点击区域
						mResources[i].clickX = mUnlockGestureBean.getIntResClickRectX()[i] * getScaleX();
						mResources[i].clickY = mUnlockGestureBean.getIntResClickRectY()[i] * getScaleX();
						mResources[i].clickWidth = mUnlockGestureBean.getIntResClickWidth()[i] * getScaleX();
						mResources[i].clickHeight = mUnlockGestureBean.getIntResClickHeight()[i] * getScaleX();

						// 连接区域
						mResources[i].connRectX = mUnlockGestureBean.getIntResConnRectX()[i] * getScaleX();
						mResources[i].connRectY = mUnlockGestureBean.getIntResConnRectY()[i] * getScaleX();
						mResources[i].connRectWidth = mUnlockGestureBean.getIntResConnWidth()[i] * getScaleX();
						mResources[i].connRectHeight = mUnlockGestureBean.getIntResConnHeight()[i] * getScaleX();

						// 连线的连接点坐标
						mResources[i].connX = mUnlockGestureBean.getIntResConnX()[i] * getScaleX();
						mResources[i].connY = mUnlockGestureBean.getIntResConnY()[i] * getScaleX();
					}
				}

				// 获取连线宽度
				if (mUnlockGestureBean.getIntLineWidth() != null && mUnlockGestureBean.getIntLineWidth().length == 2) {
					mLineWidth = mUnlockGestureBean.getIntLineWidth()[0] * getScaleX();
					mErrorLineWidth = mUnlockGestureBean.getIntLineWidth()[1] * getScaleX();
				} else {
					mLineWidth = 5 * getScaleX();
					mErrorLineWidth = 5 * getScaleX();
				}

				// 获取连线透明度
				if (mUnlockGestureBean.getIntLineAlpha() != null && mUnlockGestureBean.getIntLineAlpha().length == 2) {
					mLineAlpha = mUnlockGestureBean.getIntLineAlpha()[0];
					mErrorLineAlpha = mUnlockGestureBean.getIntLineAlpha()[1];
				} else {
					mLineAlpha = 1;
					mErrorLineAlpha = 1;
				}

				// 获取连线颜色
				if (mUnlockGestureBean.getIntLineColor() != null && mUnlockGestureBean.getIntLineColor().length == 2) {
					mLineColor = mUnlockGestureBean.getIntLineColor()[0];
					mErrorLineColor = mUnlockGestureBean.getIntLineColor()[1];
				} else {
					mLineColor = 0xFF000000;
					mErrorLineColor = 0xFFFF0000;
				}
				String oscPath = mUnlockGestureBean.getSuccessSoundPath();
				// Sound loading has its own catch, so a failing sound file does not stop the
				// elements from being built.
				try {
					loadSound(oscPath);

					// 失败音效可选
					oscPath = mUnlockGestureBean.getFailSoundPath();
					if (!TextUtils.isEmpty(oscPath)) {
						failScenePlayer = new SfxPlayer();
						oscPath = resolveBinPath(LockerApp.appContext, oscPath);
						failScenePlayer.prepareSource(oscPath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 初始化表情元素
				if (mUnlockGestureBean.getIntElementId() != null) {
					int length = mUnlockGestureBean.getIntElementId().length;
					mElements = new GestureElement[length];
					for (int i = 0; i < length; i++) {
						mElements[i] = new GestureElement(this);
						ElementResource resource = mResources[mUnlockGestureBean.getIntElementId()[i]];
						mElements[i].bindResource(resource);
						mElements[i].x = mUnlockGestureBean.getIntElementX()[i] * getScaleX();
						mElements[i].y = mUnlockGestureBean.getIntElementY()[i] * getScaleX();
						mElements[i].playMode = mUnlockGestureBean.getIntElementPlayMode()[i];
						mElements[i].rotate = mUnlockGestureBean.isRotation()[i];
						mElements[i].defRotation = mUnlockGestureBean.getFloatDefRotation()[i];
						mElements[i].defActions = mUnlockGestureBean.getIntDefAction()[i];
						mElements[i].clickActions = mUnlockGestureBean.getIntClickAction()[i];
						mElements[i].runActions = mUnlockGestureBean.getIntRunActon()[i];
						mElements[i].connActions = mUnlockGestureBean.getIntConnAction()[i];
						mElements[i].connFailActions = mUnlockGestureBean.getIntConnFailAction()[i];
						mElements[i].notConnFailActions = mUnlockGestureBean.getIntNotConnFailAction()[i];
						mElements[i].successConnActions = mUnlockGestureBean.getIntSuccessConnAction()[i];
						mElements[i].successNotConnActions = mUnlockGestureBean.getIntSuccessNotConnAction()[i];
						mElements[i].topDown = mUnlockGestureBean.isElementTopDown()[i];
						mElements[i].index = i;
						mElements[i].layout();
						// All elements start in mFreeList in index order, the state onTouch treats
						// as no line in progress.
						mFreeList.add(mElements[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 原始解锁图案显示时的状态
	 */
	private static final byte TIP_STATE_INIT = 0;
	/**
	 * 原始解锁图案消失时的状态
	 */
	private static final byte TIP_STATE_HIDE = 1;
	/**
	 * 用户画出的验证性画廊显示时的状态
	 */
	private static final byte TIP_STATE_GALLERY = 2;
	/**
	 * 原始从验证性画廊消失到真实解锁画布显示的过程状态
	 */
	private static final byte TIP_STATE_TO_REAL = 3;
	/**
	 * 真实解锁画布显示时的状态
	 */
	private static final byte TIP_STATE_REAL = 5;
	/**
	 * 真实解锁画布消失到验证性画廊显示的过程状态
	 */
	private static final byte TIP_STATE_BACK = 4;
	/**
	 * 真实解锁画布消失后的状态
	 */
	private static final byte TIP_STATE_DONE = 6;

	private void setTipState(byte aState) {
		mTipState = aState;
		if (mTipSprite != null) {
			switch (mTipState) {
			case TIP_STATE_INIT:
				mTipSprite.setAction(mUnlockGestureBean.getTipShowAction());
				break;
			case TIP_STATE_HIDE:
				mTipSprite.setAction(mUnlockGestureBean.getTipShowToFirstAction());
				break;
			case TIP_STATE_GALLERY:
				mTipSprite.setAction(mUnlockGestureBean.getTipFirstAction());
				break;
			case TIP_STATE_TO_REAL:
				mTipSprite.setAction(mUnlockGestureBean.getTipFirstToRealAction());
				break;
			case TIP_STATE_REAL:
				mTipSprite.setAction(mUnlockGestureBean.getTipRealAction());
				break;
			case TIP_STATE_BACK:
				mTipSprite.setAction(mUnlockGestureBean.getTipRealToFirst());
				break;
			case TIP_STATE_DONE:
				mTipSprite.setAction(mUnlockGestureBean.getTipHideAction());
				break;
			}
		}
	}

	@Override
	public void onStart2() {
		// GALLERY and REAL have no case here: they wait for the user's drawing and change only
		// when onTouch sees a release.
		if (mInitActive && mTipSprite != null) {
			switch (mTipState) {
			case TIP_STATE_INIT:
				if (mTipSprite.isActionFinished()) {
					setTipState(TIP_STATE_HIDE);
				}
				break;
			case TIP_STATE_HIDE:
				if (mTipSprite.isActionFinished()) {
					setTipState(TIP_STATE_GALLERY);
				}
				break;
			case TIP_STATE_TO_REAL:
				if (mTipSprite.isActionFinished()) {
					setTipState(TIP_STATE_REAL);
				}
				break;
			case TIP_STATE_BACK:
				if (mTipSprite.isActionFinished()) {
					setTipState(TIP_STATE_GALLERY);
				}
				break;
			case TIP_STATE_DONE:
				if (mTipSprite.isActionFinished()) {
					// Once the hide action finishes, setup ends and later releases are checked
					// against the saved pattern.
					mInitActive = false;
				}
				break;
			}
			mTipSprite.nextFrame();
		}
		if (mIsLineActive) {
			long duration;
			if (mIsLineError) {
				duration = mUnlockGestureBean.getLongLineFailTime();
			} else {
				duration = mUnlockGestureBean.getLongLineSuccessTime();
			}
			// 显示时长到期（或未配置时长）后清除连线
			final boolean forever = duration <= 0;
			// Example: a success time of 800 keeps the finished line until the first frame at
			// least 800 ms after release; zero or less clears it on the next frame.
			final boolean timeout = forever ? true : System.currentTimeMillis() - mLineStartTime >= duration;
			if (forever || timeout) {
				mIsLineActive = false;
				mLinePiont.clear();
			}
		}
		if (mElements != null) {
			for (final GestureElement element : mElements) {
				element.tick();
			}
		}
	}

	private StringBuilder mInputString = new StringBuilder();
	private boolean mOut;

	/**
	 * 处理手势连线的触摸事件
	 */
	@Override
	public boolean onTouch(TouchTracker aEvent) {

		mOut = false;
		// If every element is free, no line is in progress and the press is looked up; otherwise
		// the drag extends the current line.
		if (mFreeList.size() == mElements.length) {
			// 尚未开始连线：查找按下的表情元素
			for (final GestureElement element : mFreeList) {
				if (element.onTouch(aEvent)) {
					startX = aEvent.getStartPoint().x;
					startY = aEvent.getStartPoint().y;
					mLineStartX = element.resource.connX;
					mLineStartY = element.resource.connY;
					// The first dragging event not yet consumed highlights the element and clears
					// any line left from the previous attempt.
					if (aEvent.isDragging() && !aEvent.isConsumed()) {
						mIsLineActive = false;
						mIsLineError = false;
						mLinePiont.clear();
						element.setState(GestureElement.STATE_CLICK);
					}

					// 松手则还原，否则以该元素作为连线起点
					if (aEvent.isStopped()) {
						element.setState(GestureElement.STATE_FREE);
						resetElements();
					} else if (aEvent.isConsumed()) {
						mFreeList.remove(element);
						mOnList.add(element);
						startX = aEvent.getCurrentPoint().x;
						startY = aEvent.getCurrentPoint().y;
						element.targetX = startX;
						element.targetY = startY;
						element.setState(GestureElement.STATE_RUN);
						mLinePiont.add(new PointF(mLineStartX, mLineStartY));
						mInputString.append(element.index);
					}
					mOut = true;
					break;
				}
			}
		} else {
			mOut = true;

			startX = aEvent.getCurrentPoint().x;
			startY = aEvent.getCurrentPoint().y;
			// Free elements whose click area is crossed by the segment from the last joined point
			// to the finger move to mOnListArch; i and length step back after each removal so no
			// element is skipped.
			for (int i = 0, length = mFreeList.size(); i < length; i++) {
				final GestureElement element = mFreeList.get(i);
				if (element.hitClick(mLineStartX, mLineStartY, startX, startY)) {
					mFreeList.remove(element);
					length--;
					i--;
					mOnListArch.add(element);
					element.setState(GestureElement.STATE_CLICK);
				}
			}
			// Elements that the segment no longer crosses go back to the free list, which is
			// re-sorted; those whose connection area is crossed join the line. Elements moved by
			// the previous loop are checked in the same event.
			for (int i = 0, length = mOnListArch.size(); i < length; i++) {
				final GestureElement element = mOnListArch.get(i);
				if (!element.hitClick(mLineStartX, mLineStartY, startX, startY)) {
					mOnListArch.remove(element);
					length--;
					i--;
					mFreeList.add(element);
					element.setState(GestureElement.STATE_FREE);
					sortElements(mFreeList, false);
				} else if (element.hitConn(mLineStartX, mLineStartY, startX, startY)) {
					mOnListArch.remove(element);
					length--;
					i--;
					// Elements joined so far move to mLinkErrorList, which thus holds the earlier
					// elements in join order, each aimed at its successor's connection point;
					// afterwards mOnList holds only the newest element.
					final int onlistLength = mOnList.size();
					for (int j = 0; j < onlistLength; j++) {
						final GestureElement n = mOnList.get(j);
						mLinkErrorList.add(n);
						n.setState(GestureElement.STATE_CONN_EMPHASIZE);
						if (j == onlistLength - 1) {
							n.targetX = element.resource.connX;
							n.targetY = element.resource.connY;
						} else {
							n.targetX = mOnList.get(j + 1).resource.connX;
							n.targetY = mOnList.get(j + 1).resource.connY;
						}
					}
					mOnList.clear();
					mOnList.add(element);
					element.setState(GestureElement.STATE_RUN);
					mLineStartX = element.resource.connX;
					mLineStartY = element.resource.connY;
					mLinePiont.add(new PointF(mLineStartX, mLineStartY));
					// Example: joining elements 0, 3 and 4 builds "0,3,4"; the first index was
					// appended without a comma.
					mInputString.append(",").append(element.index);
				}
			}

			// 已连接的元素朝向当前触点
			for (final GestureElement element : mOnList) {
				element.targetX = startX;
				element.targetY = startY;
			}

			// 松手时校验输入
			if (aEvent.isStopped()) {
				mIsLineActive = true;
				mLineStartTime = System.currentTimeMillis();
				// In GALLERY a first drawing of at least two elements becomes the candidate
				// (mLinkErrorList fills only on a second join) and setup moves toward REAL; one
				// element is discarded. In REAL a matching repeat is saved and counts as success
				// without unlocking; a mismatch fails and returns to GALLERY. Releases during tip
				// animations are discarded.
				if (mInitActive) {
					switch (mTipState) {
					case TIP_STATE_GALLERY:
						if (mLinkErrorList.size() != 0) {
							setTipState(TIP_STATE_TO_REAL);
							mSaveString = mInputString.toString();
						}
						resetElements();
						break;
					case TIP_STATE_REAL:
						if (mSaveString.equals(mInputString.toString())) {
							final DiyUnlockWriter writer = new DiyUnlockWriter(LockerApp.appContext);
							writer.savePattern(LockerApp.appContext, mSaveString, getObjId2());
							writer.close();
							onSuccess();
							setTipState(TIP_STATE_DONE);
						} else {
							onFail();
							ToastUtils.showToast(LockerApp.appContext, R.string.tip_pic_not_same);
							setTipState(TIP_STATE_BACK);
						}
						break;
					default:
						resetElements();
						break;
					}
				} else {
					// An exact string match unlocks. The success and failure handlers both put
					// every element back into mFreeList, so the next press starts a new line.
					if (mSaveString.equals(mInputString.toString())) {
						onSuccess();
						startUnlock();
					} else {
						onFail();
					}
				}
			}
		}
		return mOut;
	}

	/**
	 * Free elements are marked before the others are appended, so appended joined elements keep
	 * CONN_SUCCESS; GestureElement.tick returns each to free when its result action finishes.
	 */
	private void onSuccess() {
		mIsLineError = false;
		for (final GestureElement element : mFreeList) {
			element.setState(GestureElement.STATE_CONN_NOCONN_SUCCESS);
		}
		for (final GestureElement element : mLinkErrorList) {
			element.setState(GestureElement.STATE_CONN_SUCCESS);
			mFreeList.add(element);
		}
		mLinkErrorList.clear();
		for (final GestureElement element : mOnList) {
			element.setState(GestureElement.STATE_CONN_SUCCESS);
			mFreeList.add(element);
		}
		mOnList.clear();
		for (final GestureElement element : mOnListArch) {
			element.setState(GestureElement.STATE_CONN_NOCONN_SUCCESS);
			mFreeList.add(element);
		}
		mOnListArch.clear();
		clearInput();
	}

	@Override
	public void drawElement(GL10 gl, GlCanvas renderer) {
		// Draws a segment between each pair of consecutive joined points; the loose segment to the
		// finger is added only before release.
		if (mIsShowGesture && mLinePiont != null && mLinePiont.size() != 0) {
			final int drawTimes = mLinePiont.size();
			final int limit = drawTimes - 1;
			for (int i = 0; i < limit; i++) {
				renderer.drawLine(gl, mLinePiont.get(i).x, mLinePiont.get(i).y, mLinePiont.get(i + 1).x, mLinePiont
						.get(i + 1).y, mIsLineError ? mErrorLineWidth : mLineWidth, mIsLineError ? mErrorLineColor : mLineColor);
			}
			if (!mIsLineActive) {
				renderer.drawLine(gl, mLinePiont.get(drawTimes - 1).x, mLinePiont.get(drawTimes - 1).y, startX, startY,
						mIsLineError ? mErrorLineWidth : mLineWidth, mIsLineError ? mErrorLineColor : mLineColor);
			}
		}
		if (mElements != null) {
			for (final GestureElement element : mElements) {
				element.draw(gl, renderer);
			}
		}
		if (mInitActive && mTipSprite != null) {
			mTipSprite.draw(gl, renderer);
		}
	}

	@Override
	protected void onUnlocked() {
	}

	@Override
	protected void onBeforeUnlock() {
		// The chosen index is kept in mLinkIndex for setHintVisible.
		if (mUnlockGestureBean.getListSuccessActionLink() != null
				&& mUnlockGestureBean.getListSuccessActionLink().size() != 0) {
			mLinkIndex = RandomUtil.nextInt(mUnlockGestureBean.getListSuccessActionLink().size());
			runLinkBeans(mUnlockGestureBean.getListSuccessActionLink().get(mLinkIndex));
		}
	}

	/** 播放动作links */
	private void runLinkBeans(ActionLinkBean[] actions) {
		if (getElementPlayer() != null && actions != null) {
			getElementPlayer().bindActionLinks(actions);
		}
	}

	/**
	 * Mirrors onSuccess with failure states, and also plays the fail sound when sound is enabled
	 * and runs one randomly chosen failure link list.
	 */
	private void onFail() {
		mIsLineError = true;
		if (ProviderPreferences.isSoundEnabled() && failScenePlayer != null) {
			failScenePlayer.play2();
		}
		for (final GestureElement element : mFreeList) {
			element.setState(GestureElement.STATE_CONN_NOCONN_FAIL);
		}
		for (final GestureElement element : mLinkErrorList) {
			element.setState(GestureElement.STATE_CONN_FAIL);
			mFreeList.add(element);
		}
		mLinkErrorList.clear();
		for (final GestureElement element : mOnList) {
			element.setState(GestureElement.STATE_CONN_FAIL);
			mFreeList.add(element);
		}
		mOnList.clear();
		for (final GestureElement element : mOnListArch) {
			element.setState(GestureElement.STATE_CONN_NOCONN_FAIL);
			mFreeList.add(element);
		}
		mOnListArch.clear();

		if (mUnlockGestureBean.getListFailActionLink() != null
				&& mUnlockGestureBean.getListFailActionLink().size() != 0) {
			final int failIndex = RandomUtil.nextInt(mUnlockGestureBean.getListFailActionLink().size());
			runLinkBeans(mUnlockGestureBean.getListFailActionLink().get(failIndex));
		}
		// 清除本次输入
		clearInput();
	}

	private void clearInput() {
		sortElements(mFreeList, false);

		mInputString.delete(0, mInputString.length());
	}

	/**
	 * 重置所有表情元素，归位
	 */
	private void resetElements() {
		// Returns every element to free, clears line points and input, and restores index order
		// for the press lookup.
		for (final GestureElement element : mLinkErrorList) {
			element.setState(GestureElement.STATE_FREE);
			mFreeList.add(element);
		}
		mLinkErrorList.clear();
		for (final GestureElement element : mOnList) {
			element.setState(GestureElement.STATE_FREE);
			mFreeList.add(element);
		}
		mOnList.clear();
		for (final GestureElement element : mOnListArch) {
			element.setState(GestureElement.STATE_FREE);
			mFreeList.add(element);
		}
		mOnListArch.clear();
		mLinePiont.clear();
		sortElements(mFreeList, false);
		clearInput();
	}

	/**
	 * 按index对元素排序，desc为true时降序，否则升序
	 */
	public static void sortElements(List<GestureElement> list, boolean desc) {
		try {
			if (list != null && list.size() != 0) {
				int size = list.size();
				GestureElement temp;

				// Exchange sort: position j swaps with any later element whose index is smaller.
				// Example, ascending [2,0,1]: j=0 swaps with 0, giving [0,2,1]; j=1 swaps with 1,
				// giving [0,1,2].
				for (int j = 0; j < size - 1; j++) {
					for (int i = j + 1; i < size; i++) {

						temp = list.get(i);

						if (desc) {
							if (temp.index > list.get(j).index) {
								list.set(i, list.get(j));
								list.set(j, temp);
							}
						} else {
							if (temp.index < list.get(j).index) {
								list.set(i, list.get(j));
								list.set(j, temp);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setHintVisible(boolean fadeIn) {
		// Clears any drawing and replays the success links at mLinkIndex through runLinks; on
		// fade-in it rebuilds both sound players by release then prepare.
		resetElements();
		if (mUnlockGestureBean.getListSuccessActionLink() != null
				&& mUnlockGestureBean.getListSuccessActionLink().size() != 0) {
			runLinks(mUnlockGestureBean.getListSuccessActionLink().get(mLinkIndex));
		}
		if (openSound != null && fadeIn) {
			openSound.release();
			openSound.prepare();
		}
		if (failScenePlayer != null && fadeIn) {
			failScenePlayer.release();
			failScenePlayer.prepare();
		}
	}

	@Override
	public void onLoadStarted() {
		super.onLoadStarted();
		// resetElements only changes states; element.reset also snaps each angle to its default so
		// no turning animation plays. The stored pattern is then re-read.
		resetElements();
		for (final GestureElement element : mFreeList) {
			element.reset();
		}
		reloadTipState();
	}

	public void runLinks(ActionLinkBean[] actions) {
		if (mLinkListener != null && actions != null) {
			mLinkListener.onActionsUpdated(actions);
		}
	}

	@Override
	public void onDestroy2() {
		// After this the element lists are null, so no further touch or frame call may reach the
		// layer.
		super.onDestroy2();
		mLinkListener = null;
		if (mTipSprite != null) {
			mTipSprite.recycle();
			mTipSprite = null;

		}
		if (mResources != null) {
			for (final ElementResource res : mResources) {
				res.release();
			}
		}
		if (mUnlockGestureBean != null) {
			mUnlockGestureBean.onDestroy();
			mUnlockGestureBean = null;
		}
		if (failScenePlayer != null) {
			failScenePlayer.destroy();
			failScenePlayer = null;
		}
		if (mElements != null) {
			for (final GestureElement element : mElements) {
				element.release();
			}
			mElements = null;
		}
		if (mFreeList != null) {
			mFreeList.clear();
			mFreeList = null;
		}
		if (mOnList != null) {
			mOnList.clear();
			mOnList = null;
		}
		if (mLinkErrorList != null) {
			mLinkErrorList.clear();
			mLinkErrorList = null;
		}
	}

	private void reloadTipState() {
		final DiyUnlockWriter writer = new DiyUnlockWriter(LockerApp.appContext);
		mSaveString = writer.readPattern(LockerApp.appContext, GlobalParams.minVolume);
		mInitActive = TextUtils.isEmpty(mSaveString);
		// Unlike runLoad, mTipState is set only when no pattern is stored, and the tip then
		// restarts from INIT.
		if (mInitActive) {
			setTipState(TIP_STATE_INIT);
		}
		writer.close();
		mIsShowGesture = PreferenceHelper.isShowSceneLine(LockerApp.appContext);
	}

}
