package unnamed;

/**
 * Work that a pool thread runs with the posted request.
 */
public interface FadeCallback {
    /**
     * Handle a request.
     */
    public void onFade(FadeRequest feedReq);
}
