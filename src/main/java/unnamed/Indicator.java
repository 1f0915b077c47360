package unnamed;

/**
 * A small view that shows a count and may animate.
 */
public interface Indicator {
    void setCount(int count);

    void setAnimationStart(boolean started);

    float getIndicatorPivotX();
}
