package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.norbelor.launcher.ui.view.recyclerview.RecyclerView;

/**
 * A recycler item decoration whose offsets are asked with the launcher's RecyclerView and a
 * RecyclerState.
 */
public abstract class ItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerState state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent,
            android.support.v7.widget.RecyclerView.State state) {
        getItemOffsets(outRect, view, (RecyclerView) parent, new RecyclerState(state));
    }
}
