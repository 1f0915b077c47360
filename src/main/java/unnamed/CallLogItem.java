package unnamed;

/**
 * An entry of the lock screen's call list (GlobalParams.lockItemList); nothing reads its fields.
 */
public class CallLogItem {
}
