package unnamed;

import android.graphics.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * One action of a FlashSprite: its frames, each frame a run of parts cut from the sprite's
 * texture sheets. A part points (partIndices) at an image entry, whose sheet is frameTypes and
 * whose region in that sheet's textureCoords (x, y, width, height as texture fractions) is
 * frameData; partTransforms holds its affine transform, six floats in Android Matrix order.
 */
public class Animation3 {
    public short engineVersion;
    public byte[] frameTypes;
    public short[] frameData;
    public float[][] textureCoords;
    public boolean blendFlag;
    public int[] dpiFlags;
    /** Part entries of all frames; frame i's parts run from frameOffsets[i] to frameOffsets[i + 1]. */
    public short[] partIndices;
    public int[] frameOffsets;
    /** Null when every part is opaque. */
    public float[] partAlphas;
    public float[] partTransforms;
    /** Each frame's x, y, width, height. */
    public float[][] frameRects;
    public float[][][] frameParts;
    public int frameIndex;
    private int frameCount;
    private final Matrix partMatrix = new Matrix();
    private final float[] values = new float[9];

    public void setFrameCount(int count) {
        frameCount = count < 0 ? 0 : count;
        frameRects = new float[frameCount][];
        frameParts = new float[frameCount][][];
        frameIndex = 0;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameRect(int frame, float[] rect) {
        frameRects[frame] = rect;
    }

    public void setFrameParts(int frame, float[][] parts) {
        frameParts[frame] = parts;
    }

    public void setFrame(int frame) {
        if (frame >= 0 && frame < frameCount) {
            frameIndex = frame;
        }
    }

    public int getFrame() {
        return frameIndex;
    }

    /** Advances one frame, back to the first after the last. */
    public void nextFrame() {
        if (frameCount > 0) {
            frameIndex = (frameIndex + 1) % frameCount;
        }
    }

    /** Shares the other action's frame data and takes its current frame. */
    public void copyFrom(Animation3 other) {
        engineVersion = other.engineVersion;
        frameTypes = other.frameTypes;
        frameData = other.frameData;
        textureCoords = other.textureCoords;
        blendFlag = other.blendFlag;
        dpiFlags = other.dpiFlags;
        partIndices = other.partIndices;
        frameOffsets = other.frameOffsets;
        partAlphas = other.partAlphas;
        partTransforms = other.partTransforms;
        frameRects = other.frameRects;
        frameParts = other.frameParts;
        frameCount = other.frameCount;
        frameIndex = other.frameIndex;
    }

    public void clear() {
        frameTypes = null;
        frameData = null;
        textureCoords = null;
        dpiFlags = null;
        partIndices = null;
        frameOffsets = null;
        partAlphas = null;
        partTransforms = null;
        frameRects = null;
        frameParts = null;
        frameCount = 0;
        frameIndex = 0;
    }

    /** Draws the current frame's parts, each through its own transform and then matrix, at (x, y). */
    public void draw(GL10 gl, GlCanvas canvas, GlTexture[] sheets, Matrix matrix, float alpha, float x, float y) {
        if (frameOffsets == null || partIndices == null || frameTypes == null || sheets == null
                || frameIndex >= frameCount) {
            return;
        }
        for (int p = frameOffsets[frameIndex]; p < frameOffsets[frameIndex + 1]; p++) {
            int entry = partIndices[p];
            int sheet = frameTypes[entry];
            GlTexture texture = sheets[sheet];
            float[] coords = textureCoords[sheet];
            int region = frameData[entry] * 4;
            if (texture == null || coords == null || region + 3 >= coords.length) {
                continue;
            }
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            System.arraycopy(partTransforms, p * 6, values, 0, 6);
            values[6] = 0;
            values[7] = 0;
            values[8] = 1;
            partMatrix.setValues(values);
            if (matrix != null) {
                partMatrix.postConcat(matrix);
            }
            float partAlpha = partAlphas == null ? alpha : alpha * partAlphas[p];
            canvas.drawTextureMatrix(gl, texture.getTextureId(), partMatrix,
                    coords[region], coords[region + 1], coords[region + 2], coords[region + 3],
                    x, y, coords[region + 2] * texture.getTextureWidth(),
                    coords[region + 3] * texture.getTextureHeight(), partAlpha);
        }
    }
}
