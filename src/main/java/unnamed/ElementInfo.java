package unnamed;

import android.graphics.RectF;

/**
 * A hit box of the DIY widget editor: what it stands for (a whole element, a group of a time and
 * date embed, or a text item of a layer), its bounds and area, and its selection state.
 */
public class ElementInfo {
    public DiyButtonSprite element;
    public ElementGroup group;
    public DiyTextItem item;
    public String key;
    public RectF bounds;
    public float area;
    public int index;
    public int layer;
    public int objType;
    public int loadState;
    public boolean dynamic;
    public boolean flagged;
    public boolean selectable;
    public boolean selected;
    public boolean singleWidget;
    public boolean visible;
}
