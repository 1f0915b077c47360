package unnamed;

/**
 * Told when an embedded element of the DIY editor is dragged (DiyUnlockEmbed: -100 for a number
 * password, -1 for another unlock); the editor page (WidgetEditPage) switches to that element's
 * tools. Returns whether the call was consumed.
 */
public interface Lifecycle {
    boolean onBack(int layer);
}
