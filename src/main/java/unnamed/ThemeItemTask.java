/*
 * Abstract loadable item that links an AppItem to its adapter and to its index and span in the
 * list; subclasses supply a label.
 */
package unnamed;

public abstract class ThemeItemTask extends BaseItem2 {

    final CardListView adapter;
    public AppItem item;
    public int index;
    public int span;

    public ThemeItemTask(CardListView adapter, int index, int span, AppItem item) {
        super();
        this.adapter = adapter;
        this.index = index;
        this.item = item;
        this.span = span;
    }

    public abstract String getLabel();
}
