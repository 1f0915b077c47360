/*
 * Plain holder for one theme entry's key, label, links, update time and selection.
 */
package unnamed;

public class ThemeEntry {
    public String key;
    public String label;
    public String iconUrl;
    public String downloadUrl;
    public long updateTime;
    public boolean selected;
}
