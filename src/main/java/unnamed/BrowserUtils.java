package unnamed;

/**
 * What a web browser answers.
 */
public class BrowserUtils {

    /**
     * A plain web address, for finding the activities that view web pages.
     */
    public static String getBrowserUri(android.content.Context context) {
        return "http://";
    }
}
