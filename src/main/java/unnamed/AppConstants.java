package unnamed;

/**
 * Constants of the store lists: the key type (image cache folder name) of online theme covers.
 */
public class AppConstants {
    public static final String THEME_KEY = "theme_images";
}
