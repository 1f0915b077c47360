/*
 * Holds process-wide static flags plus two shared resources, a cached texture and a pooled task,
 * which releaseResources frees and clears.
 */
package unnamed;

public class DiyState {

    private static boolean enabled = false;
    private static boolean visible = false;
    private static int counter = 0;
    private static boolean loaded = false;
    private static boolean ready = true;
    private static PooledTexture cachedTexture;
    private static PoolRunner pooledTask;

    public static void setEnabled(boolean enabled) {
        DiyState.enabled = enabled;
    }

    public static void setVisible(boolean visible) {
        DiyState.visible = visible;
    }

    /**
     * Each resource is released and then nulled, so a repeated call does nothing; the task leaves
     * the secondary pool only if that pool exists, but its reference is cleared either way.
     */
    public static void releaseResources() {
        if (cachedTexture != null) {
            cachedTexture.release();
            cachedTexture = null;
        }

        if (pooledTask != null) {
        	if (GlobalParams.secondaryPool != null) {
        		GlobalParams.secondaryPool.removeRunner(pooledTask);
        	}
            pooledTask = null;
        }
    }

}
