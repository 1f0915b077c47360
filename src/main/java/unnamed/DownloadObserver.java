/*
 * Callbacks through which DownloadTaskListener reports each stage of a download, along with the
 * resource type; the listener passes the download key as the resourcePackage argument.
 */
package unnamed;

public interface DownloadObserver {
    void onSuccess(ResourceType type, String resourcePackage);
    void onError(ResourceType type, String resourcePackage, int errorCode);
    void onFileReady(ResourceType type, String resourcePackage);
    void onProgress(ResourceType type, String resourcePackage, int progress);
    void onFinished(ResourceType type, String resourcePackage);
    void onCancel(ResourceType type, String resourcePackage);
    void onQueued(ResourceType type, String resourcePackage);
}
