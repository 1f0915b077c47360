package unnamed;

/**
 * A game of the hot-games list: its name, a line about it and its icon.
 */
public class RecommendedGame {
    public String name;
    public String description;
    public String iconUrl;
}
