package unnamed;

/**
 * Told of a sliding page gesture: its start, each change of the slide fraction and its end.
 */
public interface OnPageListener {
    void onSlideStart();

    void onSlide(float fraction);

    void onSlideEnd();
}
