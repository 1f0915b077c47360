package unnamed;

/**
 * Told the colour of the item now selected, to tint its own views.
 */
public interface ColorChangeListener {
    void onItemSelected(int color);
}
