/*
 * Margin layout params that add a gravity and an anchor view id, both read from the Coordinator
 * styleable when the params are inflated from XML.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.R;

public class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {

    public int gravity = Gravity.NO_GRAVITY;
    public int anchorId = View.NO_ID;

    public CoordinatorLayoutParams(int width, int height) {
        super(width, height);
    }

    public CoordinatorLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.Coordinator);
        // Index 1 gives the gravity and index 0 the anchor id. Missing attributes fall back to no
        // gravity and no anchor, and the TypedArray is recycled once read.
        gravity = ta.getInt(1, Gravity.NO_GRAVITY);
        anchorId = ta.getResourceId(0, View.NO_ID);
        ta.recycle();
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
