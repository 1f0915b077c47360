package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain recycler list cell holder.
 */
public class ItemViewHolder2 extends RecyclerView.ViewHolder {

    public ItemViewHolder2(View itemView) {
        super(itemView);
    }
}
