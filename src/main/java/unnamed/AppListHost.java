package unnamed;

/**
 * The record of a launcher widget that a theme plug-in hosts: a built-in widget item of the given
 * type that also carries the app widget id it stands for.
 */
public class AppListHost extends LauncherWidgetItem {
    public int widgetId;

    public AppListHost(int type, int id) {
        super(type, id);
    }
}
