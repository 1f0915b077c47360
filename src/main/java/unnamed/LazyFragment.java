/*
 * Runs lazyLoad at most once per instance: the first loadIfNeeded call sets loaded, and later
 * calls do nothing.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment implements LazyLoadable {
    protected boolean loaded;

    @Override public void loadIfNeeded() {
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
