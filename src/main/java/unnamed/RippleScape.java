/*
 * Draws a lock-screen scenery texture, either flat or as an animated water ripple on a textured
 * OpenGL ES 1.x triangle grid. runLoad reads the element bean, applies any stored scene placement
 * and calls the subclass hooks. resetRipple picks a wave mode and cell size from the bean and the
 * screen width, builds the mesh with buildGrid and allocates the height arrays. Each frame,
 * drawElement either draws the texture flat or calls drawWaves, which steps the simulation and
 * then either moves vertices (mode 2) or shifts texture coordinates (modes 1 and 4) before
 * drawTexture issues the indexed triangles. Touches reach disturb through touchRipple, and
 * onStart2 steps the cross-fade from backTexture to frontTexture.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;

import com.telmerex.lib.locker.object.json.JsonElement;
import com.telmerex.lib.locker.object.json.ScapeElementBean;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.sql.Date;

import javax.microedition.khronos.opengles.GL10;

public abstract class RippleScape extends BaseWidget {
	/**
	 * Cell sizes in pixels, indexed by the screen-width bucket sdItem (0 to 4) chosen in
	 * resetRipple; for example, a 480-wide screen gives sdItem 2, so mode 1 uses 5 px cells, mode
	 * 4 uses 6 px and mode 2 uses 10 px.
	 */
	private static final byte[] SCALE_MODE1 = new byte[] { 3, 4, 5, 7, 8 };
	private static final byte[] SCALE_MODE4 = new byte[] { 4, 5, 6, 8, 10 };
	private static final byte[] SCALE_MODE2 = new byte[] { 6, 8, 10, 12, 14 };

	protected ScapeElementBean element;
	private int skinId;
	private int index2;
	private String path;
	private int paintSkinId;
	private int layer2;
	protected float scale;

	/**
	 * Field initializers run after super() and before this body, so initPaints already sees
	 * frontAlpha 255 and backAlpha 0.
	 */
	public RippleScape(String name) {
		super(name);
		initPaints();
	}

	private void initPaints() {
		frontPaint = new Paint();
		frontPaint.setAntiAlias(true);
		frontPaint.setAlpha(frontAlpha);
		backPaint = new Paint();
		backPaint.setAlpha(backAlpha);
		backPaint.setAntiAlias(true);
	}

	@Override
	public void onLoaded() {
		super.onLoaded();
		ViewUtils.layoutNode(this, frontTexture, null, 0f, 0f);
	}

	@Override
	public synchronized void runLoad(GL10 gl) {
		// When loadRootBin yields no bean, the method stops early: no change time is saved, no
		// hook runs and onLoaded is not called.
		super.runLoad(gl);
		this.element = loadRootBin(ScapeElementBean.class);
		if (element == null)
			return;
		applyBean(element);

		// Stamps the change time with the moment of loading, so the daily check in onLoadStarted
		// counts from this load.
		DiyConfig diyConfig;
		if (isPressed()) {
			diyConfig = new DiyRmsStore();
		} else {
			diyConfig = new DiyConfig();
		}
		diyConfig.setChangeTime(System.currentTimeMillis());
		diyConfig.save();

		// The load state is reset to 0 before the subclass's loadElement runs; getLoadState later
		// sends this value as the SkinId extra.
		setLoadState(0);
		loadElement(gl, element);

		// A stored coordinate or layer of 0 is treated as unset, so the current value is kept;
		// bindElement runs only when a stored scene exists, and clearElement runs otherwise.
		JsonElement sceneElement = SceneObjectStore.getSceneJson(
				LockerApp.appContext, objId, objType);
		if (sceneElement != null) {
			setPosX(sceneElement.getX() == 0 ? getPosX() : sceneElement.getX());
			setPosY(sceneElement.getY() == 0 ? getPosY() : sceneElement.getY());
			setLayer(sceneElement.getLayer() == 0 ? super.getLayer()
					: sceneElement.getLayer());
			setPath(sceneElement.getCurScapeImg());
			bindElement(element);
		} else {
			clearElement(element);
		}

		// getLayer returns the layer2 value set here, which is why the stored-layer fallback above
		// reads super.getLayer() instead.
		setLayer2(StringUtil2.getSkinId(element.getLockSkinId(), getIndex2()));
		setPaintSkinId(StringUtil2.getSkinId(element.getPaintSkinId(),
				getIndex2()));
		onLoaded();
		DiyState.setEnabled(true);
	}

	@Override
	public void onLoadStarted() {
		// Only runs when not pressed. Change type 0 never changes the scene, 1 changes it when the
		// local calendar day differs from the stored change time (23:59 stored, 00:01 now gives a
		// change), and 2 changes it on every call.
		try {
			if (!isPressed()) {
				DiyConfig diyConfig = new DiyConfig();
				long changeTime = diyConfig.getChangeTime();
				boolean needChange = false;
				switch (diyConfig.getChangeType()) {
				case 0:
					break;
				case 1:
					Date date = new Date(changeTime);
					int year = date.getYear();
					int month = date.getMonth();
					int day = date.getDate();
					date.setTime(System.currentTimeMillis());
					if (!(year == date.getYear() && month == date.getMonth() && day == date
							.getDate())) {
						needChange = true;
					}
					break;
				case 2:
					needChange = true;
					break;
				}
				// A due change stamps the new time, lets the subclass refresh, and then broadcasts
				// the current load state and layer2.
				if (needChange) {
					diyConfig.setChangeTime(System.currentTimeMillis());
					refresh();
					Intent intent = new Intent();
					intent.setAction("com.qigame.lock.change.scape");
					intent.putExtra("SkinId", getLoadState());
					intent.putExtra("LockId", getLayer());
					LockerApp.appContext.sendBroadcast(intent);
				}
				// The config is saved and the wave heights are zeroed on every non-pressed call,
				// whether or not a change happened.
				diyConfig.save();
				clearWave();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onLoadStarted only when a scene change is due, before the change broadcast is
	 * sent.
	 */
	protected abstract void refresh();

	/**
	 * frontAlpha and backAlpha only seed the paints in initPaints; during a fade, the live alpha
	 * is kept on the paints themselves.
	 */
	private boolean fading = false;
	protected PooledTexture frontTexture;
	protected PooledTexture backTexture;
	private int frontAlpha = 255;
	private int backAlpha = 0;
	private Paint frontPaint = null;
	private Paint backPaint = null;

	@Override
	public void onStart2() {
		// Each call during a fade raises front alpha by 15 (capped at 255) and lowers back alpha
		// by 15. Starting from 255, the back alpha reaches 0 after 17 calls; the 18th call would
		// go negative, so it releases backTexture, ends the fade and forces the front to full
		// opacity.
		if (fading) {
			if (frontPaint != null) {
				int alpha = frontPaint.getAlpha();
				alpha += 15;
				if (alpha > 255)
					alpha = 255;
				frontPaint.setAlpha(alpha);
			}

			if (backPaint != null) {
				int alpha = backPaint.getAlpha();
				alpha -= 15;
				if (alpha >= 0) {
					backPaint.setAlpha(alpha);
				} else {
					backPaint.setAlpha(0);
					ViewUtils.releaseImage(backTexture);
					backTexture = null;
					fading = false;
					if (frontPaint != null)
						frontPaint.setAlpha(255);
				}
			}
		}
	}

	/**
	 * reflectionOn picks the texture's vertical orientation in buildGrid. waveMode 0 draws flat,
	 * while 1, 2 and 4 select the simulations in drawWaves.
	 */
	private boolean reflectionOn = false;
	private int cellSize = 10;
	private int waveMode = 2;

	/**
	 * Grid size in cells. In mode 2, both values are raised by one after buildGrid, so the height
	 * arrays hold exactly one entry per mesh vertex.
	 */
	private int gridWidth = 0;
	private int gridHeight = 0;
	private FloatBuffer vertexBuffer = null; // 顶点Buffer
	private FloatBuffer texCoordBuffer = null;

	private float[] baseVertices = null;
	private float[] vertices = null;
	private float[] texCoords = null;
	private float[] baseTexCoords = null;

	/**
	 * After an OutOfMemoryError in resetRipple, these schedule a retry that drawElement performs
	 * 2000 ms later.
	 */
	private long resetTime;
	private boolean resetPending;
	private ByteBuffer vertexBytes;
	private ShortBuffer indexBuffer = null; // 索引Buffer
	private int indexCount;

	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		// The back texture is drawn before the front, so the front lies on top during a
		// cross-fade.
		if (backTexture != null) {
			if (waveMode == 0) {
				canvas.drawTexture(
						gl,
						backTexture,
						0,
						0,
						ScreenConfig.width,
						ScreenConfig.height + GlobalParams.statusBarHeight,
						0,
						backPaint.getAlpha() / 255.0F);
			} else {
				// Before wave arrays exist, the texture is drawn flat at grid size, centred
				// horizontally and at least one pixel taller than screen plus status bar. For a
				// 480-wide screen in mode 2 (cellSize 10, gridWidth 51), this is 510 px wide at x
				// = (480-510)>>1 = -15.
				if (!backTexture.isLoaded()) {
					backTexture.load(gl);
				}
				if (currentWave == null || nextWave == null) {
					if (gridWidth > 0 && gridHeight > 0 && cellSize > 0) {
						int height = gridHeight * cellSize;
						if (height < ScreenConfig.height
								+ GlobalParams.statusBarHeight + 1) {
							height = ScreenConfig.height
									+ GlobalParams.statusBarHeight + 1;
						}
						canvas.drawTexture(
								gl,
								backTexture,
								(ScreenConfig.width - (gridWidth * cellSize)) >> 1,
								0,
								gridWidth * cellSize,
								height,
								0,
								backPaint.getAlpha() / 255.0F);
					} else {
						canvas.drawTexture(
								gl,
								backTexture,
								0,
								0,
								ScreenConfig.width,
								ScreenConfig.height + GlobalParams.statusBarHeight,
								0,
								backPaint.getAlpha() / 255.0F);
					}
				} else {
					drawTexture(gl, backTexture.getTextureId(),
							backPaint.getAlpha() / 255.0F);
				}
			}
		} else if (resetPending) {
			if ((System.currentTimeMillis() - resetTime) > 2000) {
				resetPending = false;
				if (frontTexture != null) {
					resetRipple();
				}
			}
		}
		// In mode 0, resetRipple allocates no height arrays, so the front normally takes the flat
		// path here.
		if (frontTexture != null) {
			if (waveMode == 0) {
				if (!frontTexture.isLoaded()) {
					frontTexture.load(gl);
				}
				if (currentWave == null || nextWave == null) {
					if (gridWidth > 0 && gridHeight > 0 && cellSize > 0) {
						int height = gridHeight * cellSize;
						if (height < ScreenConfig.height
								+ GlobalParams.statusBarHeight + 1) {
							height = ScreenConfig.height
									+ GlobalParams.statusBarHeight + 1;
						}
						canvas.drawTexture(
								gl,
								frontTexture,
								(ScreenConfig.width - (gridWidth * cellSize)) >> 1,
								0,
								gridWidth * cellSize,
								height,
								0,
								frontPaint.getAlpha() / 255.0F);
					} else {
						canvas.drawTexture(
								gl,
								frontTexture,
								0,
								0,
								ScreenConfig.width,
								ScreenConfig.height + GlobalParams.statusBarHeight,
								0,
								frontPaint.getAlpha() / 255.0F);
					}
				} else {
					drawTexture(gl, frontTexture.getTextureId(),
							frontPaint.getAlpha() / 255.0F);
				}
			} else {
				// A nonzero mode whose arrays are missing (not yet built, canRipple false, or
				// memory failure) falls back to a flat draw.
				if (currentWave == null || nextWave == null) {
					if (gridWidth > 0 && gridHeight > 0 && cellSize > 0) {
						int height = gridHeight * cellSize;
						if (height < ScreenConfig.height
								+ GlobalParams.statusBarHeight + 1) {
							height = ScreenConfig.height
									+ GlobalParams.statusBarHeight + 1;
						}
						canvas.drawTexture(
								gl,
								frontTexture,
								(ScreenConfig.width - (gridWidth * cellSize)) >> 1,
								0,
								gridWidth * cellSize,
								height,
								0,
								frontPaint.getAlpha() / 255.0F);
					} else {
						canvas.drawTexture(
								gl,
								frontTexture,
								0,
								0,
								ScreenConfig.width,
								ScreenConfig.height + GlobalParams.statusBarHeight,
								0,
								frontPaint.getAlpha() / 255.0F);
					}
				} else {
					drawWaves(gl);
				}
			}
		}
	}

	@Override
	public boolean onTouch(TouchTracker tracker) {
		// Touches feed the ripple only when a wave mode with allocated arrays is active; the
		// method always returns false.
		if (waveMode != 0 && currentWave != null && nextWave != null) {
			touchRipple(tracker);
		}
		return false;
	}

	public ScapeElementBean getElement() {
		return element;
	}

	@Override
	public int getLoadState() {
		return skinId;
	}

	@Override
	public void setLoadState(int loadSate) {
		this.skinId = loadSate;
	}

	public int getIndex2() {
		return index2;
	}

	public void setIndex2(int index2) {
		this.index2 = index2;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Each assignment is also forwarded to the listener when one is set.
	 */
	public void setPath(String path) {
		this.path = path;
		if (listener != null)
			listener.applyWordEdit(path);
	}

	public void setPaintSkinId(int paintSkinId) {
		this.paintSkinId = paintSkinId;
	}

	public int getLayer() {
		return layer2;
	}

	public void setLayer2(int layer2) {
		this.layer2 = layer2;
	}

	/**
	 * Besides releasing textures and buffers, this nulls both paints, so onStart2's null checks
	 * then skip the fade.
	 */
	@Override
	public void onDestroy2() {
		super.onDestroy2();
		backPaint = null;
		frontPaint = null;
		if (element != null) {
			element.onDestroy();
			element = null;
		}
		fading = false;
		ViewUtils.releaseImage(backTexture);
		backTexture = null;
		ViewUtils.releaseImage(frontTexture);
		frontTexture = null;
		releaseBuffers();
	}

	/**
	 * Only drops references; the direct buffers are reclaimed by the garbage collector.
	 * drawTexture returns early while these are null, and resetRipple must run again before waves
	 * can be drawn.
	 */
	public void releaseBuffers() {
		currentWave = null;
		nextWave = null;
		velocity = null;
		baseVertices = null;
		vertices = null;
		texCoords = null;
		baseTexCoords = null;
		indexBuffer = null;
		vertexBuffer = null;
		texCoordBuffer = null;
	}

	/**
	 * Zeroes the heights in place to stop the motion without reallocating; in mode 4, the velocity
	 * grid is left as it is.
	 */
	public void clearWave() {
		if (currentWave != null) {
			for (int i = 0, len = currentWave.length; i < len; i++)
				currentWave[i] = 0;
		}
		if (nextWave != null) {
			for (int i = 0, len = nextWave.length; i < len; i++)
				nextWave[i] = 0;
		}
	}

	/**
	 * Buffers are released first, so when canRipple is false no wave arrays exist and drawElement
	 * draws flat; in that case the waveMode field keeps its previous value.
	 */
	public void resetRipple() {
		try {
			releaseBuffers();
			if (!canRipple()) {
				return;
			}
			int waveMode, sdItem = 0;
			int index = getIndex2();
			// A missing wave-mode array or an out-of-range index selects mode 0; reflectionOn is
			// updated only when the index is valid.
			if (element.getWaveMode() == null || index < 0
					|| index >= element.getWaveMode().length) {
				waveMode = 0;
			} else {
				waveMode = element.getWaveMode()[index];
				reflectionOn = element.getIsOnReflection() != null
						&& index >= 0
						&& index < element.getIsOnReflection().length
						&& element.getIsOnReflection()[index];
			}
			this.waveMode = waveMode;
			if (waveMode != 0) {
				// Widths up to 240 leave sdItem at 0; each wider bucket picks the next column of
				// the SCALE tables.
				if (ScreenConfig.width <= 240) {
				} else if (ScreenConfig.width <= 320) {
					sdItem = 1;
				} else if (ScreenConfig.width <= 480) {
					sdItem = 2;
				} else if (ScreenConfig.width <= 720) {
					sdItem = 3;
				} else {
					sdItem = 4;
				}
				// Modes other than 1, 2 and 4 keep the previous cellSize.
				if (1 == waveMode) {
					cellSize = SCALE_MODE1[sdItem];
				} else if (waveMode == 4) {
					cellSize = SCALE_MODE4[sdItem];
				} else if (waveMode == 2) {
					cellSize = SCALE_MODE2[sdItem];
				}

				// The grid covers one extra cell on each side. For example, a 480-wide screen with
				// cellSize 10 gives 500 px, so 50 columns; a total height of 850 px plus 20 gives
				// 87 rows.
				int wavePxWidth = ScreenConfig.width + cellSize * 2;
				int wavePxHeight = ScreenConfig.height
						+ GlobalParams.statusBarHeight + cellSize * 2;

				gridWidth = wavePxWidth / cellSize;
				gridHeight = wavePxHeight / cellSize;
				buildGrid(wavePxWidth, wavePxHeight, gridWidth, gridHeight);
				// Mode 2 indexes heights by vertex, so it needs (gridWidth+1)*(gridHeight+1)
				// entries; modes 1 and 4 keep one height per cell, and refractTexCoords maps cells
				// to vertices.
				if (1 != waveMode && 4 != waveMode) {
					gridWidth += 1;
					gridHeight += 1;
				}

				currentWave = new short[gridWidth * gridHeight];
				nextWave = new short[gridWidth * gridHeight];
				// Only mode 4 uses the velocity grid, indexed [row][column].
				if (waveMode == 4) {
					velocity = new short[gridHeight][gridWidth];// 水波速度
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			releaseBuffers();
			System.gc();
			System.runFinalization();
			System.gc();
			resetTime = System.currentTimeMillis();
			resetPending = true;
			Logger.warn("MEleScape -> reSetRipple");
			Logger.error(e);
		}
	}

	/**
	 * 创建vertices顶点
	 */
	private void buildGrid(float pixelWidth, float pixelHeight, int gridWidth,
			int gridHeight) {
		// 顶点大小=列数+1乘以行数+1乘以每个顶点的坐标数
		vertices = new float[(gridWidth + 1) * (gridHeight + 1) * 2];
		// Six indices are reserved per vertex, but only gridWidth*gridHeight quads are filled. The
		// leftover zeros form triangles collapsed onto vertex 0, yet indexCount still covers the
		// whole array. Vertex numbers are cast to short, so the vertex count must stay within
		// 32767.
		short[] indices = new short[(gridWidth + 1) * (gridHeight + 1) * 6];
		texCoords = new float[(gridWidth + 1) * (gridHeight + 1) * 2];

		// 确定x和y的起始位置
		float sx = -pixelWidth / 2;
		// Vertices are centred on the origin in pixels, with the start moved one row lower; row 0
		// gets v = 1 unless reflectionOn, and the top row gets v = 0.
		float sy = -pixelHeight / 2 - pixelHeight / gridHeight;
		// 顶点分布间的固定距离
		float dx = pixelWidth / gridWidth;
		float dy = pixelHeight / gridHeight;

		// 定义一个索引，在循环中每次递增这个索引
		int index = 0;
		// 索引数组和纹理坐标数组的写入位置
		int iIndex = 0;
		int tIndex = 0;
		short rowStride = (short) (gridWidth + 1);

		// 设置顶点数据
		int i, j;
		for (i = 0; i < gridHeight + 1; i++) {
			for (j = 0; j < gridWidth + 1; j++) {
				// 设置当前顶点的坐标
				vertices[index] = j * dx + sx;
				vertices[index + 1] = i * dy + sy;

				// 设置纹理数据
				texCoords[tIndex] = (vertices[index] - sx) / pixelWidth;
				if (reflectionOn) {
					texCoords[tIndex + 1] = (vertices[index + 1] - sy)
							/ pixelHeight;
				} else {
					texCoords[tIndex + 1] = 1 - (vertices[index + 1] - sy)
							/ pixelHeight;
				}

				// 增加到下一个顶点数据
				tIndex += 2;
				index += 2;
				// 设置当前顶点的索引
				int coor = (gridWidth + 1) * i + j;
				if (i < gridHeight && j < gridWidth) {
					// 计算当前顶点的额索引值
					indices[iIndex] = (short) coor;
					indices[iIndex + 1] = (short) (coor + 1);
					indices[iIndex + 2] = (short) (coor + rowStride);
					indices[iIndex + 3] = (short) (coor + 1);
					indices[iIndex + 4] = (short) (coor + 1 + rowStride);
					indices[iIndex + 5] = (short) (coor + rowStride);
					iIndex += 6;
				}
			}
		}
		// vertexBytes must be set before uploadVertices, which wraps it only while vertexBuffer is
		// null, as releaseBuffers guarantees before each build.
		vertexBytes = ByteBuffer.allocateDirect(vertices.length * 4);
		uploadIndices(indices);
		uploadVertices(vertices);
		uploadTexCoords(texCoords);
		// The rest copies are never modified; each wave step writes into vertices or texCoords
		// starting from them.
		baseVertices = new float[vertices.length];
		System.arraycopy(vertices, 0, baseVertices, 0, baseVertices.length);
		ByteBuffer.allocateDirect(baseVertices.length * 4).order(
				ByteOrder.nativeOrder());

		baseTexCoords = new float[vertices.length];
		System.arraycopy(texCoords, 0, baseTexCoords, 0, baseTexCoords.length);
	}

	/**
	 * The buffer is created once per build and reused each frame. Each put fills it from position
	 * 0 because the array length equals its capacity, and the rewind lets GL read it from the
	 * start.
	 */
	private void uploadTexCoords(float[] texCoords) {
		if (texCoordBuffer == null) {
			ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
			tbb.order(ByteOrder.nativeOrder());
			texCoordBuffer = tbb.asFloatBuffer();
		}
		texCoordBuffer.put(texCoords);
		((Buffer) texCoordBuffer).position(0);
	}

	/**
	 * 填入顶点数据
	 */
	protected void uploadVertices(float[] vercitcs) {
		// Each call overwrites the whole buffer and rewinds it, so computeWaveVertices can upload
		// every frame without reallocating.
		if (vertexBuffer == null) {
			vertexBytes.order(ByteOrder.nativeOrder());
			vertexBuffer = vertexBytes.asFloatBuffer();
		}
		vertexBuffer.put(vercitcs);
		((Buffer) vertexBuffer).position(0);
	}

	/**
	 * 填入索引数据
	 */
	protected void uploadIndices(short[] indices) {
		// Index buffers are always freshly allocated, and indexCount follows the array length used
		// by glDrawElements.
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		// 类型转换,并设置起始位置
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(indices);
		((Buffer) indexBuffer).position(0);

		indexCount = indices.length;
	}

	private void drawTexture(GL10 gl, int textureId, float alpha) {
		try {
			// Nothing is drawn until buildGrid has filled all three buffers.
			if (vertexBuffer == null || texCoordBuffer == null
					|| indexBuffer == null) {
				return;
			}

			// 启用纹理映射功能
			gl.glEnable(GL10.GL_POINT_SMOOTH);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			// 启用顶点坐标数据数组功能
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			// 启用纹理坐标数据数组功能
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			try {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				// Alpha goes into all four colour components, so under GL's default modulate
				// texture mode it fades colour and opacity together.
				gl.glColor4f(alpha, alpha, alpha, alpha);
				gl.glLoadIdentity();

				// 为画笔指定顶点坐标数据
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
				// 为画笔纹理坐标数据的
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
				// The inner catch ensures the client states and texturing below are still disabled
				// if the draw throws, so later canvas draws are not affected.
				gl.glDrawElements(GL10.GL_TRIANGLES, indexCount,
						GL10.GL_UNSIGNED_SHORT, indexBuffer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 关闭顶点坐标设置功能
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			// 关闭纹理坐标设置功能
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// 关闭纹理映射功能
			gl.glDisable(GL10.GL_TEXTURE_2D);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 水波效果
	 */
	private void drawWaves(GL10 gl) {
		// Modes 1 and 4 refract texture coordinates and mode 2 moves vertices; any other mode
		// draws no front texture here.
		boolean isWave = false;
		if (1 == waveMode) {
			isWave = true;
			stepWave();
			refractTexCoords();
		} else if (2 == waveMode) {
			isWave = true;
			stepWave();
			computeWaveVertices();
		} else if (4 == waveMode) {
			isWave = true;
			stepWaveMode4();
			refractTexCoords();
		}
		if (isWave && frontTexture != null) {
			if (!frontTexture.isLoaded()) {
				frontTexture.load(gl);
			}
			drawTexture(gl, frontTexture.getTextureId(),
					frontPaint.getAlpha() / 255.0F);
		}
	}

	private short[][] velocity;// 水波速度
	private ElementListener listener;

	private boolean touchActive;
	private float lastTouchY;
	private float lastTouchX;
	private long lastTouchTime;

	/**
	 * Pointer pixels become grid cells (column x/cellSize, row y/cellSize+1). disturb then
	 * receives column+1 and gridHeight-row, flipping y to the mesh's upward rows. With cellSize
	 * 10, gridHeight 87 and a touch at (105,200), the drop lands at (11,66).
	 */
	private void touchRipple(TouchTracker tracker) {

		if (tracker.isDragging()) {
			touchActive = false;
			int mTouchPositionY = (int) tracker.getCurrentPoint().y / cellSize + 1;
			int mTouchPositionX = (int) tracker.getCurrentPoint().x / cellSize;

			if (waveMode == 2) {
				// Mode 2 drags drop at most every 600 ms, and only after moving more than
				// density*50/cellSize cells on both axes, or after 1000 ms.
				if ((System.currentTimeMillis() - lastTouchTime) > 600
						&& tracker.isDragging()) {
					if ((Math.abs(mTouchPositionX - lastTouchX) > getDensity() * 50 / cellSize && Math
							.abs(mTouchPositionY - lastTouchY) > getDensity() * 50 / cellSize)
							|| (System.currentTimeMillis() - lastTouchTime) > 1000) {

						disturb(mTouchPositionX + 1, gridHeight
								- mTouchPositionY, ScreenConfig.width < 720 ? 15 : 20,
								ScreenConfig.width >= 720 ? 96 : 64);
					}
					touchActive = true;
					lastTouchX = mTouchPositionX;
					lastTouchY = mTouchPositionY;
					lastTouchTime = System.currentTimeMillis();
				}
			} else if (waveMode == 1) {
				if ((System.currentTimeMillis() - lastTouchTime) > 800) {
					if (tracker.isDragging()) {
						disturb(mTouchPositionX + 1, gridHeight
								- mTouchPositionY,
								100 / cellSize, 96);
					} else if (tracker.isPressed()) {
						disturb(mTouchPositionX + 1, gridHeight
								- mTouchPositionY,
								80 / cellSize, 80);
					}
					lastTouchTime = System.currentTimeMillis();
					touchActive = true;
				}
			}

			else {
				// Mode 4 drags drop on every event, without throttling.
				disturb(mTouchPositionX + 1, gridHeight - mTouchPositionY,
						ScreenConfig.width < 720 ? 14 : 22, 64);
				touchActive = true;
			}
		} else if (tracker.isPressed() && touchActive) {
			int mTouchPositionY = (int) tracker.getCurrentPoint().y / cellSize + 1;
			int mTouchPositionX = (int) tracker.getCurrentPoint().x / cellSize;
			if (waveMode == 2) {
				if ((System.currentTimeMillis() - lastTouchTime) > 800) {
					disturb(mTouchPositionX + 1, gridHeight - mTouchPositionY,
							10, 48);
					lastTouchTime = System.currentTimeMillis();
				}
			} else {
				disturb(mTouchPositionX + 1, gridHeight - mTouchPositionY,
						ScreenConfig.width < 720 ? 4 : 6, 64);
			}
		} else if (tracker.isStopped()) {
			touchActive = false;
		}
	}

	/**
	 * A drop whose square would leave the grid is skipped entirely, not clipped. Inside the circle
	 * d < r², mode 4 sets velocity to 2h, mode 2 sets a cone (r=15, t=64, d=112 gives
	 * -64*(1-112/225), cast to -32), and mode 1 sets a flat disc of -t.
	 */
	private void disturb(int cx, int cy, int radius, int t) {
		if (cx + radius > gridWidth || cy + radius > gridHeight
				|| cx - radius < 0 || cy - radius < 0) {
			return;
		}
		int sqrtR = radius * radius;
		short h = (short) -t;
		float fsqrtR = sqrtR;
		for (int x = cx - radius; x < cx + radius; ++x) {
			for (int y = cy - radius; y < cy + radius; ++y) {
				int d = (x - cx) * (x - cx) + (y - cy) * (y - cy);
				if (d < sqrtR) {
					if (waveMode == 4) {
						this.velocity[y][x] = (short) (h << 1);
					} else if (waveMode == 2) {
						this.currentWave[gridWidth * y + x] = (short) (h * (1 - d
								/ fsqrtR));
					} else {
						this.currentWave[gridWidth * y + x] = h;
					}
				}
			}
		}
	}

	/**
	 * index runs 1 through length; length is skipped, and entry 0 is never written. A disturbed
	 * vertex with both neighbours in range is offset by its height gradient divided by 10 in
	 * integers (left 40, right -20 gives +6 px); every other vertex returns to its rest position.
	 */
	private void computeWaveVertices() {
		int length = currentWave.length;
		int index = 0;
		for (short y = 0; y < this.gridHeight; ++y) {
			for (short x = 0; x < this.gridWidth; ++x) {
				index++;
				if (index >= gridWidth && index < length
						&& currentWave[index] != 0
						&& gridWidth + index < length) { // 判断是顶点否扰动
					int tc = index << 1;
					int Wx = currentWave[index - 1]
							- currentWave[index + 1];
					int Wy = currentWave[index - gridWidth]
							- currentWave[gridWidth + index];

					this.vertices[tc] = Wx / 10 + this.baseVertices[tc]; // 给原始位置加上一个偏移量
					this.vertices[tc + 1] = Wy / 10 + this.baseVertices[tc + 1];
				} else { // 如果未扰动
					if (index < length) {
						int tc = index << 1;
						this.vertices[tc] = this.baseVertices[tc]; // 使用原始数据
						this.vertices[tc + 1] = this.baseVertices[tc + 1];
					}
				}
			}
		}
		uploadVertices(vertices);
	}

	/**
	 * Reads heights from nextWave and writes currentWave, then swaps. With a 16-weight kernel (3
	 * per side and 1 per diagonal), a lone peak of 64 gives iVel 64 and velocity -64, damped to
	 * -63, so the new height is 1.
	 */
	private void stepWaveMode4() {
		boolean isNonZero = false;
		for (int y = 1; y < gridHeight - 1; ++y) {
			for (int x = 1; x < gridWidth - 1; ++x) {
				int k = gridWidth * y + x;
				int iVel = ((nextWave[k] << 4)
						- ((nextWave[k - gridWidth] * 3)
								+ (nextWave[gridWidth + k] * 3)
								+ (nextWave[k - 1] * 3) + (nextWave[k + 1] * 3)
								+ nextWave[k - gridWidth - 1]
								+ nextWave[k - gridWidth + 1]
								+ nextWave[gridWidth + k + 1] + nextWave[gridWidth
								+ k - 1])) >> 4;

				velocity[y][x] = (short) (velocity[y][x] - iVel);
				int vel2 = velocity[y][x] >> 6;
				velocity[y][x] = (short) (velocity[y][x] - vel2);

				currentWave[k] = (short) (nextWave[k] + velocity[y][x]);
				currentWave[k] = (short) (currentWave[k] - (currentWave[k] >> 6));
				// Velocities shift arithmetically, so vel2 is zero only for 0 to 63; a cell at 40
				// is snapped to 0, but one at -40 keeps moving. When no cell is active, the whole
				// grid is cleared.
				if (vel2 != 0) {
					isNonZero = true;
				} else {
					velocity[y][x] = 0;
				}
			}
		}
		if (!isNonZero) {
			int m, n;
			for (m = 0; m < this.gridHeight; ++m) {
				for (n = 0; n < this.gridWidth; ++n) {
					this.velocity[m][n] = 0;
				}
			}
		}
		short[] snTempBuf = currentWave;
		currentWave = nextWave;
		nextWave = snTempBuf;
	}

	/**
	 * Interior cells take their gradient over 10 (integer) and copy rest texture coordinates from
	 * the cell shifted by (-Wx,-Wy) onto their four quad corners; for example, Wx=25 samples two
	 * columns left. Flat cells copy their own rest coordinates, and shifts outside the grid leave
	 * the coordinates unchanged.
	 */
	private void refractTexCoords() {
		int length = this.gridWidth * this.gridHeight;
		int ll = 0, ll2 = 0;
		for (int y = 1; y < gridHeight - 1; ++y) {
			for (int x = 1; x < gridWidth - 1; ++x) {
				int k = gridWidth * y + x;
				int Wx = currentWave[k + 1] - currentWave[k - 1];
				int Wy = currentWave[k - gridWidth]
						- currentWave[k + gridWidth];

				Wx /= 10;
				Wy /= 10;

				if (x - Wx >= gridWidth || x - Wx < 0
						|| (y - Wy >= gridHeight || y - Wy < 0)) {
					continue;
				}
				// Heights use one entry per cell (width gridWidth), while vertices use gridWidth+1
				// per row, hence the two different strides.
				int c2 = (gridWidth + 1) * y + x;
				int c0 = (gridWidth + 1) * (y - Wy) + (x - Wx);
				try {
					ll = c2 << 1;
					ll2 = c0 << 1;

					texCoords[ll] = baseTexCoords[ll2]; // 顶点的纹理坐标值被修改.
					texCoords[ll + 1] = baseTexCoords[ll2 + 1];

					ll = (c2 + 1) << 1;
					ll2 = (c0 + 1) << 1;
					texCoords[ll] = baseTexCoords[ll2]; // 顶点的纹理坐标值被修改.
					texCoords[ll + 1] = baseTexCoords[ll2 + 1];
					ll = (c2 + 1 + (gridWidth + 1)) << 1;
					ll2 = (c0 + 1 + (gridWidth + 1)) << 1;
					texCoords[ll] = baseTexCoords[ll2]; // 顶点的纹理坐标值被修改.
					texCoords[ll + 1] = baseTexCoords[ll2 + 1];
					ll = (c2 + 1 + (gridWidth + 1) - 1) << 1;
					ll2 = (c0 + 1 + (gridWidth + 1) - 1) << 1;
					texCoords[ll] = baseTexCoords[ll2]; // 顶点的纹理坐标值被修改.
					texCoords[ll + 1] = baseTexCoords[ll2 + 1];
				} catch (Exception e) {
					Log.e("water", "ll2:" + ll2 + ", ll: " + ll + " ,length: "
							+ length + " ,m_width: " + gridWidth + " ,m_height: "
							+ gridHeight);
					e.printStackTrace();
				}
			}
		}
		uploadTexCoords(texCoords);
	}

	/**
	 * Two height buffers are swapped by reference after each step, so the newest heights are
	 * always in currentWave.
	 */
	private short[] currentWave; // 用来交替计算
	private short[] nextWave;

	/**
	 * Each new height is half the sum of four neighbours minus the value two steps back, damped by
	 * 1/32. For example, a neighbour sum of 100 with an old value of 10 gives 40, then 39. The
	 * first and last rows are skipped and the edge columns are zeroed.
	 */
	private void stepWave() {
		int max = gridWidth * (gridHeight - 1);
		for (int k = gridWidth; k < max; ++k) {
			int col = k % gridWidth;
			if (col == 0 || col == gridWidth - 1) {
				nextWave[k] = 0;
			} else {
				nextWave[k] = (short) ((currentWave[k - 1] + currentWave[k + 1]
						+ currentWave[k - gridWidth]
						+ currentWave[gridWidth + k] >> 1) - nextWave[k]);
				nextWave[k] = (short) (nextWave[k] - (nextWave[k] >> 5));
			}
		}
		short[] snTempBuf = currentWave;
		currentWave = nextWave;
		nextWave = snTempBuf;
	}

	/**
	 * The listener is notified by setPath.
	 */
	public void setListener(ElementListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否启用水波效果
	 */
	protected abstract boolean canRipple();

	/**
	 * Called from runLoad after loadElement, and only when stored scene data exists; clearElement
	 * is called in the other case.
	 */
	public abstract void bindElement(ScapeElementBean element);

	public abstract void loadElement(GL10 gl, ScapeElementBean element);

	public abstract void clearElement(ScapeElementBean element);
}
