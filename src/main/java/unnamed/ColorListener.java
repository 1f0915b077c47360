/*
 * Callback that receives a color as an int value.
 */
package unnamed;

public interface ColorListener {
    public void onColorChanged(int color);
}
