package unnamed;

/**
 * The kinds of trending terms; a term's category is matched against getValue.
 */
public enum TrendingCategory {
    DEFAULT("default"),
    COMMERCIAL("commercial");

    private final String value;

    TrendingCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
