package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture drawn whole or as segments of faces with their texture coordinates
 * (GlCanvas.drawAnimated).
 */
public interface GlAnimation {
    boolean isLoaded();

    void load(GL10 gl);

    boolean isSegmented();

    int getTextureId();

    void setBounds(float x, float y, float width, float height);

    float[][] getVertices();

    float[] getTexCoords(int index);

    float[][] getExtraVertices();

    float[] getExtraTexCoords(int index);
}
