package unnamed;

/** Bytes written by a Downloader: onEvent(id, bytes written this time, total size, url). */
public interface DownloadProgressListener extends TimedEventListener {
}
