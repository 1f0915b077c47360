/*
 * Pairs a task with the payload sent to InternalHandler: a one-element result array or a progress
 * array.
 */
package unnamed;

class AsyncTaskResult<Data> {
    final AsyncTask2 task;
    final Data[] data;

    AsyncTaskResult(AsyncTask2 task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
