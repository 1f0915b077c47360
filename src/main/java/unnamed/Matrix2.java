package unnamed;

import android.opengl.Matrix;

/**
 * 4x4 column-major GL model matrix that GlCanvas multiplies onto the GL matrix; starts as identity.
 */
public class Matrix2 {
    private final float[] values = new float[16];

    public Matrix2() {
        reset();
    }

    public float[] getValues() {
        return values;
    }

    public void reset() {
        Matrix.setIdentityM(values, 0);
    }

    public void release() {
        reset();
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(values, 0, x, y, z);
    }

    public void rotate(float degrees, float x, float y, float z) {
        Matrix.rotateM(values, 0, degrees, x, y, z);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(values, 0, x, y, z);
    }
}
