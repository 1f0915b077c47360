package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * The state of a recycler list during a layout pass.
 */
public class RecyclerState {
    public final RecyclerView.State state;

    public RecyclerState(RecyclerView.State state) {
        this.state = state;
    }
}
