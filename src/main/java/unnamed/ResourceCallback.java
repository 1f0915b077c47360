package unnamed;

/** Result of a ResourceLoader. */
public interface ResourceCallback {

    void onResourceReady(String resDir);

    void onResourceFailed();
}
