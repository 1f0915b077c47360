package unnamed;

/**
 * What a notification badge counts: an app's own count, unread messages or missed calls.
 */
public enum ShortcutType {
    APP,
    MMS,
    MISSED_CALL
}
