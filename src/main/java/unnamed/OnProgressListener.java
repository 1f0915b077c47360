/*
 * Callback that receives a progress value as a float.
 */
package unnamed;

public interface OnProgressListener {

    void onProgress(float progress);

}
