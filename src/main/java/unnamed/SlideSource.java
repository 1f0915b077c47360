package unnamed;

/**
 * A view that reports slides to an OnPageListener.
 */
public interface SlideSource {
    void setOnSlideCallback(OnPageListener callback);
}
