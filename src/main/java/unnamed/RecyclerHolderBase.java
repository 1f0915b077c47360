package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row of the launcher's recycler lists.
 */
public class RecyclerHolderBase extends RecyclerView.ViewHolder {

    public RecyclerHolderBase(View itemView) {
        super(itemView);
    }
}
