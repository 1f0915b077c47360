/*
 * Holds an upload request and its callback while credentials are fetched.
 */
package unnamed;

class PendingUpload {
    UploadRequest request;
    UploadCallback callback;
    public PendingUpload(UploadRequest req,UploadCallback cb){
        this.request = req;
        this.callback = cb;
    }
}
