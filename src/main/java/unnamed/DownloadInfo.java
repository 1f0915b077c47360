package unnamed;

/** One ranged part of a resumable download, as kept in the download_info table. */
public class DownloadInfo {

    public long threadId;
    public long startPos;
    public long endPos;
    public long completeSize;
    public String url;
    public String diyId;

    public DownloadInfo(long threadId, long startPos, long endPos, long completeSize, String url, String diyId) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.url = url;
        this.diyId = diyId;
    }
}
