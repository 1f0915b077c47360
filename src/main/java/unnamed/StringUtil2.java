package unnamed;

/**
 * Skin ids of a scape element: a comma-separated list with one id per wallpaper of the scene.
 */
public class StringUtil2 {
    /** The id at index, or 0 when the list is empty, too short or the entry is not a number. */
    public static int getSkinId(String ids, int index) {
        if (ids == null || index < 0) {
            return 0;
        }
        String[] parts = ids.split(",");
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
