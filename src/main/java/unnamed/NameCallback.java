package unnamed;

public interface NameCallback {
    /**
     * Receives the exception message, which can be null.
     */
    void onError(String error);

    // returning true stops reading further entries
    boolean onEntry(String id, int type);
}
