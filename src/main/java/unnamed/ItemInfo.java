package unnamed;

/**
 * The tag of a widget view on the home screen: the id of the widget item it shows, -1 until it
 * is saved.
 */
public class ItemInfo {
    public int id = -1;
}
