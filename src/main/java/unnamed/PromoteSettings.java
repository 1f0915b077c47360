package unnamed;

import com.norbelor.launcher.App;

/**
 * Promotion settings: the channel this install was promoted through, which is the build's
 * channel (AppInfo4).
 */
public class PromoteSettings {
    private static final PromoteSettings instance = new PromoteSettings();

    public static PromoteSettings getInstance() {
        return instance;
    }

    public String getPromoteChannel() {
        return AppInfo4.getChannel(App.getInstance());
    }
}
