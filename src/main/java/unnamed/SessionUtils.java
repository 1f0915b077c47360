package unnamed;

/**
 * Whether the store can keep what the user edits and downloads: external storage is mounted
 * writable.
 */
public class SessionUtils {
    public static boolean isAvailable() {
        return LocaleUtils.isMediaWritable();
    }
}
