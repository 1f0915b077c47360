package unnamed;

/**
 * Marks an item set as a theme card's tag, so a card can tell whether it still shows that item.
 */
public interface ThemeItemTag {
}
