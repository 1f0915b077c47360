/*
 * Mutable holder of a RecommendApp list, a position that starts at -1, and a selected flag.
 */
package unnamed;

import java.util.ArrayList;

public class ItemSelection {
    public ArrayList<RecommendApp> items;
    public int position = -1;
    public boolean selected;
}
