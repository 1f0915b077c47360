package com.norbelor.launcher.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The launcher's recycler list: the support library's RecyclerView, with the short names the
 * launcher's code calls it by.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The holder of a child view. */
    public ViewHolder a(View child) {
        return getChildViewHolder(child);
    }

    /** Adapter position of a child view. */
    public int c(View child) {
        return getChildAdapterPosition(child);
    }

    /** The layout manager, as the type the caller asks for. */
    @SuppressWarnings("unchecked")
    public <L> L e() {
        return (L) getLayoutManager();
    }

    public void a(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }
}
