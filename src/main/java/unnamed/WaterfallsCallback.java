/*
 * Hooks the controller calls for load progress and bitmap loading.
 */
package unnamed;

public interface WaterfallsCallback {
    void setLoading(boolean loading);
    BitmapLoader getArticleSource();
    void onLoadStart();
    void onLoadFailed();
}
