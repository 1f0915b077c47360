package unnamed;

/**
 * The record of a launcher widget, the item its view is handed on creation: a built-in widget item
 * of the given type that also carries the app widget id it stands for when a theme plug-in hosts it.
 */
public class AppListHost extends LauncherWidgetItem {
    public int widgetId;

    public AppListHost(int type, int id) {
        super(type, id);
    }
}
