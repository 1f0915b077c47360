/*
 * Outcome codes for data loads passed to LoadCallback.onError; WidgetApi reports ERROR_DATA.
 */
package unnamed;

public enum LoadStatus {
    SUCCESS,
    ERROR_NET_NOT_CON,
    ERROR_CON_TIMEOUT,
    ERROR_DATA_CONVERSION,
    ERROR_DATA,
    ERROR_UNKNOWN,
    ERROR_FAILURE_RESULT,
    ERROR_NO_DATA
}
