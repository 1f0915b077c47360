/*
 * Reports the cancellation state of ApkCleaner's current task to the cache cleaner.
 */
package unnamed;

final class CleanCancelChecker implements CancelChecker {
    @Override
    public boolean isCancelled() {
        return ApkCleaner.task.isCancelled();
    }
}
