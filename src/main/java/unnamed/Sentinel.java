package unnamed;

/**
 * Placeholder whose constructor is cached for classes that have no usable
 * no-argument constructor.
 */
final class Sentinel {
    /**
     * Kept private; InstanceCreator obtains it only by reflection.
     */
    private Sentinel() {
    }
}
