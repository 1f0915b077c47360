package unnamed;

/**
 * Interface for application guard classes
 */
public interface AppGuard {
    /**
     * Lock an app
     *
     * @param packageName Package Name
     * @param componentName Component Name
     */
    void lockApp(String packageName, String componentName);

    /**
     * Does the package represent the guard app?
     * @param packageName Package name
     * @return Is the package the package for this app?
     */
    boolean isSelfPackage(String packageName);
}
