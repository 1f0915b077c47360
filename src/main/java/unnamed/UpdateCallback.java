/*
 * Reports whether an asynchronous resource update succeeded, with a failure message.
 */
package unnamed;

public interface UpdateCallback {
    void onSuccess();
    void onFailure(String msg);
}
