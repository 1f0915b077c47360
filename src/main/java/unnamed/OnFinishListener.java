package unnamed;

/**
 * OnFinishListener is a callback interface invoked when an action is done.
 */
public interface OnFinishListener {

    /**
     * Called when the action is done. It carries no result or status.
     */
    void onFinish();
}
