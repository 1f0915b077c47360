package unnamed;

/** A cached value with the time it was stored. */
public class CachedEntry<T, V> {

    public final T timestamp;
    public final V addresses;

    public CachedEntry(T timestamp, V addresses) {
        this.timestamp = timestamp;
        this.addresses = addresses;
    }
}
