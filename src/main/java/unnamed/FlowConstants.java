/*
 * Holds the flow path, which StoragePaths resolves once when the class loads.
 */
package unnamed;

public class FlowConstants {
    public static final String FLOW_PATH = StoragePaths.getLaunchTestPath("ffa/.flow");
}
