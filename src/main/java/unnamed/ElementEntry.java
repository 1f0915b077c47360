/*
 * Pairs one child sprite of a group with its slot index and a selection flag.
 */
package unnamed;

public class ElementEntry {
    final TimeDateEmbed owner;
    boolean selected;

    DiyButtonSprite element;
    int index;

    public ElementEntry(TimeDateEmbed owner) {
        this.owner = owner;
    }

    public DiyButtonSprite getElement() {
        return element;
    }

    public void release() {
        // After release the element is null, so calling release a second time throws
        // NullPointerException.
        element.onDestroy2();
        element = null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

    }
}
