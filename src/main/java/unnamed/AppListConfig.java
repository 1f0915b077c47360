package unnamed;

/**
 * One app list of the app pages (a tab), named by the key its reports carry.
 */
public class AppListConfig {
    private final String key;

    public AppListConfig(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
