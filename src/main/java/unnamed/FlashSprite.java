/*
 * Loads a frame-based sprite animation from a set of binary files and draws it through OpenGL with
 * scale, flip, rotation and alpha. load parses the main file and its numbered chunk files into one
 * Animation3 per action, and may read a per-image dpi flag file. It then either lets the subclass
 * build frames, or reads a sheet header that gives the actions shared frame data and normalized
 * texture coordinates. Subclasses supply stream opening, texture creation and frame setup. The
 * image loaders here pick smaller ldpi_ or mdpi_ files on narrow screens and share cached textures
 * through RendererRegistry with retain and release counting. At run time update advances the
 * current action, draw rebuilds the matrix when needed, and getBoundingBox caches the transformed
 * frame box until a change marks it dirty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Subclasses implement openStream, createSprite and initFrames. The loaders here treat a null
 * stream from openStream as a missing file.
 */
public abstract class FlashSprite {
	protected static final String mlogTag = AppConfig.tagPrefix + "FlashSprite";
	/**
	 * Class-wide default scale, set through setDefaultScale. The constructor applies it, and when
	 * mIsClsScaled is true readSpriteData multiplies part offsets by it instead.
	 */
	protected static float mClsDefaultScaleX = 1;

	protected static float mClsDefaultScaleY = 1;

	protected static boolean mIsClsScaled = false;

	protected static Paint paint;
	static {
		// One anti-aliased Paint shared by every instance of every subclass.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	// 属性部分
	protected String fileName;

	final int playModeFrame = 0;

	final int playModeTime = 1;

	protected String actionNames[] = null;

	/**
	 * Reference-counted textures: setSprites retains each entry and releaseSprites releases each
	 * entry, so storing and dropping the array should go through those two methods.
	 */
	protected GlTexture mSprites[] = null;

	/**
	 * One Animation3 per action, addressed by the indices in actionIndexMap; currentAction selects
	 * the one that is advanced and drawn.
	 */
	protected Animation3 actions[] = null;

	/**
	 * Read from the main file header. Values of 0x20 and above make load require the dpi flag file
	 * and read the _sh.bin sheet header, which calls initFrames itself.
	 */
	protected short engineVersion;

	protected short engineSubVersion;

	protected boolean decodePhoto;

	protected boolean decodeDpiPhoto;

	/**
	 * Two-bit value from the header flags. For engines below 0x20 on screens under 720 wide, any
	 * value other than 2 makes load read the dpi flag file.
	 */
	protected byte dpiCutType;
	/** 图片尺寸处理方式 **/
	protected byte dpiMode;

	public String getFileName() {
		return fileName;
	}

	// 传入的参数
	protected String fileRoot;

	protected Context context;

	// 静态帧，用于解释图片，在合图具体坐标信息中(x, y, width, height)
	protected float[][] actionCoords;

	// 静态帧，用于解释图片
	protected byte[] frameTypes;

	// 静态帧，用于解释图片，在合图具体裁剪过程信息
	protected short[] frameData;

	// 静态帧，表明是否有半透明
	protected boolean blendFlag;

	/**
	 * One int per image from the flag file. An ldpi_ file is tried when bits 28-31 equal 1, and an
	 * mdpi_ file when bits 24-27 equal 1; images past the end of the array count as 0.
	 */
	protected int[] dpiFlags;
	/**
	 * Compared with 480 and 720 to choose between ldpi_, mdpi_ and full-size files.
	 */
	protected int screenWidth;

	/**
	 * Values index into actions. Numeric actions use their decimal text as key, which
	 * getCurrentActionIndex parses back.
	 */
	protected HashMap<String, Integer> actionIndexMap;// hash表加快映射查找

	protected int actionCount;

	protected int currentAction;

	/**
	 * Selects the clock in update: true waits frameIntervalMs of wall time, false counts
	 * frameDelay calls.
	 */
	protected boolean timeBasedPlay;

	protected long frameIntervalMs = 50;

	protected long lastFrameTime = 0;

	protected int frameDelay = 1;

	/**
	 * Decremented on each update; the frame advances when it reaches zero, and the counter is then
	 * refilled from frameDelay.
	 */
	protected int frameCounter = 0;

	protected boolean loaded = false;

	/**
	 * Holds scale, flip and rotation only, and is rebuilt by updateMatrix while matrixDirty is
	 * set. The position is passed to the action's draw separately.
	 */
	protected Matrix matrix;

	protected boolean matrixDirty = true;

	/**
	 * A flip is applied as a negated scale on that axis, both in the matrix and in the box maths.
	 */
	protected boolean flipX = false;

	protected boolean flipY = false;

	/**
	 * Degrees, kept in [0, 360) by setRotation for inputs from -360 upward.
	 */
	protected float rotation = 0;

	protected float scaleX = 1;

	protected float scaleY = 1;

	protected float positionX = 0;

	protected float positionY = 0;

	protected boolean visible = true;

	protected float alpha = 1;

	/**
	 * When set, the next draw prepares every texture that is neither prepared nor preparing, then
	 * clears the flag.
	 */
	protected boolean drawPending;

	protected boolean needsRefresh = true;

	/**
	 * Raised by update, setAction, setFrame, setScale and setRotation. getBoundingBox recomputes
	 * only while it is set.
	 */
	protected boolean boundsDirty = true;

	/**
	 * Cached left, top, right and bottom of the current frame after scale, flip and rotation,
	 * relative to the sprite position.
	 */
	protected float[] boundingBox = null;

	/**
	 * Entries of eight floats each; copyFrom deep-copies them, and releaseActions and destroy drop
	 * them.
	 */
	protected float[][] cornerBounds = null;

	protected int selectedIndex = -1;

	protected int pendingIndex = -1;
	/**
	 * Set when parsing ran out of memory. load then waits for garbage collection and parses once
	 * more.
	 */
	protected boolean needsReload;
	protected boolean loadFailed;

	/**
	 * Set when the main file is missing or fails to parse. Out-of-memory errors set needsReload
	 * instead.
	 */
	protected boolean hasError;

	/**
	 * Starts with an empty box, an identity matrix and loaded set to true. The class default scale
	 * is applied here unless mIsClsScaled is set.
	 */
	public FlashSprite() {
		boundingBox = new float[4];
		matrix = new Matrix();
		loaded = true;
		loadFailed = false;
		hasError = false;

		mSprites = null;
		if (!mIsClsScaled)
			setScale(mClsDefaultScaleX, mClsDefaultScaleY);
	}

	/** 加载资源操作：解析二进制文件与加载素材 **/
	public void load(Context context, String fileRoot, String fileName, int[][] edImgBnds) {
		this.fileName = fileName;
		this.fileRoot = fileRoot;
		/** 解析spXXFFFF.bin **/
		loadSpBin(this.fileRoot + fileName);
		/** 需要重新加载 内存不足 */
		if (needsReload) {
			int unloadCount = 1;

			// The body runs nine times, because unloadCount is compared before it is incremented,
			// with values 1 through 9 passing. This gives about 900 ms of sleeps and collections
			// before the second parse.
			while (unloadCount++ < 10) {

				System.gc();
				System.runFinalization();
				System.gc();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}

			// loaded is reset because the failed parse cleared it. A second out-of-memory error
			// sets needsReload again but is not retried.
			needsReload = false;
			loaded = true;
			loadSpBin(this.fileRoot + fileName);
		}

		// && binds tighter than ||. The flag file is therefore read for every engine of 0x20 and
		// above, and for older files only on screens under 720 wide with dpiCutType not 2.
		if (loaded
				&& (engineVersion >= 0x20 || screenWidth < 720 && dpiCutType != 2)) {
			/** 解析spXXFFFF.xbin **/
			loadSpXbin(this.fileRoot + fileName);
			if (engineVersion >= 0x20) {
				// For newer engines, a flag file that did not set dpiFlags leaves the sprite not
				// loaded.
				loaded = (dpiFlags != null);
			}

		}

		if (loaded) {
			if (engineVersion < 0x20) {
				initFrames();
			} else {
				/** 解析spXXFFFF_sh.bin **/
				loadShadowBin(this.fileRoot, fileName);
			}
		}

		if (loaded) {
			// Fills the cached box for the first frame, since boundsDirty starts true.
			getBoundingBox();
		}

	}

	/**
	 * Uploads each texture to the given GL context; does nothing when the context or the textures
	 * are null.
	 */
	public void uploadTextures(GL10 gl) {
		if (gl != null && mSprites != null)
			for (int i = 0; i < mSprites.length; i++) {
				mSprites[i].upload(gl);
			}
	}

	/**
	 * Reverses the array in place and returns the same array. For [1,2,3,4,5], half_count is 2,
	 * giving [5,4,3,2,1] with the middle byte untouched. The image loaders apply it to file bytes
	 * before decoding.
	 */
	protected byte[] reverseBytes(byte[] bytes) {
		int count = bytes.length;
		int half_count = count >> 1;
		byte temp = 0;
		for (int i = 0; i < half_count; i++) {
			temp = bytes[i];
			bytes[i] = bytes[count - i - 1];
			bytes[count - i - 1] = temp;
		}
		return bytes;
	}

	/** 释放所有动画数据**/
	protected void releaseActions() {
		try {
			for (int i = actionCount - 1; i >= 0; i--) {
				if (actions != null && actions[i] != null) {
					actions[i].clear();
					actions[i] = null;
				}
			}

			dpiFlags = null;
			actions = null;
			boundingBox = null;
			cornerBounds = null;
			releaseSprites();
		} catch (Exception e) {
		}
	}

	/**
	 * Clears everything load or copyFrom filled and releases the textures. loaded goes false
	 * first, so update and draw stop working on the freed data.
	 */
	public void destroy() {
		try {
			loaded = false;
			for (int i = actionCount - 1; i >= 0; i--) {
				if (actions != null && actions[i] != null) {
					actions[i].clear();
					actions[i] = null;
				}
			}
			actionCoords = null;
			frameTypes = null;
			frameData = null;
			dpiFlags = null;
			actions = null;
			boundingBox = null;
			cornerBounds = null;

			releaseSprites();

			mSprites = null;
			matrix = null;
			actionIndexMap = null;
			actionNames = null;

			context = null;
			fileRoot = null;
		} catch (Exception e) {
			Logger2.info(mlogTag, "onDestroy", e);
		}
	}

	/**
	 * Drops one reference per texture. The cast requires every GlTexture held here to also be a
	 * RecyclableImage.
	 */
	protected void releaseSprites() {
		if (mSprites == null)
			return;

		for (int i = 0; mSprites != null && i < mSprites.length; i++) {
			if (mSprites[i] == null)
				continue;
			((RecyclableImage) mSprites[i]).release();
		}

		mSprites = null;
	}

	public synchronized void copyFrom(FlashSprite sprite) {
		copyFrom(sprite, null);
	}

	/**
	 * Makes this sprite a second instance of an already loaded one. Textures are retained and
	 * shared, and names, map and dpi flags are shared by reference. Actions, box, corner bounds
	 * and matrix get their own copies, so playback and transform stay independent. Sheet
	 * coordinates, frame types and data, blendFlag, dpiMode and screenWidth are not copied.
	 */
	public synchronized void copyFrom(FlashSprite sprite_, int[][] edImgBnds) {
		setSprites(sprite_.getSprites());
		context = sprite_.context;
		fileRoot = sprite_.fileRoot;
		actionNames = sprite_.actionNames;
		fileName = sprite_.fileName;
		dpiFlags = sprite_.dpiFlags;
		engineVersion = sprite_.engineVersion;
		engineSubVersion = sprite_.engineSubVersion;
		actionIndexMap = sprite_.actionIndexMap;
		decodePhoto = sprite_.decodePhoto;
		decodeDpiPhoto = sprite_.decodeDpiPhoto;
		dpiCutType = sprite_.dpiCutType;

		selectedIndex = sprite_.selectedIndex;
		pendingIndex = sprite_.getPendingIndex();

		actionCount = sprite_.actionCount;

		// A fresh Animation3 per action keeps the frame position separate from the source's.
		actions = new Animation3[actionCount];
		for (int i = actionCount - 1; i >= 0; i--) {
			actions[i] = new Animation3();
			actions[i].copyFrom(sprite_.actions[i]);
		}
		currentAction = sprite_.currentAction;

		boundingBox = new float[4];
		System.arraycopy(sprite_.boundingBox, 0, boundingBox, 0, 4);

		float sprite_cornerBounds[][] = sprite_.cornerBounds;
		if (sprite_cornerBounds != null) {
			cornerBounds = new float[sprite_cornerBounds.length][];
			for (int i = cornerBounds.length - 1; i >= 0; i--) {
				if (sprite_cornerBounds[i] != null) {
					cornerBounds[i] = new float[8];
					System.arraycopy(sprite_cornerBounds[i], 0, cornerBounds[i], 0, 8);
				}
			}
		}

		timeBasedPlay = sprite_.timeBasedPlay;
		frameIntervalMs = sprite_.frameIntervalMs;
		lastFrameTime = sprite_.lastFrameTime;
		frameDelay = sprite_.frameDelay;
		frameCounter = sprite_.frameCounter;

		if (sprite_.matrix != null)
			matrix = new Matrix(sprite_.matrix);
		else
			matrix = new Matrix();

		matrixDirty = sprite_.matrixDirty;
		needsRefresh = sprite_.needsRefresh;
		boundsDirty = sprite_.boundsDirty;
		flipX = sprite_.flipX;
		flipY = sprite_.flipY;
		/**  旋转角度 **/
		rotation = sprite_.rotation;

		alpha = sprite_.alpha;

		// Goes through setScale, so the dirty flags are raised only when the scale differs.
		setScale(sprite_.scaleX, sprite_.scaleY);

		positionX = sprite_.positionX;
		positionY = sprite_.positionY;
		visible = true;

		// visible and loaded are forced true whatever the source's state. The setAction call below
		// then rewinds to frame 0 and restarts the clock, so the copied frame counters do not
		// survive.
		loaded = true;

		/** set过纹理记得要set帧**/
		setAction(currentAction);
	}

	/**
	 * Advances the current action by at most one frame per call. With frameDelay 3, setAction
	 * leaves the counter at 3 and the decrements give 2, 1, 0, so the frame moves on every third
	 * call. Exceptions are swallowed.
	 */
	public void update() {
		if (loaded && actions != null) {
			try {
				if (timeBasedPlay) {
					long curTime = System.currentTimeMillis();
					if (curTime - lastFrameTime >= frameIntervalMs) {
						actions[currentAction].nextFrame();
						lastFrameTime = curTime;
					}
				} else {
					if (--frameCounter <= 0) {
						actions[currentAction].nextFrame();
						frameCounter = frameDelay;
					}
				}

				// Raised on every call, even when no frame changed.
				boundsDirty = true;
				needsRefresh = true;
			} catch (Exception e) {

			}
		}
	}

	public void draw(GL10 gl, GlCanvas glCanvas) {
		draw(gl, glCanvas, positionX, positionY);
	}

	/**
	 * Draws at the given position without storing it; the matrix is refreshed first if a transform
	 * changed.
	 */
	public void draw(GL10 gl, GlCanvas glCanvas, float posi_x, float posi_y) {
		if (!loaded || !visible || actions == null)
			return;
		updateMatrix();
		try {
			actions[currentAction].draw(gl, glCanvas, mSprites, matrix, alpha, posi_x, posi_y);
			if (drawPending && mSprites != null) {
				for (GlTexture sprite : mSprites) {
					if (sprite.isPrepared())
						continue;
					if (sprite.isPreparing())
						continue;
					// The second argument is true when the sheet header did not set the
					// translucency flag.
					sprite.prepare(gl, !blendFlag, true);
				}
				drawPending = false;
			}
		} catch (Exception e) {
			Logger2.info(mlogTag, "onDraw", e);
		}
	}

	/**
	 * Copies the array and retains each texture, so this sprite holds its own reference on each. A
	 * null argument just clears the field, with no retain or release.
	 */
	public void setSprites(GlTexture sprites[]) {
		if (sprites != null) {
			mSprites = new GlTexture[sprites.length];
			for (int i = 0; i < mSprites.length; i++) {
				mSprites[i] = sprites[i];
				((RecyclableImage) mSprites[i]).retain();
			}
		} else
			mSprites = sprites;
	}

	public GlTexture[] getSprites() {
		return mSprites;
	}

	public int getActionCount() {
		return actionCount;
	}

	/**
	 * action number
	 * @param actIdx
	 * @return
	 */
	public boolean setAction(int actIdx) {
		if (!loaded || actIdx < 0 || actIdx >= actionCount || actions == null)
			return false;
		currentAction = actIdx;
		actions[actIdx].setFrame(0);
		if (timeBasedPlay) {
			lastFrameTime = System.currentTimeMillis();
		} else {
			frameCounter = frameDelay;
		}
		matrixDirty = true;
		boundsDirty = true;
		needsRefresh = true;

		return true;
	}

	/**
	 * action number
	 * @param xixing
	 * @return
	 */
	public boolean setActionByNumber(int xixing) {
		// Numeric actions are stored under their decimal text, so 5 looks up the key "5".
		return setActionByName(String.valueOf(xixing));
	}

	/**
	 * action name
	 * @param actName
	 * @return
	 */
	public boolean setActionByName(String actName) {
		// Unknown names return false; a mapped index that is out of range is rejected by
		// setAction.
		if (!loaded || actionIndexMap == null || !actionIndexMap.containsKey(actName))
			return false;
		int idx = actionIndexMap.get(actName);
		return setAction(idx);
	}

	/**
	 * Reverse lookup: finds the entry whose index equals currentAction and parses its name as an
	 * int. No match, or a non-numeric name (whose exception is logged), yields -1.
	 */
	public int getCurrentActionIndex() {
		if (actionIndexMap == null) {
			return -1;
		}

		try {
			for (Iterator<Map.Entry<String, Integer>> iterator = actionIndexMap.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry<String, Integer> item = iterator.next();
				if (item.getValue() == currentAction) {
					return Integer.parseInt(item.getKey());
				}
			}
		} catch (Exception e) {
			Logger2.info(mlogTag, "getCurActionIdx", e);
		}

		return -1;
	}

	/**
	 * Same reverse scan, but returns the name itself, or null when no entry maps to currentAction.
	 */
	public String getCurrentActionName() {
		if (actionIndexMap == null) {
			return null;
		}

		try {
			for (Iterator<Map.Entry<String, Integer>> iterator = actionIndexMap.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry<String, Integer> item = iterator.next();
				if (item.getValue() == currentAction) {
					return item.getKey();
				}
			}
		} catch (Exception e) {
			Logger2.info(mlogTag, "getCurActionIdx(no args)", e);
		}

		return null;
	}

	/** 获取当前动作 **/
	public int getCurrentAction() {
		return currentAction;
	}

	/**获取动作帧数**/
	public int getFrameCount() {
		// Requires currentAction to be a valid index whenever actions is non-null.
		return actions != null ? actions[currentAction].getFrameCount() : 0;
	}

	/**设置当前帧**/
	public void setFrame(int frameIdx) {
		// Moves to the frame and restarts the frame clock, so the new frame shows for a full
		// interval.
		if (!loaded || actions == null)
			return;
		actions[currentAction].setFrame(frameIdx);
		if (timeBasedPlay) {
			lastFrameTime = System.currentTimeMillis();
		} else {
			frameCounter = frameDelay;
		}
		matrixDirty = true;
		boundsDirty = true;
		needsRefresh = true;
	}

	/**
	 * Get current frame number.
	 * 获取当前帧数
	 * @return the current frame number.
	 */
	public int getFrame() {
		return (loaded && actions != null) ? actions[currentAction].getFrame() : 0;
	}

	public boolean isDecodePhoto() {
		return decodePhoto;
	}

	public boolean isDecodeDpiPhoto() {
		return decodeDpiPhoto;
	}

	/**判断是否为最后帧**/
	public boolean isLastFrame() {
		// With no actions, getFrame gives 0 and getFrameCount gives 0, so the comparison is 0
		// against -1 and the result is false.
		return loaded && getFrame() == getFrameCount() - 1;
	}

	/**
	 * 获取宽度
	 * @return
	 */
	public float getWidth() {// 定宽保留4为小数

		float[] box = getBoundingBox();
		float res = 1;
		try {
			// Right minus left, truncated toward zero to four decimals: 12.34567 becomes 12.3456.
			// A null box throws inside the try, and the width falls back to 1.
			res = roundToFloat((double) box[2] - box[0], 4, BigDecimal.ROUND_DOWN);
		} catch (Exception e) {
			e.printStackTrace();
			res = 1;
		}
		return res;
	}

	/**
	 * double返回浮点
	 * @param d
	 * @param i 保留位数
	 * @param roundingMode 舍入方式
	 * @return
	 */
	protected float roundToFloat(double d, int i, int roundingMode) {
		// new BigDecimal(double) keeps the exact binary value, so the truncation works on the
		// stored double.
		BigDecimal b = new BigDecimal(d);
		return b.setScale(i, roundingMode).floatValue();
	}

	public float getHeight() {// 定宽保留4为小数
		float[] box = getBoundingBox();
		// Top and bottom are rounded up before subtracting: top -0.5 and bottom 9.2 give 10 minus
		// -0.0, which is 10. Returns 0 when there is no box.
		return (box != null) ? roundToFloat(Math.ceil(box[3]) - Math.ceil(box[1]),
				4, BigDecimal.ROUND_DOWN) : 0;
	}

	/**
	 * Same rule as getWidth, for any action and frame; returns 0 when getFrameBox gives null.
	 */
	public float getFrameWidth(int actIdx, int frameIdx) {// 定宽保留4为小数
		float[] box = getFrameBox(actIdx, frameIdx);
		return (box == null) ? 0 : roundToFloat((double) box[2] - box[0], 4,
				BigDecimal.ROUND_DOWN);
	}

	/**
	 * Same ceiling rule as getHeight, for any action and frame.
	 */
	public float getFrameHeight(int actIdx, int frameIdx) {// 定宽保留4为小数
		float[] box = getFrameBox(actIdx, frameIdx);
		return (box == null) ? 0 : roundToFloat(Math.ceil(box[3]) - Math.ceil(box[1]),
				4, BigDecimal.ROUND_DOWN);
	}

	/** 获取某一帧的具体坐标信息 **/
	public float[] getFrameBox(int actIdx, int frameIdx) {
		float frameBounds[] = null;
		try {
			if (actions != null && actIdx >= 0 && actIdx < actions.length && frameIdx >= 0
					&& frameIdx < actions[actIdx].getFrameCount()) {
				frameBounds = new float[4];
				float[] actFrameRect = actions[actIdx].frameRects[frameIdx];
				{
					/** x,y,w,h 映射到 left,top,right, bottom **/
					float _left = actFrameRect[0];
					float _top = actFrameRect[1];
					float _right = _left + actFrameRect[2];
					float _bottom = _top + actFrameRect[3];

					double cosA, sinA;
					/** 根据旋转角度设置sin&&cos **/
					if (rotation == 0) {
						sinA = 0;
						cosA = 1;
					} else if (rotation == 90) {
						sinA = 1;
						cosA = 0;
					} else if (rotation == 180) {
						sinA = 0;
						cosA = -1;
					} else if (rotation == 270) {
						sinA = -1;
						cosA = 0;
					} else {
						sinA = Math.sin((rotation * Math.PI) / 180);
						cosA = Math.cos((rotation * Math.PI) / 180);
					}

					float scale_h = flipX ? -scaleX : scaleX;
					float scale_v = flipY ? -scaleY : scaleY;

					float _l_R_cos = (float) (_left * cosA) * scale_h;
					float _t_R_cos = (float) (_top * cosA) * scale_v;

					float _l_R_sin = scale_h * (float) (_left * sinA);
					float _t_R_sin = scale_v * (float) (_top * sinA);

					float _r_R_cos = scale_h * (float) (_right * cosA);
					float _b_R_cos = scale_v * (float) (_bottom * cosA);

					float _r_R_sin = scale_h * (float) (_right * sinA);
					float _b_R_sin = scale_v * (float) (_bottom * sinA);

					/** 对应原来四种坐标的计算结果 **/
					float x1 = _l_R_cos - _t_R_sin;
					float y1 = _l_R_sin + _t_R_cos;

					float x2 = _l_R_cos - _b_R_sin;
					float y2 = _l_R_sin + _b_R_cos;

					float x3 = _r_R_cos - _b_R_sin;
					float y3 = _r_R_sin + _b_R_cos;

					float x4 = _r_R_cos - _t_R_sin;
					float y4 = _r_R_sin + _t_R_cos;

					/** 新方案 获取四端点的最大与最小值 **/
					if (x1 > x2) {
					} else if (x1 < x2) {
						float tmp = x2;
						x2 = x1;
						x1 = tmp;
					} else {// x1 == x2
						x2 = x1;
					}

					if (y1 > y2) {
					} else if (y1 < y2) {
						float tmp = y2;
						y2 = y1;
						y1 = tmp;
					} else {// y1 == y2
						y2 = y1;
					}

					/**  x2 y2 为最小值，x1 y1 为最大值**/
					if (x2 > x3) {
					} else if (x1 < x3) {
						x1 = x3;
						x3 = x2;
					} else {
						x3 = x2;
					}

					if (y2 > y3) {
					} else if (y1 < y3) {
						y1 = y3;
						y3 = y2;
					} else {
						y3 = y2;
					}

					if (x3 > x4) {
					} else if (x1 < x4) {
						x1 = x4;
						x4 = x3;
					} else {
						x4 = x3;
					}

					if (y3 > y4) {
					} else if (y1 < y4) {
						y1 = y4;
						y4 = y3;
					} else {
						y4 = y3;
					}

					frameBounds[0] = x4;
					frameBounds[1] = y4;
					frameBounds[2] = x1;
					frameBounds[3] = y1;
				}
			}

		} catch (Exception e) {
			Logger2.info(mlogTag, "getActFrameBoxAsOrigin", e);
			return null;
		}

		return frameBounds;
	}

	/**
	 * 获取当前帧经过缩放与旋转后的包围盒(left, top, right, bottom)
	 * @return
	 */
	public float[] getBoundingBox() {
		if (boundsDirty && actions != null) {
			try {
				// frameIndex is read straight from the action and must index into its frameRects.
				int frameIdx = actions[currentAction].frameIndex;

				float[] actFrameRect = actions[currentAction].frameRects[frameIdx];

				/**  x,y,w,h 映射到 left,top,right, bottom **/
				float _left = actFrameRect[0];
				float _top = actFrameRect[1];
				float _right = _left + actFrameRect[2];
				float _bottom = _top + actFrameRect[3];

				double cosA, sinA;
				/** 根据旋转角度设置sin&&cos **/
				if (rotation == 0) {
					sinA = 0;
					cosA = 1;
				} else if (rotation == 90) {
					sinA = 1;
					cosA = 0;
				} else if (rotation == 180) {
					sinA = 0;
					cosA = -1;
				} else if (rotation == 270) {
					sinA = -1;
					cosA = 0;
				} else {
					sinA = Math.sin((rotation * Math.PI) / 180);
					cosA = Math.cos((rotation * Math.PI) / 180);
				}

				/** 设置水平竖直方向的缩放倍率(正负)  **/
				float scale_h = flipX ? -scaleX : scaleX;
				float scale_v = flipY ? -scaleY : scaleY;

				float _l_R_cos = scale_h * (float) (_left * cosA);
				float _t_R_cos = scale_v * (float) (_top * cosA);

				float _l_R_sin = scale_h * (float) (_left * sinA);
				float _t_R_sin = scale_v * (float) (_top * sinA);

				float _r_R_cos = scale_h * (float) (_right * cosA);
				float _b_R_cos = scale_v * (float) (_bottom * cosA);

				float _r_R_sin = scale_h * (float) (_right * sinA);
				float _b_R_sin = scale_v * (float) (_bottom * sinA);

				/** 对应原来四种坐标的计算结果 **/
				float x1 = _l_R_cos - _t_R_sin;
				float y1 = _l_R_sin + _t_R_cos;

				float x2 = _l_R_cos - _b_R_sin;
				float y2 = _l_R_sin + _b_R_cos;

				float x3 = _r_R_cos - _b_R_sin;
				float y3 = _b_R_cos + _r_R_sin;

				float x4 = _r_R_cos - _t_R_sin;
				float y4 = _r_R_sin + _t_R_cos;

				/** 新方案 获取四端点的最大与最小值 **/
				if (x1 > x2) {
				} else if (x1 < x2) {
					float tmp = x2;
					x2 = x1;
					x1 = tmp;
				} else {
					x2 = x1;
				}

				if (y1 > y2) {
				} else if (y1 < y2) {
					float tmp = y2;
					y2 = y1;
					y1 = tmp;
				} else {
					y2 = y1;
				}

				/**  x2 y2 为最小值，x1 y1 为最大值**/
				if (x2 > x3) {
				} else if (x1 < x3) {
					x1 = x3;
					x3 = x2;
				} else {
					x3 = x2;
				}

				if (y2 > y3) {
				} else if (y1 < y3) {
					y1 = y3;
					y3 = y2;
				} else {
					y3 = y2;
				}

				if (x3 > x4) {
				} else if (x1 < x4) {
					x1 = x4;
					x4 = x3;
				} else {
					x4 = x3;
				}

				if (y3 > y4) {
				} else if (y1 < y4) {
					y1 = y4;
					y4 = y3;
				} else {
					y4 = y3;
				}

				// Left and top get the minima, right and bottom the maxima.
				boundingBox[0] = x4;
				boundingBox[1] = y4;
				boundingBox[2] = x1;
				boundingBox[3] = y1;

				boundsDirty = false;
			} catch (Exception e) {
				Logger2.info(mlogTag, "getFrameBoxAsOrigin", e);

			}
		}
		return boundingBox;
	}

	/**
	 * Stores absolute values, since flipping is held in flipX and flipY. An unchanged scale leaves
	 * the dirty flags alone.
	 */
	public void setScale(float scaleX, float scaleY) {
		if (scaleX < 0)
			scaleX = -scaleX;
		if (scaleY < 0)
			scaleY = -scaleY;
		if (scaleX != this.scaleX || scaleY != this.scaleY) {
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			matrixDirty = true;
			boundsDirty = true;
			needsRefresh = true;
		}
	}

	/**
	 * 450 becomes 90 and -90 becomes 270; a negative angle gets 360 added only once.
	 */
	public void setRotation(float r) {
		if (r >= 360) {
			r = r % 360;
		}
		if (r < 0) {
			r = 360 + r;
		}
		if (r != rotation) {
			rotation = r;
			matrixDirty = true;
			boundsDirty = true;
			needsRefresh = true;
		}
	}

	/**
	 * No dirty flag is needed, because neither the matrix nor the box includes the position.
	 */
	public void setPosition(float x, float y) {
		if (x != positionX || y != positionY) {
			positionX = x;
			positionY = y;
		}
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Clamps alpha into [0, 1].
	 */
	public void setAlpha(float alpha) {
		if (alpha >= 1) {
			this.alpha = 1;
		} else if (alpha <= 0) {
			this.alpha = 0;
		} else {
			this.alpha = alpha;
		}
	}

	/**
	 * Scale and flip are applied before the rotation. With unequal scales the other order would
	 * give a differently shaped result.
	 */
	protected void updateMatrix() {
		if (matrixDirty) {
			matrix.reset();

			matrix.setScale(flipX ? -scaleX : scaleX, flipY ? -scaleY
					: scaleY);
			matrix.postRotate(rotation);
			matrixDirty = false;
		}
	}

	public int getPendingIndex() {
		return pendingIndex;
	}

	/**
	 * Only pairs that are both positive are accepted. They affect sprites constructed afterwards.
	 */
	public static void setDefaultScale(float defaultScaleX, float defaultScaleY) {
		if (defaultScaleX > 0 && defaultScaleY > 0) {
			mClsDefaultScaleX = defaultScaleX;
			mClsDefaultScaleY = defaultScaleY;
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public String getFileRoot() {
		return fileRoot;
	}

	/**
	 * Called by load for engines below 0x20, and by readSpHeader for newer ones before sheet
	 * coordinates are read.
	 */
	protected abstract void initFrames();

	/**
	 * Replaces the last four characters of the dpi-prefixed name with _sh.bin. For sp01.bin on a
	 * 600-wide screen with dpiMode 2, this gives fileRoot + mdpi_sp01_sh.bin. Errors are printed
	 * and leave the sheet data unset.
	 */
	private void loadShadowBin(String fileRoot, String fileName) {
		try {
			DataInputStream spFs = null;
			fileName = applyDpiPrefix(fileRoot, fileName);
			/** 获取文件路径 **/
			String filePath = fileName.substring(0, fileName.length() - 4) + "_sh.bin";
			InputStream tempInputStream = openIndexedStream(filePath, -1, "_sh.bin");
			if (tempInputStream instanceof DataInputStream) {
				spFs = (DataInputStream) tempInputStream;
			} else {
				spFs = new DataInputStream(tempInputStream);
			}

			if (spFs != null) {
				readSpHeader(spFs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the whole first-listed file into memory, 512 bytes at a time. Returns null when an
	 * argument is null, the stream cannot be opened, or reading fails; the wrapping stream is
	 * closed in the finally block.
	 */
	protected byte[] readAssetBytes(Context context, String[] preloadImgList) {
		if (preloadImgList == null || context == null) {
			Logger2.warn(mlogTag, "path is null or mContext is null");
			return null;
		}

		InputStream expertFs = null;
		DataInputStream spFs = null;
		ByteArrayOutputStream bos = null;
		try {
			expertFs = openStream(preloadImgList, -1, null);
			if (expertFs == null)
				return null;

			if (expertFs instanceof DataInputStream)
				spFs = (DataInputStream) expertFs;
			else
				spFs = new DataInputStream(expertFs);

			bos = new ByteArrayOutputStream();
			byte[] byteBuf = new byte[512];
			int readBytes = -1;
			while (((readBytes = spFs.read(byteBuf, 0, byteBuf.length)) > 0)) {
				bos.write(byteBuf, 0, readBytes);
			}
			return bos.toByteArray();
		} catch (Exception e) {
			Logger2.info(mlogTag, "error when read assets file: " + preloadImgList[0], e);
			return null;
		} finally {
			if (spFs != null) {
				try {
					spFs.close();
				} catch (IOException e) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Subclass hook. Callers pass -1 for a base file and 0 upward for chunk files, and a null
	 * return is treated as a missing file.
	 */
	protected abstract InputStream openStream(String[] preloadImg, int xixing, String suffix);

	protected abstract GlTexture createSprite(Bitmap bmp, String fileName,
			String tmpFileName, boolean isAssets);

	/**
	 * Inserts _idx before the suffix: sp01.bin with 3 and .bin gives sp01_3.bin. The name must end
	 * with the suffix, since exactly that many characters are cut off.
	 */
	protected String buildIndexedName(String fileName, int idx, String suffix) {
		return fileName.substring(0, fileName.length() - suffix.length()) + "_" + idx + suffix;
	}

	protected InputStream openIndexedStream(String fileName, int xuhao, String suffix) {
		return openStream(new String[] { fileName }, xuhao, suffix);
	}

	/**
	 * Parses in two passes. The base file holds a chunk count and a header of version and flag
	 * bits. All chunks are then appended in index order into one buffer, which readSpriteData
	 * parses as a single stream.
	 */
	@SuppressWarnings("resource")
	protected void loadSpBin(String fileName) {
		if (AppConfig.debug)
			Logger2.verbose(mlogTag, "loadSPBinF " + fileName);
		DataInputStream spFs = null;
		try {
			InputStream tempInputStream = openIndexedStream(fileName, -1, null);

			if (tempInputStream == null) {
				loaded = false;
				hasError = true;
				return;
			} else if (tempInputStream instanceof DataInputStream) {
				spFs = (DataInputStream) tempInputStream;
			} else {
				spFs = new DataInputStream(tempInputStream);
			}

			////////////////////////////新版本查询頭文件信息///////////////
			int xixing = spFs.read();
			{
				int sparelen = spFs.available();
				// The header is read only when more than four bytes remain; otherwise version and
				// flags keep their current values.
				if (sparelen > 4) {
					byte subVerbyte;
					engineVersion = spFs.readShort();////////版本號
					subVerbyte = spFs.readByte();
					// >> binds tighter than &, so bit 6 gives decodeDpiPhoto, bits 4-5 give
					// dpiCutType and bit 2 gives decodePhoto. For 0x54 these are true, 1 and true.
					decodeDpiPhoto = (subVerbyte >> 6 & 0x01) == 1;
					dpiCutType = (byte) (subVerbyte >> 4 & 0x03);
					decodePhoto = (subVerbyte >> 2 & 0x01) == 1;
					dpiMode = spFs.readByte();
					int subVer = spFs.readInt();
					// Only the low four bits become the sub version. A value of 1 or more switches
					// the flag file name to _x.bin.
					engineSubVersion = (short) (subVer & 0x0F);
					if (AppConfig.debug) {
						Logger2.debug(mlogTag, "enginVer: " + engineVersion);
						Logger2.debug(mlogTag, "enginSubVer: " + engineSubVersion);
						Logger2.debug(mlogTag, "isDecodePhoto: " + decodePhoto);
						Logger2.debug(mlogTag, "isDecodeDpiPhoto: " + decodeDpiPhoto);
						Logger2.debug(mlogTag, "dpiCutType: " + dpiCutType);
						Logger2.debug(mlogTag, "dpiMode: " + dpiMode);
						Logger2.debug(mlogTag, "-------------------------- ");
					}
				}
			}
			spFs.close();
			spFs = null;
			tempInputStream.close();
			////////////////////////////新版本查询頭文件信息///////////////

			////////////////////////////新版本图片解码//////////////////////
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			byte[] temp = new byte[512];
			int readLength = 0;
			// Order matters: readSpriteData expects the chunks joined in index order as one
			// continuous record stream.
			for (int i = 0; i < xixing; i++) {
				tempInputStream = openIndexedStream(fileName, i, ".bin");

				if (tempInputStream instanceof DataInputStream) {
					spFs = (DataInputStream) tempInputStream;
				} else {
					spFs = new DataInputStream(tempInputStream);
				}

				while ((readLength = spFs.read(temp)) > 0) {
					dataOutputStream.write(temp, 0, readLength);
				}
				spFs.close();
				spFs = null;
				tempInputStream.close();
			}

			dataOutputStream.close();
			dataOutputStream = null;
			byte[] data = byteArrayOutputStream.toByteArray();

			byteArrayOutputStream.close();
			byteArrayOutputStream = null;

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			spFs = new DataInputStream(bais);

			readSpriteData(spFs);

		} catch (FileNotFoundException ex) {
			Logger2.warn(mlogTag, "loadSpBinF has error: " + fileName, ex);
			loaded = false;
			hasError = true;
		} catch (IOException ex) {
			Logger2.warn(mlogTag, "loadSpBinF has error: " + fileName, ex);
			loaded = false;
			hasError = true;
		} catch (Exception ex) {
			Logger2.warn(mlogTag, "FlashSprite loadSpBinF has error: " + fileName, ex);
			loaded = false;
			hasError = true;
		} catch (OutOfMemoryError oomErr) {
			releaseActions();
			needsReload = true;
			loaded = false;
			Logger2.warn(mlogTag, "loadSpBinF has error: " + fileName, oomErr);
		} finally {
			try {
				if (spFs != null) {
					spFs.close();
				}
			} catch (IOException ioE) {
			}
		}
	}

	/** 新版本动态解析方案 **/
	@SuppressWarnings("unused")
	private void readSpriteData(DataInputStream ds) throws IOException {
		byte temp;
		temp = ds.readByte();
		// A positive first byte overrides the header's dpi bits, but only for engine 31 and below.
		if (temp > 0 && engineVersion <= 31) {// n大于0说明存在dpi程序
			decodeDpiPhoto = (temp >> 6 & 0x01) == 1;
			dpiCutType = (byte) (temp >> 4 & 0x03);
		}

		// decodePhoto from the header is always replaced by this value.
		decodePhoto = ds.readBoolean();

		short actionNumber = ds.readShort();
		if (actionNumber > 0) {
			actionNames = new String[actionNumber];
			for (int i = 0; i < actionNumber; i++)
				actionNames[i] = ds.readUTF();
		}

		// Groups of shorts that are read only to move past them.
		int mcount = ds.readShort();//////flex块为1
		for (int i = 0; i < mcount; i++) {
			short subn = ds.readShort();
			for (int j = 0; j < subn; j++) {
				ds.readShort();
			}
		}
		actionCount = ds.readInt();
		actions = new Animation3[actionCount];
		actionIndexMap = new HashMap<String, Integer>();
		// Name and index pairs; a repeated name keeps its last index.
		for (int i = 0; i < actionCount; i++) {
			String actionName = ds.readUTF();
			int actionindex = ds.readInt();
			actionIndexMap.put(actionName, actionindex);
		}
		/**  frameIdx投影  **/
		int frameCount = 0;
		for (int actionIdx = 0; actionIdx < actionCount; actionIdx++) {
			int frameNumber = ds.readInt();
			if (frameNumber < 0) {
				System.out.println("Flash bin文件无法解释：filePath");
			}
			/** 当前动作的总frameIdx数量 **/
			int[] actionFrames = new int[frameNumber + 1];

			actions[actionIdx] = new Animation3();
			actions[actionIdx].setFrameCount(frameNumber);

			double[][][] rawFrames = new double[frameNumber][][];
			float[][][] twoDarray = new float[frameNumber][][];
			float[][] frameRects = new float[frameNumber][4];
			int[] leaf0r = new int[frameNumber];

			short[][] pntIdxs = new short[frameNumber][];
			float[][] alphas = new float[frameNumber][];
			float[][] eachFrameLstPart = new float[frameNumber][];
			// Each action's origin is subtracted from every frame rect, part offset and
			// second-block position, so they become relative to it.
			double xixing_Left = ds.readFloat();
			double local_Top = ds.readFloat();
			for (int i = 0; i < frameNumber; i++) {
				// indx0 is the number of parts in the frame and indx1 the values per part. The
				// decoding below uses values 0 to 7, so indx1 must be at least 8.
				int indx0 = ds.readInt();
				int indx1 = ds.readInt();
				actionFrames[i] = frameCount;
				frameCount += indx0;
				rawFrames[i] = new double[indx0][indx1];

				frameRects[i][0] = (float) (ds.readFloat() - xixing_Left);
				frameRects[i][1] = (float) (ds.readFloat() - local_Top);
				frameRects[i][2] = ds.readFloat();
				frameRects[i][3] = ds.readFloat();

				for (int j = 0; j < indx0; j++) {
					for (int k = 0; k < indx1; k++) {
						rawFrames[i][j][k] = ds.readFloat();
					}
				}

				pntIdxs[i] = new short[indx0];
				alphas[i] = new float[indx0];
				eachFrameLstPart[i] = new float[indx0 * 6];

				// Value 0 of each part goes to partIndices. Values 1-4 fill slots 0, 3, 1 and 4 of
				// its six-float block, values 5 and 6 minus the origin fill slots 2 and 5, and
				// value 7 is its alpha. Idx steps by 6 per part.
				for (int j = 0, Idx = 0; j < indx0; j++) {
					pntIdxs[i][j] = (short) rawFrames[i][j][0];
					eachFrameLstPart[i][Idx + 0] = (float) rawFrames[i][j][1];
					eachFrameLstPart[i][Idx + 3] = (float) rawFrames[i][j][2];
					eachFrameLstPart[i][Idx + 1] = (float) rawFrames[i][j][3];
					eachFrameLstPart[i][Idx + 4] = (float) rawFrames[i][j][4];

					eachFrameLstPart[i][Idx + 2] = (float) (rawFrames[i][j][5] - xixing_Left);
					eachFrameLstPart[i][Idx + 5] = (float) (rawFrames[i][j][6] - local_Top);
					// Class scaling touches only slots 2 and 5, not slots 0, 1, 3 and 4.
					if (mIsClsScaled) {
						eachFrameLstPart[i][Idx + 2] *= mClsDefaultScaleX;
						eachFrameLstPart[i][Idx + 5] *= mClsDefaultScaleY;
					}

					Idx += 6;
					alphas[i][j] = (float) rawFrames[i][j][7];
				}
				actions[actionIdx].setFrameRect(i, frameRects[i]);
			}
			// On a first load this is still null; loadSpXbin later hands the flags to every
			// action.
			actions[actionIdx].dpiFlags = dpiFlags;

			actionFrames[frameNumber] = frameCount;

			short[] dar_2 = new short[frameCount];
			for (int i = 0; i < frameNumber; i++) {
				System.arraycopy(pntIdxs[i], 0, dar_2, actionFrames[i], pntIdxs[i].length);//合图截图方式
			}
			actions[actionIdx].partIndices = dar_2;
			actions[actionIdx].frameOffsets = actionFrames;

			// When every part alpha of every frame is exactly 1, partAlphas stays null.
			boolean solid = true;
			for (int i = 0; i < frameNumber && solid; i++) {
				float[] alphas_sub = alphas[i];
				for (float entry : alphas_sub) {
					if (entry != 1) {
						solid = false;
						break;
					}
				}
			}

			float[] alphas_sum;
			if (!solid) {
				alphas_sum = new float[frameCount];
				for (int i = 0; i < frameNumber; i++) {
					System.arraycopy(alphas[i], 0, alphas_sum, actionFrames[i], alphas[i].length);
				}
			} else {
				alphas_sum = null;
			}

			actions[actionIdx].partAlphas = alphas_sum;

			float[] dar_3 = new float[frameCount * 6];
			for (int i = 0; i < frameNumber; i++) {
				System.arraycopy(eachFrameLstPart[i], 0, dar_3, actionFrames[i] * 6, eachFrameLstPart[i].length);
			}

			/**  当前量合图的截取方式 **/
			actions[actionIdx].partTransforms = dar_3;

			// A second block per frame: a count and a width, then four floats per entry, with x
			// and y reduced by the origin. Width must be at least 4. A count of 0 passes null to
			// setFrameParts.
			for (int i = 0; i < frameNumber; i++) {
				int lfnum0 = ds.readInt();
				int idk_1 = ds.readInt();

				leaf0r[i] = lfnum0;

				if (lfnum0 > 0) {
					twoDarray[i] = new float[lfnum0][idk_1];
				}

				for (int j = 0; j < lfnum0; j++) {
					twoDarray[i][j][0] = (float) (ds.readFloat() - xixing_Left);
					twoDarray[i][j][1] = (float) (ds.readFloat() - local_Top);
					twoDarray[i][j][2] = ds.readFloat();
					twoDarray[i][j][3] = ds.readFloat();
				}
				actions[actionIdx].setFrameParts(i, twoDarray[i]);
			}
		}
	}

	/**
	 * Prefixes the name, never the root. Under 480 wide with dpiMode 1 or 3 the prefix is ldpi_;
	 * otherwise, under 720 with mode 2 or 3, it is mdpi_. A 400-wide screen with mode 2 therefore
	 * gets mdpi_.
	 */
	protected String applyDpiPrefix(String fileRoot, String fileName) {
		if (screenWidth < 480 && (dpiMode == 1 || dpiMode == 3)) {
			fileName = "ldpi_" + fileName;
		} else if (screenWidth < 720 && (dpiMode == 2 || dpiMode == 3)) {
			fileName = "mdpi_" + fileName;
		}
		return fileRoot + fileName;
	}

	/** 读入_sh.bin头数据，并写入各动作 **/
	protected void readSpHeader(DataInputStream dataStream) {
		try {
			dataStream.readShort();

			blendFlag = (dataStream.readByte() == 1);// ////半透明标志

			// This local shadows the actionCount field: here it counts sheets, while the final
			// loop uses this.actionCount.
			short actionCount = dataStream.readShort();//// sheet块数量
			actionNames = new String[actionCount];
			for (int i = 0; i < actionCount; i++) {
				actionNames[i] = dataStream.readUTF();
			}

			// Must run before the coordinate block, which reads the texture size of mSprites[i];
			// one texture per sheet has to exist by then.
			initFrames();

			short frameCount = dataStream.readShort();
			frameTypes = new byte[frameCount];
			frameData = new short[frameCount];

			for (int i = 0; i < frameCount; i++) {
				frameTypes[i] = dataStream.readByte();
			}

			for (int i = 0; i < frameCount; i++) {
				frameData[i] = dataStream.readShort();
			}

			actionCoords = new float[actionCount][];
			for (int i = 0; i < actionCount; i++) {
				short size = dataStream.readShort();
				actionCoords[i] = new float[size];
				float texture_width = mSprites[i].getTextureWidth();
				float texture_height = mSprites[i].getTextureHeight();
				// Values are divided by width, height, width, height: on a 256 by 128 texture, 64
				// and 32 both become 0.25.
				for (int j = 0; j < size; j += 4) {
					actionCoords[i][j + 0] = dataStream.readShort() / texture_width;
					actionCoords[i][j + 1] = dataStream.readShort() / texture_height;
					actionCoords[i][j + 2] = dataStream.readShort() / texture_width;
					actionCoords[i][j + 3] = dataStream.readShort() / texture_height;
				}
			}
		} catch (Exception ex) {
			return;
		} finally {
			try {
				dataStream.close();
			} catch (Exception ioex) {
			}
		}

		// Every action receives the same array references.
		for (int i = 0; i < this.actionCount; i++) {
			actions[i].engineVersion = engineVersion;
			actions[i].frameTypes = frameTypes;
			actions[i].frameData = frameData;
			actions[i].textureCoords = actionCoords;
			actions[i].blendFlag = blendFlag;
		}
	}

	/** 读入dpi标识信息 **/
	protected void loadSpXbin(String fileName) {
		int nameEndIdx = fileName.length();
		String xbinPath = fileName.substring(0, nameEndIdx - 4);
		xbinPath = xbinPath + ((engineSubVersion >= 1) ? "_x.bin" : ".xbin");
		if (AppConfig.debug) {
			Logger2.verbose(mlogTag, "loadSpXbinF: " + xbinPath);
		}
		InputStream tempInputStream = openIndexedStream(xbinPath, -1, ".xbin");
		if (tempInputStream == null) {
			return;
		}
		DataInputStream xmlBin = null;
		try {

			if (tempInputStream instanceof DataInputStream) {
				xmlBin = (DataInputStream) tempInputStream;
			} else {
				xmlBin = new DataInputStream(tempInputStream);
			}

			// A short count, then that many ints. A failure after the count leaves the remaining
			// entries at 0.
			short flagcount = xmlBin.readShort();//////读short数量

			dpiFlags = new int[flagcount];
			for (int i = 0; i < flagcount; i++) {
				int spflag = xmlBin.readInt();
				dpiFlags[i] = spflag;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (xmlBin != null) {
					xmlBin.close();
				}
			} catch (IOException e) {

			}
			try {
				tempInputStream.close();
			} catch (IOException e) {

			}
		}

		// Runs even after a read error, giving each action the same array.
		for (int i = 0; i < actionCount; i++) {
			actions[i].dpiFlags = dpiFlags;
		}
	}

	/**
	 * Swaps the extension for .sp under fileRoot. With decodePhoto the file is read whole,
	 * byte-reversed and decoded from memory; otherwise it is decoded from the stream. A missing
	 * file clears loaded and sets loadFailed, and any throwable returns null.
	 */
	protected GlTexture loadNewSingleImage2(String fileName) {
		if (AppConfig.debug) {
			Logger2.verbose(mlogTag, "loadNewSingleImage: " + fileName);
		}

		GlTexture glTexture = null;
		Bitmap bmp = null;
		byte[] buffer = null;
		InputStream is = null;
		try {

			String siName = fileName.substring(0, fileName.lastIndexOf("."));
			siName += ".sp";
			String fileRoot = this.fileRoot + siName;

			String[] preloadImgList = { fileRoot };

			if (decodePhoto) {
				buffer = readAssetBytes(context, preloadImgList);
				if (buffer == null) {
					loaded = false;
					loadFailed = true;
					Logger2.error(mlogTag, "loadNewSingleImage() failed:data is null, the mfileRoot is:"
							+ this.fileRoot + ", the name is:" + siName);
				} else {
					if (decodePhoto)
						buffer = reverseBytes(buffer);
					bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					glTexture = createSprite(bmp, fileRoot, preloadImgList[0], true);
				}
			} else {
				is = openStream(preloadImgList, -1, null);
				if (is == null) {
					loaded = false;
					loadFailed = true;
				} else {
					DataInputStream dis = is instanceof DataInputStream ?
							(DataInputStream) is : new DataInputStream(is);
					try {
						bmp = BitmapFactory.decodeStream(dis);
						glTexture = createSprite(bmp, fileRoot, preloadImgList[0], false);
					} finally {
						dis.close();
					}
				}
			}
			return glTexture;
		} catch (Throwable tr) {
			Logger2.warn(mlogTag, "loadNewSingleImage failed: " + fileName, tr);
			return null;
		}
	}

	/**
	 * Loads an ldpi_ or mdpi_ file. It first reuses an unrecycled texture cached in
	 * RendererRegistry, taking one more reference, and it decides byte reversal by decodeDpiPhoto.
	 * Names already ending in .sp are kept.
	 */
	protected GlTexture loadNewZoomImage2(String fileName) {
		if (AppConfig.debug) {
			Logger2.verbose(mlogTag, "loadNewZoomImage: " + fileName);
		}

		try {
			String siName;
			if (!fileName.endsWith(".sp")) {
				siName = fileName.substring(0, fileName.lastIndexOf("."));
				siName += ".sp";
			} else {
				siName = fileName;
			}

			GlTexture glTexture = null;
			String filePath = this.fileRoot + siName;

			if (RendererRegistry.contains(filePath)) {
				RecyclableImage recycleImg = RendererRegistry.get(filePath);
				if (!(recycleImg.isRecycled())
						&& recycleImg instanceof GlTexture) {
					recycleImg.retain();
					glTexture = (GlTexture) recycleImg;
					return glTexture;
				}
			}

			Bitmap bmp = null;
			byte[] buffer = null;
			InputStream is = null;

			String[] preloadImgList = { filePath };

			if (decodeDpiPhoto) {
				buffer = readAssetBytes(context, preloadImgList);
				if (buffer == null) {
					loaded = false;
					loadFailed = true;
					Logger2.error(mlogTag, "loadNewZoomImage() failed:data is null, the mfileRoot is:"
							+ this.fileRoot + ", the name is:" + siName);
				} else {
					buffer = reverseBytes(buffer);
					bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					glTexture = createSprite(bmp, filePath, preloadImgList[0], true);
				}
			} else {
				is = openStream(preloadImgList, -1, null);
				if (is == null) {
					loaded = false;
					loadFailed = true;
				} else {

					DataInputStream dis;
					if (is instanceof DataInputStream) {
						dis = (DataInputStream) is;
					} else {
						dis = new DataInputStream(is);
					}

					try {
						bmp = BitmapFactory.decodeStream(dis);
						glTexture = createSprite(bmp, filePath, preloadImgList[0], false);
					} finally {
						dis.close();
					}
				}
			}

			return glTexture;

		} catch (Throwable tr) {
			Logger2.warn(mlogTag, "loadNewZoomImage () failed: " + fileName, tr);
		}

		return null;
	}

	/**
	 * 0 when there are no flags or the index is past the end.
	 */
	private int dpiFlagAt(int imgCxt) {
		return (dpiFlags != null && imgCxt < dpiFlags.length) ? dpiFlags[imgCxt] : 0;
	}

	/** 按dpi标识加载图片，优先加载缩小版本的图片 **/
	protected synchronized GlTexture loadSingleImage2(String fileName, int imgCxt) {
		if (AppConfig.debug)
			Logger2.verbose(mlogTag, "loadSingleImage: " + fileName + ", " + imgCxt);
		GlTexture imgTexture = null;

		// 转为新加载
		String siName = fileName.substring(0, fileName.lastIndexOf("."));
		siName += ".sp";

		int flag;
		// 如果有dpi控制字段
		if ((dpiFlags != null || dpiMode != 0) && screenWidth < 720) {
			// With dpiMode 0 the outer test ensures dpiFlags is non-null before its length is
			// read.
			if (screenWidth >= 480 && (dpiMode != 0 || imgCxt < dpiFlags.length)) {
				if (dpiMode == 2 || dpiMode == 3) {
					flag = 1;
				} else {
					flag = (dpiFlagAt(imgCxt) & 0x0F000000) >> 24;
				}

				if (flag == 1) {
					imgTexture = loadNewZoomImage2("mdpi_" + siName);
					if (imgTexture != null)
						return imgTexture;
				}
			} else if (screenWidth < 480 && (dpiMode != 0 || imgCxt < dpiFlags.length)) {
				if (dpiMode == 1 || dpiMode == 3) {
					flag = 1;
				} else {
					flag = (dpiFlagAt(imgCxt) & 0xF0000000) >> 28;
				}

				// The shift is signed, so a set top bit spreads ones, and the mask keeps the
				// nibble. For 0x91000000 the shift gives -7 and the mask gives 9, which does not
				// select ldpi_.
				flag &= 0x0F;
				if (flag == 1) {
					imgTexture = loadNewZoomImage2("ldpi_" + siName);
					if (imgTexture != null)
						return imgTexture;
				}

				if (dpiMode == 2 || dpiMode == 3) {
					flag = 1;
				} else {
					flag = (dpiFlagAt(imgCxt) & 0x0F000000) >> 24;
				}

				if (flag == 1) {
					imgTexture = loadNewZoomImage2("mdpi_" + siName);
					if (imgTexture != null)
						return imgTexture;
				}
			}
		}

		// 如果没有dpi控制或者dpi控制找不到源图
		RecyclableImage recyclImage;
		try {
			// The cache key is fileRoot plus the .sp name, the same path loadNewSingleImage2
			// builds.
			if (RendererRegistry.contains(this.fileRoot + siName)) {
				recyclImage = RendererRegistry.get(this.fileRoot + siName);
				/** 是资源都加引用计数 **/
				if (!(recyclImage.isRecycled())
						&& recyclImage instanceof GlTexture) {
					recyclImage.retain();
					imgTexture = (GlTexture) recyclImage;
				} else {
					imgTexture = loadNewSingleImage2(fileName);
				}
			} else {

				imgTexture = loadNewSingleImage2(fileName);
			}

		} catch (Throwable e) {
			Logger2.warn(mlogTag, "loadSingleImage() err:" + this.fileRoot + siName, e);
			// Reached by errors from the cache lookup; loadNewSingleImage2 catches its own errors
			// and returns null.
			loaded = false;
			loadFailed = true;
		}
		return imgTexture;

	}

}
