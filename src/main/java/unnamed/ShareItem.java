/*
 * Fields shared by every share entry: display label, icon and sort order.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShareItem {
    public CharSequence label;
    public Drawable icon;
    public int order;
}
