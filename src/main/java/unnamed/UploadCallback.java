/*
 * Receives an upload's result and its progress as a 0-100 percentage.
 */
package unnamed;

public interface UploadCallback {
    void onSuccess(UploadRequest req);

    void onFailure(UploadRequest req);

    void onProgress(UploadRequest req,int progress);
}
