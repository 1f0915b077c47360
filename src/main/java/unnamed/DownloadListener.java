/*
 * Receives download events, each tagged with the key its task was registered under.
 */
package unnamed;

public interface DownloadListener {
    void onStart(String str);

    void onFailed(String str, int i);

    void onComplete(String str);

    void onProgress(String str, int i);

    void onInstalled(String str);

    void onQueued(String str);

    void onCancelled(String str);
}
