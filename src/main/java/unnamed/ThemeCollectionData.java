/*
 * Groups a list of themes and a list of wallpaper scene items, both empty until filled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ThemeCollectionData {

    public List<ThemeInfo> themes = new ArrayList<>();

    public List<SceneItem> wallpapers = new ArrayList<>();
}
