package unnamed;

/**
 * Parts of a file name.
 */
public class FileNameUtils {

    /** "a.b.jpg" gives "jpg"; "" when there is no dot. */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** "a.b.jpg" gives "a.b". */
    public static String getBaseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
