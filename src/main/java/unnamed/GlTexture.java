package unnamed;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap that is uploaded as a GL texture; PooledTexture is the one implementation.
 */
public interface GlTexture {
    void setRetainBitmap(boolean retainBitmap);

    boolean isRetainBitmap();

    int getSampleSize();

    void setBitmap(Bitmap bitmap);

    void uploadTexture(GL10 gl);

    void uploadBitmap(GL10 gl);

    void uploadBitmapFlags(GL10 gl, boolean createInCurrentThread, boolean unpackRequired);

    boolean isReleased();

    boolean isUploaded();

    boolean isBitmapRecycled();

    int getWidth();

    int getHeight();

    int getTextureId();

    void setTextureId(int id);

    void releaseAll();

    void destroy();

    /** A texture is loaded once it holds a GL id. */
    default boolean isLoaded() {
        return isUploaded();
    }

    default void upload(GL10 gl) {
        uploadBitmap(gl);
    }

    default int getTextureWidth() {
        return getWidth();
    }

    default int getTextureHeight() {
        return getHeight();
    }

    default boolean isPrepared() {
        return isUploaded();
    }

    /** Uploads run on the calling thread, so no texture is ever part-way through one. */
    default boolean isPreparing() {
        return false;
    }

    default void prepare(GL10 gl, boolean createInCurrentThread, boolean unpackRequired) {
        uploadBitmapFlags(gl, createInCurrentThread, unpackRequired);
    }

    /** Uploads the held bitmap under a new GL id. */
    default void load(GL10 gl) {
        uploadBitmap(gl);
    }
}
