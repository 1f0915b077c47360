package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A card shown inside another card; its parent is told when it changes.
 */
public abstract class ChildCard extends BaseCardView {

    public ChildCard(Context context, View view) {
        super(context, view);
    }
}
