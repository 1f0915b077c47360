/*
 * Layout params for GridGallery children: it keeps the owning gallery and an enabled flag that
 * starts false.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.norbelor.launcher.ui.view.GridGallery;

public class GridGalleryLayoutParams extends ViewGroup.LayoutParams {
    final GridGallery owner;

    public boolean enabled = false;

    public GridGalleryLayoutParams(GridGallery owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    public GridGalleryLayoutParams(GridGallery owner, Context c, AttributeSet attrs) {
        super(c, attrs);
        this.owner = owner;
    }

    public GridGalleryLayoutParams(GridGallery owner, ViewGroup.LayoutParams source) {
        super(source);
        this.owner = owner;
    }
}
