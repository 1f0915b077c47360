/*
 * Wallpaper element of a DIY lock scene. bindElement picks the DIY or the regular theme directory,
 * loads that theme's current wallpaper as a texture and computes a scale that makes it cover the
 * screen. If that fails, it falls back to a bundled image and shows a toast. The replace broadcast
 * and clearElement both rerun bindElement, and rippling is turned off.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.ScapeElementBean;

import javax.microedition.khronos.opengles.GL10;

public class DiyPaperElement extends RippleScape {
	private String mDiyCode;

	public DiyPaperElement(String name, String diyCode) {
		super(name);
		mDiyCode = diyCode;
	}

	@Override
	protected boolean onReceive(Intent intent) {
		// On the replace broadcast the old texture is released first, so that the rebind loads the
		// newly chosen wallpaper.
		if (intent.getAction().equals("com.qigame.lock.scence.diy.replace")) {
			ViewUtils.releaseImage(frontTexture);
			frontTexture = null;
			bindElement(getElement());
		}
		return true;
	}

	@Override
	public void bindElement(ScapeElementBean element) {
		String scapePath = "";
		if (isPressed()) {
			scapePath = ManagerUtils.getCurrentDiyZipDir();
			// Only the DIY path listens for the replace broadcast.
			registerAction(new String[] { "com.qigame.lock.scence.diy.replace" });
		} else {
			scapePath = ManagerUtils.getCurrentZipDir();
		}
		
		// The zip path comes from the wallpaper info stored in that directory.
		String path = ManagerUtils.getZipFilePath(scapePath, ManagerUtils.loadWallpaperInfo(scapePath).current);
		setPath(path);
		if(AppPaths2.debugEnabled){
			Logger2.logDebug("FL.MEleScape", "mDiyCode = "+mDiyCode);
		}
		setLoadState(0);
		setIndex2(0);
		if (!TextUtils.isEmpty(path)) {
			frontTexture = swapResource(frontTexture,
						loadTexture(LockerApp.appContext, path,
								GlobalParams.shortSide));
		}
		// 关联壁纸
		if (frontTexture != null) {
			resetRipple();
			// Takes the larger of the width and height ratios so that the texture covers both
			// sides. For example, shortSide 1080 over width 540 gives 2.0 and usableLongSide 1920
			// over height 1200 gives 1.6, so the scale is 2.0.
			scale = (float) GlobalParams.shortSide / frontTexture.getWidth();
			scale = Math.max((float) GlobalParams.usableLongSide
					/ frontTexture.getHeight(), scale);
		}
		// 加载失败时,选择默认壁纸
		if (frontTexture == null) {
			frontTexture = TextureLoader.loadScaledResource(
					GlobalParams.shortSide, "defaultPaper",
					R.drawable.qigame_logo);
			if (frontTexture != null) {
				scale = (float) GlobalParams.shortSide / frontTexture.getWidth();
				scale = Math.max((float) GlobalParams.usableLongSide
						/ frontTexture.getHeight(), scale);
				resetRipple();
			}
			try {
				// Tells the user that the DIY data was not found. A failure to show the toast is
				// printed and ignored.
				ToastUtils.showToast(LockerApp.appContext, LockerUtils.getStringRes(LockerApp.appContext, R.string.notfinddiydate));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadElement(GL10 gl, ScapeElementBean element) {
	}

	@Override
	public void clearElement(ScapeElementBean element) {
		// Clearing rebinds the element, which reloads the wallpaper texture.
		bindElement(element);
	}

	/** Takes the lock and paint skin ids of the wallpaper now shown. */
	public void prepare() {
		if (element != null) {
			setLayer2(StringUtil2.getSkinId(element.getLockSkinId(), getIndex2()));
			setPaintSkinId(StringUtil2.getSkinId(element.getPaintSkinId(), getIndex2()));
		}
	}

	/** The lock skin id of the wallpaper now shown: the sub-scene every element of the scene shows. */
	public int getSpriteCode() {
		return getLayer();
	}

	@Override
	protected boolean canRipple() {
		return false;
	}

	@Override
	protected void refresh() {
		
	}

}
