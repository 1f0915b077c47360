/*
 * Exposes the wrapped AdUrlLoader's shutdown state, a fixed thread count of 2 and its last
 * shutdown time through LoaderState.
 */
package unnamed;

class AdUrlLoaderConfig implements LoaderState {
    final AdUrlLoader loader;

    AdUrlLoaderConfig(AdUrlLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean isShutdown() {
        return this.loader.isShutdown();
    }

    @Override
    public int getThreadCount() {
        return 2;
    }

    @Override
    public long getShutdownTime() {
        return this.loader.lastShutdownTime;
    }
}
