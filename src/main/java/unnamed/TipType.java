package unnamed;

/**
 * A tip an icon can show over itself; TIP_NEW marks an app the user has not opened yet.
 */
public enum TipType {
    TIP_NEW
}
