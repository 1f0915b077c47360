package unnamed;

/**
 * The looks TrendingViewSettingsBuilder.setStyle offers.
 */
public enum TrendingStyle {
    A,
    B,
    C
}
