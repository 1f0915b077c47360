package unnamed;

/**
 * Told how far a task has come (0..1) and when it has finished.
 */
public interface ProgressCallback2 {
    void onProgress(float progress);

    void onFinished();
}
