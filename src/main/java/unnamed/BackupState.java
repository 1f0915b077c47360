/*
 * Holds the result of one backup or restore run as a numeric code and flags; each mutator resets
 * the flags it touches.
 */
package unnamed;

public class BackupState {
    public static int ERROR_BACKUP_INFO = 5;
    public static int ERROR_CANCELLED = 7;
    public static int ERROR_NETWORK = 1;
    public static int ERROR_NO_CONFIG = 4;
    public static int ERROR_RESTORE = 6;
    public static int ERROR_SERVER = 3;
    public static int ERROR_UNEXPECTED_STATUS = 2;
    int code;
    private String message;
    private boolean completed = false;
    private boolean started = false;
    boolean succeeded = false;

    public void start() {
        this.started = true;
        this.succeeded = false;
        this.code = 0;
    }

    public void complete() {
        this.completed = true;
        this.message = null;
    }

    /**
     * Sets succeeded and keeps the message; ThemeBackup calls this when a run finishes well.
     */
    public void fail(String message) {
        this.completed = false;
        this.succeeded = true;
        this.message = message;
    }

    public void failWithoutMessage() {
        fail(null);
    }

    public void setCode(int code) {
        this.started = false;
        this.completed = false;
        this.succeeded = false;
        this.code = code;
    }

    /**
     * True only when succeeded is false and a nonzero code is set, e.g. after setCode(6); a later
     * fail() clears it without resetting code.
     */
    public boolean hasError() {
        return (this.succeeded || this.code == 0) ? false : true;
    }
}
