/*
 * Lifecycle of an AsyncTask2: it moves from PENDING to RUNNING on execute, then to FINISHED after
 * finish.
 */
package unnamed;

public enum Status {
    PENDING,
    RUNNING,
    FINISHED
}
