/*
 * Animates one widget whose placement, alpha and tint come from the ClickPasswordWidget it is
 * given. advanceFrame keeps the main and effect sprites on the same action. Per-frame label
 * positions and alphas are taken from beanFrames after buildFrameRects has turned them into rects
 * and alpha values. A replacement texture is held in pendingTexture and is only loaded by
 * reloadIfWaiting once it has been uploaded.
 */
package unnamed;

import android.graphics.RectF;
import android.text.TextUtils;

import com.qigame.lock.object.json.UnlockGiditalWordDataBean;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class WidgetAnimator {

	// animation frames
	int startFrame, startFrameNext, endFrame, holdFrame, loopFrame;

	// normal frame index
	int normalFrame;
	int frameCount;
	float scale;

	// frame sprites
	Sprite2 mainSprite;
	Sprite2 effectSprite;
	/**
	 * One bean array per action, one bean per frame, indexed by the sprite's action and frame
	 * index in draw.
	 */
	List<UnlockGiditalWordDataBean[]> beanFrames;
	TextLayout topLabel;
	TextLayout bottomLabel;
	boolean hasLabel;
	RectF baseRect;
	int widgetId;
	String basePath;

	String fileName;
	boolean hidden;
	String text;
	List<RectF[]> rectFrames;
	List<float[]> alphaFrames;
	float offsetX;
	float offsetY;
	RectF bounds;
	PooledTexture pendingTexture;
	boolean waitReload;
	String loadPath;
	int currentFrame;
	String texturePathCurrent;
	boolean useWidgetPath;
	final ClickPasswordWidget config;

	public void selectFrame(int index) {
		if (effectSprite != null) {
			effectSprite.setAction(index);
		}
	}

	public WidgetAnimator(ClickPasswordWidget config) {
		this.config = config;
		texturePathCurrent = "WIDGET" + this.config.sceneName + "/";
	}

	public void buildFrameRects() {
		if (beanFrames == null)
			return;

		rectFrames = new ArrayList<>();
		alphaFrames = new ArrayList<>();

		for (UnlockGiditalWordDataBean[] beans : beanFrames) {
			int count = beans.length;
			RectF[] frameRects = new RectF[count];
			float[] frameAlphas = new float[count];

			// Needs baseRect and a non-empty array per action, since offsets are measured from the
			// first bean: with widthScale 2, beans at x 10 and 14 give a rect shifted by 8, and an
			// alpha of 80 becomes 0.8.
			float startX = beans[0].getX() * GlobalParams.widthScale;
			float startY = beans[0].getY() * GlobalParams.widthScale;

			for (int i = 0; i < count; i++) {
				float offsetX = beans[i].getX() * GlobalParams.widthScale - startX;
				float offsetY = beans[i].getY() * GlobalParams.widthScale - startY;
				frameRects[i] = new RectF(baseRect.left + offsetX, baseRect.top + offsetY,
						offsetX + baseRect.right, offsetY + baseRect.bottom);
				frameAlphas[i] = beans[i].getAlpha() / 100f;
			}

			rectFrames.add(frameRects);
			alphaFrames.add(frameAlphas);
		}
	}

	public void advanceFrame() {
		// Acts only on the last frame of an action: the start action chains to startFrameNext, and
		// end, loop and hold actions return to normalFrame, with the effect sprite switched
		// alongside; any other action is left alone.
		if (mainSprite.getFrameIndex() == mainSprite.getFrameCount() - 1) {
			if (mainSprite.getAction() == startFrame) {
				mainSprite.setAction(startFrameNext);
				selectFrame(startFrameNext);
			} else if (mainSprite.getAction() == endFrame) {
				mainSprite.setAction(normalFrame);
				selectFrame(normalFrame);
			} else if (mainSprite.getAction() == loopFrame) {
				mainSprite.setAction(normalFrame);
				selectFrame(normalFrame);
			} else if (mainSprite.getAction() == holdFrame) {
				mainSprite.setAction(normalFrame);
				selectFrame(normalFrame);
			}
		}
	}

	private void loadTexture(GL10 gl, PooledTexture texture, boolean loadFromWidget) {
		if (texture != null) {
			String fileName = FileUtils3.getFileName(texture.getName());
			if (loadFromWidget) {
				texturePathCurrent = "WIDGET" + this.config.sceneName + "/" + fileName;
			} else {
				// Labelled widgets read from the DIY zip directory, others from the current zip
				// directory.
				String baseDir = hasLabel ? ManagerUtils.getCurrentDiyZipDir() : ManagerUtils.getCurrentZipDir();
				texturePathCurrent = ManagerUtils.getZipFilePath(baseDir, fileName);
			}

			texture.loadNamed(gl, texturePathCurrent);
		}
	}

	/**
	 * Until the pending texture reports uploaded, waitReload stays set and the next
	 * reloadIfWaiting call retries; the flags and loading indicator are cleared only after the
	 * load.
	 */
	void loadWaitTexture(GL10 gl) {
		// reload only when the new frame has been prepared.
		if (pendingTexture != null && pendingTexture.isUploaded()) {
			loadTexture(gl, pendingTexture, useWidgetPath);

			pendingTexture = null;
			waitReload = false;
			this.config.showLoading = false;
		}
		if (AppPaths2.debugEnabled) {
			Logger2.debug("LEN", "loadWaitTexture mIsWaitReload false ");
		}
	}

	public void reloadIfWaiting(GL10 gl) {
		// reload only when the new frame has been prepared.
		if (waitReload) {
			loadWaitTexture(gl);
		}
	}

	public void draw(GL10 gl, GlCanvas canvas) {
		if (effectSprite != null) {
			effectSprite.draw(gl, canvas, this.config.offsetX + this.offsetX, this.config.offsetY + this.offsetY);
		}
		if (mainSprite != null) {
			// Alpha and tint apply only to the main sprite and are reset so labels and later draws
			// are unaffected.
			canvas.setAlpha(this.config.buttonAlpha);
			canvas.setTint(this.config.buttonColor);
			mainSprite.draw(gl, canvas, this.config.offsetX + this.offsetX, this.config.offsetY + this.offsetY);
			canvas.resetAlpha();
			canvas.resetTint();
		}

		if (topLabel != null && mainSprite != null) {
			// alphaFrames and beanFrames are indexed by the action number, so each action id must
			// be a valid list index.
			canvas.setAlpha(alphaFrames.get(mainSprite.getAction())[mainSprite.getFrameIndex()]);

			topLabel.draw(gl, canvas,
					this.config.offsetX + offsetX + beanFrames.get(mainSprite.getAction())[mainSprite.getFrameIndex()].getX()
							* GlobalParams.widthScale,
					this.config.offsetY + offsetY + beanFrames.get(mainSprite.getAction())[mainSprite.getFrameIndex()].getY()
							* GlobalParams.widthScale, 3);

			canvas.resetAlpha();
		}

		// The bottom label shows only when the button itself is fully transparent and no text is
		// set.
		if (hasLabel && !hidden && this.config.buttonAlpha == 0 && TextUtils.isEmpty(text)) {
			bottomLabel.draw(gl, canvas,
					this.config.offsetX + offsetX + beanFrames.get(mainSprite.getAction())[mainSprite.getFrameIndex()].getX()
							* GlobalParams.widthScale,
					this.config.offsetY + offsetY + beanFrames.get(mainSprite.getAction())[mainSprite.getFrameIndex()].getY()
							* GlobalParams.widthScale, 3);
		}

		// Frames advance after drawing, so the label lookups above used the frame just drawn.
		if (mainSprite != null)
			mainSprite.nextFrame();
		if (effectSprite != null)
			effectSprite.nextFrame();
	}

	public void release() {
		// Clears showLoading so the loading state does not outlive the released widget.
		this.config.showLoading = false;
		if (effectSprite != null) {
			effectSprite.release();
			effectSprite = null;
		}
		if (mainSprite != null) {
			mainSprite.release();
			mainSprite = null;
		}
		if (topLabel != null) {
			topLabel.release();
			topLabel = null;
		}
		if (bottomLabel != null) {
			bottomLabel.release();
			bottomLabel = null;
		}

		if (pendingTexture != null) {
			pendingTexture.release();
			pendingTexture = null;
		}
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

}
