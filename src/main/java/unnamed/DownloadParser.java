package unnamed;

/** The name the APK downloads give DownloadResultHandler. */
public interface DownloadParser extends DownloadResultHandler {
}
