/*
 * Adapts an ArrayList to a screen-edit gallery. getView reuses a ScreenEditIcon or asks the owning
 * tab to create one, then lets the subclass bind the item into it. Subclasses also supply the
 * grid's column and row counts and the optional size arrays that ScreenEditGalleryTab.applyLayout
 * reads.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;

import java.util.ArrayList;

public abstract class ScreenEditAdapter<T> extends BaseAdapter {
    private ArrayList<T> items;
    private ScreenEditGalleryTab owner;

    public ScreenEditAdapter(ScreenEditGalleryTab owner, ArrayList<T> items) {
        this.owner = owner;
        this.items = items;
    }

    public abstract int getColumnCount();

    public int getCount() {
        return this.items == null?0:this.items.size();
    }

    public T getItem(int position) {
        // A null list or an out-of-range position yields null. getView then returns the icon
        // unbound, so a recycled icon keeps its previous item's content.
        return this.items != null && position >= 0 && position < this.items.size()?this.items.get(position):null;
    }

    public long getItemId(int position) {
        return (long)position;
    }

    protected abstract void bindIcon(ScreenEditIcon icon, T item, ViewGroup parent);

    public View getView(int position, View convertView, ViewGroup parent) {
        ScreenEditIcon icon;
        if(convertView == null) {
            icon = this.owner.createIcon();
        } else {
            icon = (ScreenEditIcon)convertView;
        }

        T item = this.getItem(position);
        if(item != null) {
            this.bindIcon(icon, item, parent);
        }

        icon.refreshDrawableState();
        return icon;
    }

    public abstract int getRowCount();

    /**
     * null means no fixed child size, and applyLayout then leaves the gallery's child dimensions
     * unchanged.
     */
    public int[] getPrimarySize() {
        return null;
    }

    public int[] getSecondarySize() {
        return null;
    }
}
