package unnamed;

/**
 * A contact of the lock screen's pending list (GlobalParams.getPendingItems); nothing reads its
 * fields.
 */
public class ContactInfo {
}
