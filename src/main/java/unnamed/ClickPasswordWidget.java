/*
 * Builds, draws and handles touches for a set of tappable word buttons and a row of password-tip
 * sprites, all read from a scene's JSON config and drawn through GL. loadConfig parses the config,
 * scales its coordinates to the screen, lays out the tips through reloadTipsWithFlag and creates
 * one WidgetAnimator per button; draw, updateFrames and the touch handlers then work on that
 * state. Pressing a button plays its press action, and releasing inside the same button passes its
 * word and picture data to an editor through sendToEditor. Font and word-colour changes are queued
 * as PendingMessage objects and handled one at a time on a DaemonPool worker by TipLoadCallback.
 * The building flag keeps draw, updateFrames and onTouchDown idle while loadConfig is rebuilding
 * the arrays.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qigame.lock.object.json.UnlockGiditalBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ClickPasswordWidget implements View.OnClickListener,
		TextView.OnEditorActionListener,ActivityResultCallback {
	/**
	 * Style requests waiting for the loader. addMessage creates this list on first use,
	 * processQueue removes the oldest entry, and TipLoadCallback keeps only the newest and clears
	 * the rest.
	 */
	List<PendingMessage> pendingMessages;
	Paint paint;
	WidgetAnimator[] buttons;// 按钮
    float wordSize;
	/**
	 * True while TipLoadCallback.onFade runs. While it is set, draw and queueLoad only queue a
	 * request and don't start another one.
	 */
	boolean loading;
	public UnlockGiditalBean unlockBean;
	/**
	 * Set while reloadTipsWithFlag rebuilds passwordTips and tipPositions, so draw skips the
	 * half-built arrays.
	 */
	private boolean tipsUpdating = false;
	/**
	 * When true, tips are laid out only for the digits entered so far, so tipPositions can be
	 * shorter than passwordTips. When false, every tip keeps a fixed position.
	 */
	private boolean passwordMode = false;
	/**
	 * Screen offset added to every tip position and to every button hit rectangle during touch
	 * tests.
	 */
	float offsetX, offsetY;
	/**
	 * X position of each tip, measured from offsetX. It is null when no tips are to be shown.
	 */
	private float[] tipPositions;
	private Sprite2[] passwordTips;
	private DaemonPool loader;// 加载线程
	/**
	 * While true, onTouchUp returns false without hit testing.
	 */
	private boolean touchLocked = false;
	/**
	 * Index into buttons of the button under the current press, or -1 when no button is selected.
	 */
	private int selectedButton = -1;
	String sceneName;
	boolean emailMode;
	private String diyCode;
	int wordColor;

	String fontName;
	String styleName;
	/**
	 * While true, draw shows loadingAnim in place of the buttons and onTouchUp ignores touches.
	 * reloadPicture clears it.
	 */
	boolean showLoading = false;
	private Sprite2 loadingAnim;
	protected float tipsY = 0;
	private float loadingY = ViewUtils.scaleValue(235f);
	int buttonColor;
	float buttonAlpha;
	/**
	 * True for the whole of loadConfig. draw, updateFrames and onTouchDown return early while it
	 * is set.
	 */
	private boolean building;
	/**
	 * Passed to canvas.setAlpha when tips are drawn outside password mode. loadConfig takes it
	 * from the store's scaleZoom(1).
	 */
	float zoomScale;

	public ClickPasswordWidget() {
		// Base height of the loading animation, which draw places at tipsY + loadingY.
		tipsY=ViewUtils.scaleValue(80);
		loadingAnim = SpriteFactory2.createSprite(LockerApp.appContext,
				"LOC_SPRITE/", "cjdiy_loading.bin", -1, null, true);
	}

	public void reloadTips(int tipCount, String sceneName, int flag) {
		// Rebuilds the tips only when tipCount differs from the current password length.
		reloadTipsWithFlag(tipCount, sceneName, flag, false);
	}

	/**
	 * Releases the old tip sprites, stores tipCount as the password length, and loads one sprite
	 * per digit centred on passwordTipX. It runs only when the count changes or refresh is true.
	 * On any exception it releases and drops both arrays, so draw shows no tips instead of reading
	 * a partial set.
	 */
	public void reloadTipsWithFlag(int tipCount, String sceneName, int flag,
			boolean refresh) {
		try {
			if (tipCount != unlockBean.getIntPassWordLenth() || refresh) {
				tipsUpdating = true;
				if (passwordTips != null) {
					for (Sprite2 spr : passwordTips) {
						if (spr != null) {
							spr.release();
						}
					}
					passwordTips = null;
				}
				unlockBean.setIntPassWordLenth(tipCount);
				// True for an odd count, in which case the middle tip sits exactly on
				// passwordTipX; an even count straddles it by half a spacing. Example with X 100
				// and spacing 40: a count of 3 gives 3/2=1, so 60, 100, 140; a count of 4 gives
				// offsets -1.5, -0.5, 0.5, 1.5, so 40, 80, 120, 160.
				boolean dispEven = unlockBean.getIntPassWordLenth() % 2 == 1 ? true
						: false;
				tipPositions = new float[unlockBean.getIntPassWordLenth()];
				passwordTips = new Sprite2[unlockBean.getIntPassWordLenth()];
				for (int i = 0; i < unlockBean.getIntPassWordLenth(); i++) {
					if (dispEven) {
						tipPositions[i] = unlockBean.getPasswordTipX()
								+ (i - unlockBean.getIntPassWordLenth() / 2)
								* unlockBean.getPasswordTipSpacing();
					} else {
						tipPositions[i] = unlockBean.getPasswordTipX()
								+ (i - unlockBean.getIntPassWordLenth() / 2 + 0.5f)
								* unlockBean.getPasswordTipSpacing();
					}
					passwordTips[i] = ResourceLoader2.loadSprite(
							LockerApp.appContext, sceneName,
							unlockBean.getPasswordTipFileName(), flag);
					passwordTips[i].setAction(unlockBean
							.getPasswordTipNormalAction());
				}
				// Cleared only after every slot is loaded, so draw never indexes a null sprite.
				tipsUpdating = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (passwordTips != null) {
				for (Sprite2 spr : passwordTips) {
					if (spr != null) {
						spr.release();
					}
				}
				passwordTips = null;
			}
			tipPositions = null;
			tipsUpdating = false;
		}
	}

	/**
	 * Loads a scene and rebuilds the tips and buttons from it. type 0 also takes the view offset
	 * from the config. keepWord true writes each button's default word into the store; false
	 * replaces it with the stored word. The store is a DiyRmsStore in email mode and a DiyConfig
	 * otherwise, and it is committed at the end.
	 */
	public void loadConfig(String sceneName, String sceneFile, int flag,
			String diyCode, boolean email, byte type, boolean keepWord) {
		building = true;
		this.styleName = sceneName;
		this.diyCode = diyCode;
		this.sceneName = sceneFile;
		this.emailMode = email;
		this.unlockBean = ViewUtils.parseJson(
				ResourceLoader2.resolvePath(LockerApp.appContext, sceneFile,
						this.styleName), UnlockGiditalBean.class);
		// If parsing fails, the previous buttons and tips are kept and building is cleared, so
		// drawing resumes with the old scene.
		if (unlockBean == null) {
			building = false;
			return;
		}
		if (type == 0) {
			offsetX = ViewUtils.scaleValue(this.unlockBean.getViewX());
			offsetY = ViewUtils.scaleValue(this.unlockBean.getViewY());
		}
		// View size and tip coordinates are scaled once per load. They are written back into the
		// bean, so scaling the same bean again would scale them twice.
		this.unlockBean.setViewWidth((int) ViewUtils.scaleValue(this.unlockBean
				.getViewWidth()));
		this.unlockBean.setViewHeight((int) ViewUtils.scaleValue(this.unlockBean
				.getViewHeight()));
		
		int tipTotal;
		// 读取控制图层文件：邮件模式使用自己的存储，否则使用默认配置存储
		DiyConfig config;
		if (emailMode) {
			config = new DiyRmsStore();
		} else {
			config = new DiyConfig();
		}
		// A saved tip list is used only when the store's scene code matches sceneName. Otherwise
		// the count comes from the config's password length.
		if (!config.getSceneCode().equals(sceneName)) {
			// 不同的主题
			tipTotal = unlockBean.getIntPassWordLenth();
			if(type==1){
				unlockBean.setIntPassWordLenth(0);
			}
		} else {
			String saveTipRes = ProviderPreferences
					.getResetSceneCodeGuide(LockerApp.appContext);
			if (TextUtils.isEmpty(saveTipRes)) {
				tipTotal = unlockBean.getIntPassWordLenth();
				if(type==1){
					unlockBean.setIntPassWordLenth(0);
				}
			} else {
				// The tip count is the number of comma-separated entries; for example, "1,2,3,4"
				// gives 4.
				tipTotal = saveTipRes.split(",").length;
			}
		}
		// Old sprites and animators are released before replacements are loaded, so GL resources
		// are not held twice.
		if (passwordTips != null) {
			for (Sprite2 spr : passwordTips) {
				if (spr != null) {
					spr.release();
				}
			}
			passwordTips = null;
		}
		if (buttons != null && buttons.length > 0) {
			for (WidgetAnimator spr : buttons) {
				if (spr != null) {
					spr.release();
				}
			}
			buttons = null;
		}
		this.unlockBean.setPasswordTipX((int) ViewUtils.scaleValue(this.unlockBean
				.getPasswordTipX()));
		this.unlockBean.setPasswordTipY((int) ViewUtils.scaleValue(this.unlockBean
				.getPasswordTipY()));
		this.unlockBean.setPasswordTipSpacing((int) ViewUtils
				.scaleValue(this.unlockBean.getPasswordTipSpacing()));
		// refresh is true so the tips are rebuilt even when the count is unchanged, because their
		// coordinates were just rescaled.
		reloadTipsWithFlag(tipTotal, sceneFile, flag, true);
		// 正常图层
		List normalRes = this.unlockBean.getListWordData();
		String[] buttonImageNames = this.unlockBean.getResourcesFileName();
		String[] loadPaths = this.unlockBean.getSpriteBin();
		String[] basePaths = this.unlockBean.getSpriteImage();
		String[] fileNames = this.unlockBean.getMaskImage();
		String[] clipImages = this.unlockBean.getClipImage();
		int[] frameCounts = this.unlockBean.getImageZoom();
		float[] bitmapscales=this.unlockBean.getShowZoom();
		// Every per-button array from the bean is indexed with the same i, so each must have at
		// least as many entries as resourcesFileName.
		int buttonCount = buttonImageNames.length;

		// defButtonAlpha is a percentage, so it is turned into a 0 to 1 value before the store
		// adjusts it; 80 becomes 0.8.
		this.buttonAlpha= config.scaleAlpha(this.unlockBean.getDefButtonAlpha()/100f);
		zoomScale=config.scaleZoom(1);
		this.buttonColor = config.toColor(this.unlockBean.getDefButtonColor());
		this.wordSize = ViewUtils.scaleValue(this.unlockBean.getDefWordSize());
		this.wordColor = config.toWordColor(this.unlockBean.getDefWordColor());
		this.fontName = config.getFontName();
		
		// defWordAlpha is also a percentage; 50 gives 127, because 127.5 is truncated by the int
		// cast.
		int alpha=(int)(this.unlockBean.getDefWordAlpha()*255f/100f);
		paint = PaintFactory.createSizedPaint(wordColor, wordSize, false,
				false, 1);
		paint.setAlpha(alpha);
		if (!TextUtils.isEmpty(this.fontName)) {
			Typeface type1 = ResourceLoader2.loadTypeface(fontName);
			paint.setTypeface(type1);
		}
		buttons = new WidgetAnimator[buttonCount];
		for (int i = 0; i < buttonCount; i++) {
			buttons[i] = new WidgetAnimator(this);

			buttons[i].hasLabel = emailMode;

			buttons[i].currentFrame = (unlockBean.getButtonMode())[i];
			// 按钮内容图状态更改
			buttons[i].normalFrame = (unlockBean.getNormalAction())[i];
			buttons[i].startFrame = (unlockBean.getPressAction())[i];
			buttons[i].startFrameNext = (unlockBean.getDownAction())[i];
			buttons[i].endFrame = (unlockBean.getUpAction())[i];
			buttons[i].holdFrame = (unlockBean.getSuccessAction())[i];
			buttons[i].loopFrame = (unlockBean.getFailAction())[i];

			buttons[i].offsetX = ViewUtils.scaleValue(unlockBean
					.getIntElementX()[i]);
			buttons[i].offsetY = ViewUtils.scaleValue(unlockBean
					.getIntElementY()[i]);
			buttons[i].mainSprite = ResourceLoader2.loadSprite(
					LockerApp.appContext, sceneFile, buttonImageNames[i], flag);
			buttons[i].widgetId = unlockBean.getIntElementId()[i];
			buttons[i].mainSprite.setAction(buttons[i].normalFrame);
			// Only buttons with an effect sprite file get picture paths. reloadPicture indexes
			// buttons by widgetId and reads loadPath, so loadPath must be assigned before the
			// call.
			if (!TextUtils.isEmpty(loadPaths[i])) {
				buttons[i].effectSprite = ResourceLoader2
						.loadSprite(LockerApp.appContext, sceneFile,
								loadPaths[i], flag);
				buttons[i].loadPath = basePaths[i];
				reloadPicture(buttons[i].widgetId);
				buttons[i].basePath = fileNames[i];
				buttons[i].fileName = clipImages[i];
				buttons[i].frameCount = frameCounts[i];
				buttons[i].scale=bitmapscales[i];
			}
			// 控制点击范围
			float elemX = ViewUtils.scaleValue(unlockBean
					.getIntResClickRectX()[i]);
			float elemY = ViewUtils.scaleValue(unlockBean
					.getIntResClickRectY()[i]);
			float elemWidth = ViewUtils.scaleValue(unlockBean
					.getIntResClickWidth()[i]);
			float elemHeight = ViewUtils.scaleValue(unlockBean
					.getIntResClickHeight()[i]);
			// Hit rectangle in view coordinates; the touch handlers add offsetX and offsetY before
			// comparing.
			buttons[i].bounds = new RectF(elemX, elemY, elemX + elemWidth,
					elemY + elemHeight);
			// 控制词条
			buttons[i].text = unlockBean.getDefWord()[i];
			buttons[i].topLabel = new TextLayout();
			buttons[i].bottomLabel = new TextLayout();
			// keepWord false lets the stored word replace the config default. keepWord true saves
			// the default, using "" for null, and commit persists it at the end.
			if (!keepWord) {
				buttons[i].text=config.loadWord(buttons[i].widgetId,this.styleName,buttons[i].text);
			}else{
				config.saveWord(buttons[i].widgetId, styleName, buttons[i].text == null ? "" : buttons[i].text);
			}
			buttons[i].topLabel.layout(buttons[i].text, this.paint);
			// The bottom label of every button is the fixed text "+".
			buttons[i].bottomLabel.layout("+", this.paint);
			// 设置显示区域
			float resX = ViewUtils.scaleValue(unlockBean
					.getIntResShowRectX()[i]);
			float resY = ViewUtils.scaleValue(unlockBean
					.getIntResShowRectY()[i]);
			float resWidth = ViewUtils.scaleValue(unlockBean
					.getIntResShowWidth()[i]);
			float resHeight = ViewUtils.scaleValue(unlockBean
					.getIntResShowHeight()[i]);
			buttons[i].baseRect = new RectF(resX, resY, resX + resWidth, resY
					+ resHeight);
			// The per-button frame data comes from the same position in listWordData;
			// buildFrameRects uses it after baseRect is set.
			buttons[i].beanFrames = (List) normalRes.get(i);
			buttons[i].buildFrameRects();
		}
		touchLocked = false;
		selectedButton = -1;
		config.commit();
		building = false;
	}

	/**
	 * Runs every frame on the GL thread. It starts a queued style job if none is running, draws
	 * the tips, lets buttons upload pending textures, and then draws either the loading animation
	 * or the buttons. Exceptions are logged so a bad frame does not stop rendering.
	 */
	public void draw(GL10 gl, GlCanvas canvas) {
		if (building) {
			return;
		}
		try {
			if(!isQueueEmpty()&&!loading){
				processQueue();
			}
			// In password mode tips are drawn with tint only. In normal mode zoomScale is also
			// applied as alpha.
			if (passwordMode) {
				if (!tipsUpdating) {
					if (tipPositions != null) {
						if (tipPositions.length > 0) {
							for (int i = 0, l = tipPositions.length; i < l; i++) {
								canvas.setTint(buttonColor);
								passwordTips[i].draw(gl, canvas, offsetX
										+ tipPositions[i], offsetY
										+ unlockBean.getPasswordTipY());
								passwordTips[i].finishDraw();
								canvas.resetTint();
							}
						}
					}
				}
			} else {// 普通模式
				if (!tipsUpdating && passwordTips != null
						&& passwordTips.length > 0
						&& tipPositions.length == passwordTips.length) {
					for (int i = 0, l = passwordTips.length; i < l; i++) {
						canvas.setAlpha(zoomScale);
						canvas.setTint(buttonColor);
						passwordTips[i].draw(gl, canvas, offsetX
								+ tipPositions[i], offsetY
								+ unlockBean.getPasswordTipY());
						passwordTips[i].finishDraw();
						canvas.resetAlpha();
						canvas.resetTint();
					}
				}
			}
			if (buttons != null && buttons.length > 0) {
				for (WidgetAnimator spr : buttons) {
					if (spr != null) {
						// Buttons flagged by reloadPicture through waitReload receive the GL
						// handle here, before any button is drawn.
						spr.reloadIfWaiting(gl);
					}
				}
			}
			if(showLoading){
				//使用等待动画
         		loadingAnim.draw(gl,canvas,GlobalParams.shortSide/2f,tipsY+loadingY);
         		loadingAnim.finishDraw();
			}else if (this.buttons != null && this.buttons.length > 0) {
				for (WidgetAnimator but : this.buttons) {
					if (but != null) {
						but.draw(gl, canvas);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resume() {
		try {
			if (emailMode) {
			}
			touchLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees the tips, buttons, loader pool, loading animation and bean, and clears
	 * GlobalParams.lockConfig and the touch state. After this, nothing is shown until loadConfig
	 * runs again.
	 */
	public void release() {
		if (passwordTips != null && passwordTips.length > 0) {
			for (Sprite2 spr : passwordTips) {
				if (spr != null) {
					spr.release();
				}
			}
			passwordTips = null;
		}
		if (emailMode) {
		}
		if (buttons != null && buttons.length > 0) {
			for (WidgetAnimator spr : buttons) {
				if (spr != null) {
					spr.release();
				}
			}
			buttons = null;
		}
		 try {
		 if (loader != null) {
			 loader.shutdown();
			 // processQueue creates a new pool the next time a style request is queued.
			 loader = null;
		 }
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		if(loadingAnim!=null){
			loadingAnim.release();
			loadingAnim=null;
		}
		GlobalParams.lockConfig = null;
		touchLocked = false;
		selectedButton = -1;
		if (unlockBean != null) {
			unlockBean.onDestroy();
			unlockBean = null;
		}

	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	// ===================接口方法=======================
	public void setOffsetX(float x) {
		offsetX = x;
	}

	public void setOffsetY(float y) {
		offsetY = y;
	}

	
	public void setButtonColor(int color) {
		this.buttonColor = color;
		
	}

	public int getButtonColor() {
		return buttonColor;
	}

	public void setButtonAlpha(float alpha) {
		this.buttonAlpha = alpha;
	}

	public void setZoomScale(float scale){
		this.zoomScale=scale;
	}
	
	/**
	 * 设置词条颜色
	 * 
	 * @param color
	 */
	public void setWordColor(int color) {
		// The colour is saved to a DiyRmsStore in every mode, and then a relayout is queued.
		// TipLoadCallback saves the colour again into the store that matches emailMode.
		this.wordColor = color;
		DiyRmsStore trc = new DiyRmsStore();
		trc.saveWordColor(wordColor);// 保存
		trc.commit();
		// 重新读取样式
		queueLoad(wordColor, wordSize, fontName);
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
		queueLoad(wordColor, wordSize, this.fontName);
	}

	public void updateWords(DiyConfig rmsContainer, String resetStyle,
			String sceneName) {
		if (buttons == null || buttons.length == 0) {
			return;
		}
		for (int i = 0; i < buttons.length; i++) {
			rmsContainer.saveWord(buttons[i].widgetId, resetStyle,
					buttons[i].text);
		}
	}

	/**
	 * Snapshots the current top labels into a message, so TipLoadCallback can release them after
	 * building new ones. Processing starts at once only when the queue is empty and no job is
	 * running; otherwise draw starts it on a later frame.
	 */
	private void queueLoad(int color, float size, String fontName) {
		try {
			PendingMessage msg = new PendingMessage(this);
			msg.color = color;
			msg.textSize = size;
			msg.fontName = fontName;
			int l = buttons.length;
			TextLayout[] lines = new TextLayout[l];
			for (int i = 0; i < l; i++) {
				lines[i] = buttons[i].topLabel;
			}
			msg.lines = lines;
			/*
			 * 多线程安全，加入队列
			 * */
			if(isQueueEmpty()&&!loading){
				addMessage(msg);
				processQueue();
			}else{
				addMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 文件是否存在
	 * 
	 * @param strNameFullPath
	 * @return
	 */
	private boolean fileExists(String strNameFullPath, boolean isEmail) {
		// The relative name is resolved against the DIY zip directory in email mode and the
		// current zip directory otherwise.
		boolean bReturn = false;
		String parentPath = "";
		if (isEmail) {
			parentPath = ManagerUtils.getCurrentDiyZipDir();
		} else {// 如果不是diy自定义的其他环境使用默认的路径
			parentPath = ManagerUtils.getCurrentZipDir();
		}
		strNameFullPath = ManagerUtils.getZipFilePath(parentPath,
				strNameFullPath);
		File objFile = new File(strNameFullPath);
		if (objFile.exists()) {
			bReturn = true;

		}
		return bReturn;

	}

	@Override
	public void onClick(View v) {
		// Any click clears the lock and the button selection.
		try {
			touchLocked = false;
			selectedButton = -1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 起动显示图片
	 */

	void sendToEditor(int id, String resetStyle, String word,
			boolean hasPic, String basePath, String maskPath, String clipPath,
			int zoom,float showzoom, Sprite2 sp) {
		// Packs the button's id, word, image paths, zoom values and decode flags into a Bundle,
		// and opens the editor through SceneManager with this widget as the result callback.
		// havepic is false whenever basePath is empty.
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sppath", "temp_widget_user_data/" + basePath);
		bundle.putString("imagepath", "WIDGET" + sceneName + "/");
		bundle.putString("spfile", basePath);
		bundle.putString("maskfile", maskPath);
		bundle.putString("clipfile", clipPath);
		bundle.putInt("zoom", zoom);
		bundle.putFloat("showzoom", showzoom);

		bundle.putInt("buttonId", id);
		bundle.putString("stylefile", resetStyle);
		bundle.putString("word", word);
		bundle.putString("diycode", diyCode);
		if (TextUtils.isEmpty(basePath)) {
			bundle.putBoolean("havepic", false);
		} else {
			// sp must be non-null here. onTouchUp passes effectSprite, which loadConfig sets for
			// exactly the buttons that also get a loadPath.
			boolean isDecode = sp.isDecodePhoto();
			boolean isDiyDecodePhoto = sp.isDecodeDipPhoto();
			bundle.putBoolean("decodephoto", isDecode);
			bundle.putBoolean("decodedipphoto", isDiyDecodePhoto);
			bundle.putBoolean("havepic", hasPic);
		}
		bundle.putLong("sceneId", GlobalParams.minVolume);
		ProviderPreferences pr = ProviderPreferences
				.getInstance(LockerApp.appContext);
		// This local shadows the field: "diycode" carries the field's value, while "diyCode"
		// carries the curEditScene preference.
		String diyCode = pr.getString("curEditScene", "");
		bundle.putString("diyCode", diyCode);
		resultIntent.putExtras(bundle);

		SceneManager.getInstance().startForResult(resultIntent, this);

	}

	// ======LOAD=============
	private synchronized boolean isQueueEmpty(){
		// Synchronized on this, like addMessage and processQueue. It treats a list that has not
		// been created yet as empty.
		return pendingMessages == null || pendingMessages.size() == 0;
	}
	private synchronized void addMessage(PendingMessage message) {
		// The list is created on first use.
		if (pendingMessages == null) {
			pendingMessages = new ArrayList<PendingMessage>();
		}
		synchronized (pendingMessages) {
			pendingMessages.add(message);
		}
		if (AppPaths2.debugEnabled) {
			Logger2.debug("msg", "addLoadMsg msg size:" + pendingMessages.size());
		}
	}

	private synchronized void processQueue() {

		// Takes the oldest message and posts it to the loader with a TipLoadCallback. That
		// callback prefers the newest still-queued message and clears the others, so a burst of
		// changes collapses to the last one.
		if (isQueueEmpty()) {
			return;
		}
		if (loader == null) {
			loader = new DaemonPool(1, 4);
		}
		FadeRequest fadeRequest = new FadeRequest();
		if (pendingMessages.size() != 0) {
			// The removed message rides on the request. The callback falls back to it when the
			// queue is empty by the time it runs.
			fadeRequest.player = pendingMessages.remove(0);
			loader.postNamed(fadeRequest, "startLoad "+pendingMessages.size(), //
					new TipLoadCallback(this));
		}
		
	}

	/**
	 * For a drag event, selects the first button whose hit rectangle strictly contains the start
	 * point and plays its press action, unless the button is showing its fail or success action.
	 * For a stop event, plays the release action on the selected button and returns its index if
	 * the point from getVelocity() is still inside it, otherwise -1. Returns -1 while building.
	 */
	public int onTouchDown(TouchTracker gesture) {
		if (building) {
			return -1;
		}
		if (gesture.isDragging()) {
			float x = gesture.getStartPoint().x;
			float y = gesture.getStartPoint().y;

			// 当前的按钮集合
			for (int i = 0, l = buttons.length; i < l; i++) {
				// Edges are exclusive. For example, with offsetX 10, left 20 and right 80, x must
				// lie strictly between 30 and 90.
				if (x > offsetX + buttons[i].bounds.left
						&& x < offsetX + buttons[i].bounds.right
						&& y > offsetY + buttons[i].bounds.top
						&& y < offsetY + buttons[i].bounds.bottom) {
					// 在范围内
					if (buttons[i].mainSprite.getAction() == buttons[i].loopFrame
							|| buttons[i].mainSprite.getAction() == buttons[i].holdFrame) {
						// 成功失败不再响应
					} else {
						selectedButton = i;
						buttons[selectedButton].mainSprite
								.setAction(buttons[selectedButton].startFrame);
						buttons[selectedButton]
								.selectFrame(buttons[selectedButton].startFrame);
						break;// 不追求点中多个
					}

				}
			}

		} else if (gesture.isStopped()) { // 选中变色
			float x = gesture.getVelocity().x;
			float y = gesture.getVelocity().y;
			int pickedIndex = -1;
			if (selectedButton != -1) {
				if (x > offsetX + buttons[selectedButton].bounds.left
						&& x < offsetX + buttons[selectedButton].bounds.right
						&& y > offsetY + buttons[selectedButton].bounds.top
						&& y < offsetY + buttons[selectedButton].bounds.bottom) {
					pickedIndex = selectedButton;
				}
				// 先还原颜色
				buttons[selectedButton].mainSprite
						.setAction(buttons[selectedButton].endFrame);
				buttons[selectedButton]
						.selectFrame(buttons[selectedButton].endFrame);
			}
			selectedButton = -1;
			return pickedIndex;

		}
		return -1;
	}

	/**
	 * For a drag event, records the first button hit at the start point. For a stop event inside
	 * that same button, opens the editor for it and returns true. It returns false while locked or
	 * loading, and in every other case.
	 */
	public boolean onTouchUp(TouchTracker gesture) {
		if (touchLocked || showLoading) {
			return false;
		}
		if (gesture.isDragging()) { // 选中变色
			float x = gesture.getStartPoint().x;
			float y = gesture.getStartPoint().y;
			selectedButton = -1;
			// 当前的按钮集合
			for (int i = 0, l = buttons.length; i < l; i++) {
				if (x > offsetX + buttons[i].bounds.left
						&& x < offsetX + buttons[i].bounds.right
						&& y > offsetY + buttons[i].bounds.top
						&& y < offsetY + buttons[i].bounds.bottom) {
					// 在范围内
					selectedButton=i;
					break;// 不追求点中多个
				}
			}
			return false;
		} else if (gesture.isStopped()) { // 处理抬手跳转
			float x = gesture.getVelocity().x;
			float y = gesture.getVelocity().y;
			if (selectedButton != -1) {
			if (x > offsetX + buttons[selectedButton].bounds.left
					&& x < offsetX + buttons[selectedButton].bounds.right
					&& y > offsetY + buttons[selectedButton].bounds.top
					&& y < offsetY + buttons[selectedButton].bounds.bottom) {
				sendToEditor(buttons[selectedButton].widgetId, styleName,
						buttons[selectedButton].text, fileExists(
								buttons[selectedButton].loadPath, emailMode),
						buttons[selectedButton].loadPath,
						buttons[selectedButton].basePath,
						buttons[selectedButton].fileName,
						buttons[selectedButton].frameCount,
						buttons[selectedButton].scale,
						buttons[selectedButton].effectSprite);
				return true;
			}
			}
		}
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		try {
			// Send and Done store the edited text in the selected button and lay it out again with
			// the shared paint. An invalid selectedButton raises an exception, which is caught,
			// and false is returned.
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEND:// 按下发送的邮件时发送
			case EditorInfo.IME_ACTION_DONE:
				String strUserText = v.getText() + "";
				buttons[selectedButton].text = strUserText;
				buttons[selectedButton].topLabel.layout(strUserText, paint);// 跟原来词条同样的参数画法
				Log.d("msg", "action send for email_content: " + strUserText);
				touchLocked = false;
				selectedButton = -1;
				return true;
			case EditorInfo.IME_ACTION_UNSPECIFIED:
				strUserText = v.getText() + "";
				System.out.println("null for default_content: " + strUserText);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 重新加载图表对象
	 * 
	 * @param buttonId
	 */
	public void reloadPicture(int buttonId) {

		// When the button's picture file exists, fetches the image and sets waitReload if the
		// fetch returned one, so that draw uploads it. Any valid id also hides the loading
		// animation. The id is used directly as an index into buttons.
		try {
			boolean isPhoto = false;
			String rootDir = "WIDGET" + sceneName + "/";
			WidgetAnimator wa = null;

			if (buttonId >= 0 && buttons != null) {
				wa = buttons[buttonId];
				isPhoto = fileExists(wa.loadPath, emailMode);

				// 新建精灵对象
				if (isPhoto) {
					wa.pendingTexture=ViewUtils.findImage(rootDir, wa.loadPath);
					wa.useWidgetPath = false;
					wa.waitReload = wa.pendingTexture!=null;
				}
				showLoading=false;
			} else {
				if (AppPaths2.debugEnabled) {
					Logger2.warn("load", "reloadPicture err buttonId:"
							+ buttonId);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 推进按钮动画，并在成功/失败动画播完后把密码提示恢复为正常状态
	 */
	public void updateFrames() {
		// Advances every button's animation. A tip that has reached its last frame while in the
		// fail or success action goes back to the normal action, so those actions play only once.
		if (building) {
			return;
		}
		if (buttons != null) {
			for (WidgetAnimator but : buttons) {
				if (but != null) {
					but.advanceFrame();
				}
			}
		}
		if (this.passwordTips != null) {
			for (Sprite2 spr : this.passwordTips) {
				if (spr != null && spr.getCurrentFrame() == spr.getFrameCount() - 1) {
					if (spr.getAction() == unlockBean.getPasswordTipFailAction()) {
						spr.setAction(unlockBean.getPasswordTipNormalAction());
					} else if (spr.getAction() == unlockBean.getPasswordTipSuccessAction()) {
						spr.setAction(unlockBean.getPasswordTipNormalAction());
					}
				}
			}
		}
	}

	public boolean isPasswordMode() {
		return passwordMode;
	}

	public void setPasswordMode(boolean passwordMode) {
		// Entering password mode clears tipPositions, so no tips show until a digit is entered.
		// Leaving it recomputes a position for every tip with the same odd and even centring as
		// reloadTipsWithFlag.
		this.passwordMode = passwordMode;
		if (this.passwordMode) {
			tipPositions = null;
		} else if (passwordTips != null && unlockBean != null) {
			int count = passwordTips.length;
			float[] positions = new float[count];
			for (int i = 0; i < count; i++) {
				positions[i] = unlockBean.getPasswordTipX()
						+ (i - count / 2 + (count % 2 == 1 ? 0f : 0.5f))
						* unlockBean.getPasswordTipSpacing();
			}
			tipPositions = positions;
		}
	}

	/**
	 * 输入一位密码后更新提示
	 * 
	 * @param index
	 */
	public void onPasswordInput(int index) {
		// index is the digit just entered. In password mode, index+1 tips are re-centred; for
		// example, index 1 gives 2 tips at X minus and X plus half a spacing. In normal mode, only
		// tip index switches to the input action.
		if (passwordMode) {
			// 密码模式下只显示已输入的位数
			int count = index + 1;
			tipPositions = new float[count];
			boolean odd = count % 2 == 1;
			for (int i = 0; i < count; i++) {
				if (odd) {
					tipPositions[i] = unlockBean.getPasswordTipX()
							+ (i - count / 2)
							* unlockBean.getPasswordTipSpacing();
				} else {
					tipPositions[i] = unlockBean.getPasswordTipX()
							+ (i - count / 2 + 0.5f)
							* unlockBean.getPasswordTipSpacing();
				}
				passwordTips[i].setAction(unlockBean.getPasswordTipInputAction());
			}
		} else {
			passwordTips[index].setAction(unlockBean.getPasswordTipInputAction());
		}
	}

	/**
	 * 删除一位密码后更新提示
	 * 
	 * @param index
	 */
	public void onPasswordDelete(int index) {
		// index is the number of digits left. In password mode, 0 hides all tips and any other
		// value re-centres that many tips. In normal mode, only tip index returns to the normal
		// action.
		if (passwordMode) {
			if (index == 0) {
				tipPositions = null;
			} else {
				tipPositions = new float[index];
				boolean odd = index % 2 == 1;
				for (int i = 0; i < index; i++) {
					if (odd) {
						tipPositions[i] = unlockBean.getPasswordTipX()
								+ (i - index / 2)
								* unlockBean.getPasswordTipSpacing();
					} else {
						tipPositions[i] = unlockBean.getPasswordTipX()
								+ (i - index / 2 + 0.5f)
								* unlockBean.getPasswordTipSpacing();
					}
					passwordTips[i].setAction(unlockBean.getPasswordTipInputAction());
				}
			}
		} else {
			passwordTips[index].setAction(unlockBean.getPasswordTipNormalAction());
		}
	}

	/**
	 * Puts every tip back to the normal action. A null tip array is caught and logged.
	 */
	public void resetTips() {
		try {
			for (Sprite2 spr : this.passwordTips) {
				spr.setAction(unlockBean.getPasswordTipNormalAction());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showFail() {
		// Buttons enter the fail action (loopFrame), which onTouchDown then ignores. updateFrames
		// returns the tips to normal once their fail action has finished.
		for (WidgetAnimator but : buttons) {
			but.mainSprite.setAction(but.loopFrame);
			but.selectFrame(but.loopFrame);
		}
		for (Sprite2 spr : this.passwordTips) {
			spr.setAction(unlockBean.getPasswordTipFailAction());
		}
	}

	public void showSuccess() {
		// Buttons enter the success action (holdFrame), which also makes onTouchDown ignore them.
		// updateFrames restores the tips afterwards.
		for (WidgetAnimator but : buttons) {
			but.mainSprite.setAction(but.holdFrame);
			but.selectFrame(but.holdFrame);
		}
		for (Sprite2 spr : this.passwordTips) {
			spr.setAction(unlockBean.getPasswordTipSuccessAction());
		}
	}

	/**
	 * The DIY editor's text for the selected button's word, taken as onEditorAction takes a
	 * finished entry.
	 */
	public void setInput(String text) {
		// Text for a missing selection is dropped, but the lock and selection are still cleared.
		if (buttons != null && selectedButton >= 0 && selectedButton < buttons.length) {
			buttons[selectedButton].text = text;
			buttons[selectedButton].topLabel.layout(text, paint);
		}
		touchLocked = false;
		selectedButton = -1;
	}

	/** Drops a pending button selection, as release does. */
	public void resetTouch() {
		touchLocked = false;
		selectedButton = -1;
	}

	/** The number of password tips shown (the password length). */
	public int getDigitCount() {
		return passwordTips == null ? 0 : passwordTips.length;
	}

	public WidgetAnimator[] getButtons() {
		// Returns the live array, so changes made by callers affect drawing and hit testing.
		return buttons;
	}
}
