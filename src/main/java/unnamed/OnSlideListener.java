/*
 * Callback reporting a slide offset together with the minimum and maximum top values.
 */
package unnamed;

public interface OnSlideListener {
    public void onSlide(float offset, int minTop, int maxTop);
}
