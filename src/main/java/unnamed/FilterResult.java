package unnamed;

/**
 * What DetectService.filterApp decides for a foreground app: lock it, leave it unlocked, or
 * neither, when the lock store decides by package.
 */
public enum FilterResult {
    FILTER_NONE,
    FILTER_LOCK,
    FILTER_UNLOCK
}
