/*
 * Receives the running total of bytes written so far, not increments.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(long downloadedBytes);
}
