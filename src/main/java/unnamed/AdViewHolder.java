/*
 * Caches one feed row's child views, plus the views handed to an ad as click targets.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class AdViewHolder {

    ImageView image;
    TextView badge;
    TextView headline;
    View container;
    View adMarker;

    ArrayList<View> clickTargets = new ArrayList<View>();

}
