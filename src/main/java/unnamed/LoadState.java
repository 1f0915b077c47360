package unnamed;

/**
 * State of a load: in progress, failed or succeeded.
 */
public enum LoadState {

    /**
     * Loading.
     */
    LOADING,

    /**
     * Failed to load.
     */
    FAIL,

    /**
     * Succeeded.
     */
    SUCCESS
}
