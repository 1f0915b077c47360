package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * FlashSprite read from the files of a scene or the app's assets (ResourceLoader2.openStream),
 * with one PooledTexture per sheet, cached in RendererRegistry under its path.
 */
public class Sprite2 extends FlashSprite {

    public Sprite2() {
    }

    /** Loads fileRoot + fileName and starts the given action. */
    public Sprite2(Context context, String fileRoot, String fileName, int action, int[][] edImgBnds) {
        this.context = context;
        load(context, fileRoot, fileName, edImgBnds);
        if (isLoaded()) {
            setAction(action);
        }
    }

    /** A sprite whose .bin could not be opened has no sheet names: it is not loaded. */
    @Override
    protected void initFrames() {
        if (actionNames == null) {
            loaded = false;
            return;
        }
        mSprites = new GlTexture[actionNames.length];
        for (int i = 0; i < actionNames.length; i++) {
            mSprites[i] = loadSingleImage2(actionNames[i], i);
        }
    }

    @Override
    protected InputStream openStream(String[] preloadImg, int xixing, String suffix) {
        String path = preloadImg[0];
        if (xixing >= 0 && suffix != null) {
            path = buildIndexedName(path, xixing, suffix);
        }
        return ResourceLoader2.openStream(context != null ? context : LockerApp.appContext, path);
    }

    @Override
    protected GlTexture createSprite(Bitmap bmp, String fileName, String tmpFileName, boolean isAssets) {
        if (bmp == null) {
            return null;
        }
        PooledTexture texture = new PooledTexture(tmpFileName);
        texture.setBitmap(bmp);
        RendererRegistry.register(tmpFileName, texture);
        texture.decRef();
        return texture;
    }

    /** Uploads the sheets' textures. */
    public void load(GL10 gl) {
        uploadTextures(gl);
    }

    public void nextFrame() {
        update();
    }

    public void advanceFrame() {
        update();
    }

    public void advance() {
        update();
    }

    /** Called after each draw: moves the animation on. */
    public void finishDraw() {
        update();
    }

    public void drawAt(GL10 gl, GlCanvas canvas, float x, float y) {
        draw(gl, canvas, x, y);
    }

    public boolean playAction(int action) {
        return setAction(action);
    }

    public boolean playAction(String name) {
        return setActionByName(name);
    }

    public boolean playActionNamed(String name) {
        return setActionByName(name);
    }

    public void setSequence(int action) {
        setAction(action);
    }

    public int getAction() {
        return getCurrentAction();
    }

    public int getActionId() {
        return getCurrentAction();
    }

    public String getActionKey() {
        return getCurrentActionName();
    }

    public String getActionName() {
        return getCurrentActionName();
    }

    public int getFrameIndex() {
        return getFrame();
    }

    public int getCurrentFrame() {
        return getFrame();
    }

    public void setFrameIndex(int frame) {
        setFrame(frame);
    }

    public void showFrame(int frame) {
        setFrame(frame);
    }

    public boolean isFinished() {
        return isLastFrame();
    }

    public boolean isActionDone() {
        return isLastFrame();
    }

    public boolean isActionEnd() {
        return isLastFrame();
    }

    public boolean isActionFinished() {
        return isLastFrame();
    }

    public float getX() {
        return getPositionX();
    }

    public float getY() {
        return getPositionY();
    }

    public float getSpriteWidth() {
        return getWidth();
    }

    public float getSpriteHeight() {
        return getHeight();
    }

    public String getName() {
        return getFileName();
    }

    public String getFilePath() {
        return fileRoot + fileName;
    }

    public boolean isDecodeDipPhoto() {
        return isDecodeDpiPhoto();
    }

    public void release() {
        destroy();
    }

    public void recycle() {
        destroy();
    }
}
