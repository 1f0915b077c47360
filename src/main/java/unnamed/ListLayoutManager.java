package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The list layout of the launcher's recycler views, with the short name its callers use.
 */
public class ListLayoutManager extends LinearLayoutManager {

    public ListLayoutManager(Context context) {
        super(context);
    }

    /** Sets the orientation (1 vertical, 0 horizontal). */
    public void a(int orientation) {
        setOrientation(orientation);
    }
}
