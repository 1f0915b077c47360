package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Uploads bitmaps as GL textures and keeps the set of ids it created until GLRenderer deletes them.
 */
public class TextureRegistry {
    private static final Set<Integer> textureIds = new HashSet<Integer>();

    /** Returns the new texture id, or -1 when the bitmap is recycled or the upload fails. */
    public static int createTexture(GL10 gl, Bitmap bitmap, boolean createInCurrentThread, boolean unpackRequired) {
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        return createTextureWithId(gl, bitmap, ids[0], createInCurrentThread, unpackRequired);
    }

    public static int createTextureWithId(GL10 gl, Bitmap bitmap, int textureId, boolean createInCurrentThread, boolean maySqueeze) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        try {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        } catch (Exception e) {
            Logger2.error("FL.GlLoad", "texImage2D", e);
            return -1;
        }
        synchronized (textureIds) {
            textureIds.add(textureId);
        }
        return textureId;
    }

    public static void removeTextures(int[] ids) {
        synchronized (textureIds) {
            for (int id : ids) {
                textureIds.remove(id);
            }
        }
    }
}
