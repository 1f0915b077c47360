package unnamed;

/**
 * One backup sync request of ThemeBackup: its id and, once the sync thread answers, the server's
 * sync config.
 */
public class SyncMessage {
    public final int requestId;
    public SyncConfig config;

    public SyncMessage(int requestId) {
        this.requestId = requestId;
    }
}
