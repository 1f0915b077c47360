/*
 * Base for drawable items placed by size and center point; subclasses override draw and, as
 * needed, the alpha, scale and color filter hooks, which do nothing here. Size and center are zero
 * until set.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class LayoutItem {
    private float width, height;
    private float centerX, centerY;

    public void draw(Canvas canvas) {}

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public void setAlpha(int alpha) {}

    public void setScale(float scale) {}

    public void setColorFilter(int color) {}
}
