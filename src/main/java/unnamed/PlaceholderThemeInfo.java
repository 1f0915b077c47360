/*
 * A theme entry built without JSON; its private rank is only read, so it reports 0.
 */
package unnamed;

public class PlaceholderThemeInfo extends ThemeInfo {
    private int rank;

    public int getRankValue() {
        return this.rank;
    }

    protected PlaceholderThemeInfo() {
        super(null);
    }
}
