package unnamed;

/** A list host that loads its next page when the list is scrolled to the end. */
public interface LoadMoreHost {
    void loadMore();
}
