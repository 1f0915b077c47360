package unnamed;

/** State changes of a Downloader (2 new, 3 running, 4 paused, 5 finished, 6 failed). */
public interface DownloadStateListener extends TypeEventListener {
}
