package unnamed;

/**
 * Work a pool thread runs with a posted CaptureRequest (the editor's screen capture).
 */
public interface CaptureCallback extends FadeCallback {

    void onCaptured(CaptureRequest request);

    @Override
    default void onFade(FadeRequest request) {
        onCaptured((CaptureRequest) request);
    }
}
