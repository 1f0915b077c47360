package unnamed;

import android.view.View;

/**
 * The content a widget view shows; getView is the view to add.
 */
public interface ContentHolder {

    View getView();
}
