package unnamed;

/**
 * The kind of preferred app the system's preferred-application settings screen is asked to set.
 */
public enum PreferredAppType {
    PREFERRED_HOME
}
