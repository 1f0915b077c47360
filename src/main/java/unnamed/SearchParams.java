package unnamed;

/**
 * What the launcher passes along when it opens the global search; the search popup keeps it for
 * the search it shows.
 */
public class SearchParams {
}
