package unnamed;

/**
 * The placement record of a launcher widget that a theme plug-in hosts: its type, its id, the
 * app widget id it stands for, and where on the workspace it sits. A ThemeableWidget keeps it from
 * init.
 */
public class AppListHost {
    public final int type;
    public final int id;
    public int widgetId;
    public int cellX;
    public int cellY;
    public int screen;
    public int spanX = 1;
    public int spanY = 1;

    public AppListHost(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
