/*
 * Shows HourlyWeather entries as a horizontal RecyclerView whose rows are built by TagViewHolder.
 * The adapter reads the package-visible items list by position on each bind, so the list's
 * contents at bind time are what appear. createView supplies the icon view that each holder places
 * in its row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class TagListView extends RelativeLayout {

    private RecyclerView recyclerView;
    private RecyclerItemAdapter adapter;
    /**
     * Ignores both arguments and returns a new ItemIconView on every call. TagViewHolder calls it
     * once per bind.
     */
    public View createView(int index, boolean recycled) {
        return new ItemIconView(getContext());
    }
    final List<HourlyWeather> items = new ArrayList<HourlyWeather>();

    public TagListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With a non-null root and no attach flag, the inflated layout is added as a child of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.bd, this);
        recyclerView = (RecyclerView) findViewById(R.id.jh);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecyclerItemAdapter<RecyclerHolderBase>() {
            @Override
            public RecyclerHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
                return new TagViewHolder(TagListView.this, viewGroup);
            }

            @Override
            public void onBindViewHolder(RecyclerHolderBase holder, int i) {
                if (holder instanceof TagViewHolder) {
                    ((TagViewHolder) holder).bind(items.get(i));
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);

    }


}
