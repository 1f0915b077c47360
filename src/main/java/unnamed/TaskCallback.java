package unnamed;

/**
 * Progress and result of a DownloadTask. The task calls every name of each event (onError and
 * onFailed, onCancel and onCancelled); a callback implements the names it knows.
 */
public interface TaskCallback {

    default void onStart() {
    }

    default void onProgress(int percent) {
    }

    /** The file is complete and checked. */
    default void onComplete() {
    }

    /** Called after onComplete. */
    default void onSuccess() {
    }

    default void onError(int code) {
    }

    default void onFailed(int code) {
    }

    default void onCancel() {
    }

    default void onCancelled() {
    }
}
