package unnamed;

/**
 * A page that loads its content the first time it is shown.
 */
public interface LazyLoadable {
    void loadIfNeeded();
}
