/*
 * A drawable with a fixed intrinsic size that rescales itself to the inner height of the View it
 * is attached to. When its bounds change it finds its callback through getCallback or, if that
 * throws, by reading the framework field through reflection. If the callback is a View, the height
 * becomes the view's measured height minus its vertical padding, and the width is scaled to keep
 * the aspect ratio. It then asks for a new layout when the bounds do not match the new height.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

public abstract class FixedSizeDrawable extends BaseDrawable {
    private int width;
    private int height;

    public FixedSizeDrawable(int width, int height) {
        this.width = width;
        this.height = height;
        // This also keeps h2 nonzero in the division below; later heights come only from a
        // positive innerHeight.
        if (this.height <= 0 || this.width <= 0) {
            throw new IllegalArgumentException("size should be positive");
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Callback callback;
        try {
            callback = getCallback();
        } catch (Throwable t) {
            // fall back to reading the callback field directly
            try {
                Field dField = Drawable.class.getDeclaredField("mCallback");
                dField.setAccessible(true);
                // The field may hold the callback directly or wrapped in a Reference, so both
                // forms are unwrapped.
                Object ref = dField.get(this);
                if (ref == null)
                    callback = null;
                else if (ref instanceof Callback)
                    callback = (Callback) ref;
                else if (ref instanceof Reference<?>)
                    callback = (Callback) (((Reference) ref).get());
                else
                    callback = null;
            } catch (Exception e) {
                callback = null;
            }
        }
        if (callback instanceof View) {
            View v = (View) callback;
            int w2 = width;
            int h2 = height;
            // For example, a 200x100 drawable in a view measured at 340 with 20 padding top and
            // bottom gets innerHeight 300, so the width becomes 200*300/100 = 600.
            int innerHeight = v.getMeasuredHeight() - v.getPaddingTop() - v.getPaddingBottom();
            // A view that has not been measured yet gives zero or less, and the current size is
            // kept.
            if (innerHeight <= 0) {
                return;
            }
            height = innerHeight;
            width = (int) (w2 * height * 1f / h2);
            // The view measures again with the new intrinsic size, which brings the bounds in line
            // with it.
            if (bounds.height() != height) {
                v.requestLayout();
            }
        }
    }
}
