package unnamed;

/** Result of a CapDownload. */
public interface DownloadCallback2 {

    void onStarted();

    void onSuccess();

    void onFailure(int errorCode);
}
