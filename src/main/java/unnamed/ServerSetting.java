package unnamed;

/**
 * The one setting that points the code's server URLs at this machine: the system property
 * {@code launcher.server} (for example http://localhost:8123). When it is set, a URL keeps its
 * host and path under that base, so one replacement server answers for every host; when it is
 * not, URLs stay as the code wrote them.
 */
public final class ServerSetting {

    public static String url(String url) {
        String base = System.getProperty("launcher.server");
        if (base == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        return scheme < 0 ? url : base + "/" + url.substring(scheme + 3);
    }
}
