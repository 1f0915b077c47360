package unnamed;

import android.graphics.BitmapFactory;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture decoded from an app resource (TextureLoader.loadResourceSprite); it is decoded again from
 * the same resource when the GL surface is recreated.
 */
public class Background extends PooledTexture implements GlSprite {
    private final int resId;

    public Background(String name, int resId) {
        super(name);
        this.resId = resId;
    }

    @Override
    public boolean reloadTexture(GL10 gl) {
        if (getTextureId() == -1) {
            return false;
        }
        if (isBitmapRecycled()) {
            setBitmap(BitmapFactory.decodeResource(LockerApp.appContext.getResources(), resId));
        }
        uploadToTextureId(gl, getTextureId(), !isRetainBitmap());
        return true;
    }
}
