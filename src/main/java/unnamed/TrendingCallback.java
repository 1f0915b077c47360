package unnamed;

public interface TrendingCallback {
    /**
     * Invoked after successfully retrieving trending data.
     */
    void onSuccess(TrendingResult result);

    /**
     * Invoked when unable to retrieve trending data.
     */
    void onError(int responseCode, String message);
}
