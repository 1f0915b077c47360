/*
 * Shows a list of ForecastDay entries as a vertical RecyclerView whose rows are built and filled
 * by ArticleViewHolder. setItems copies the given list into the shared items list that the adapter
 * reads, asks the adapter to refresh, then either hides the view when empty or resizes the
 * RecyclerView so every row fits without scrolling.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ArticleListView extends BaseWidgetView {

    private RecyclerView recyclerView;
    private RecyclerItemAdapter adapter;
    /**
     * Backing list for the adapter. setItems changes it in place rather than replacing it, so the
     * adapter always reads the current contents.
     */
    final List<ForecastDay> items = new ArrayList<ForecastDay>();

    public ArticleListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.be, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.ji);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecyclerItemAdapter<RecyclerHolderBase>() {
            @Override
            public RecyclerHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
                return new ArticleViewHolder(ArticleListView.this, viewGroup);
            }

            @Override
            public void onBindViewHolder(RecyclerHolderBase holder, int i) {
                if (holder instanceof ArticleViewHolder) {
                    ((ArticleViewHolder) holder).bind(items.get(i), i);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);

    }

    public void setItems(List<ForecastDay> items) {
        // Clearing first means a null argument empties the list and hides the view.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (this.items.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Height is 15 dp plus 40 dp per row, for example 3 items give 15 + 120 = 135 dp. The
            // argument is non-null here because the copied list is non-empty.
            int height = BatteryTextFormatter.dpToPx(getContext(), 15 + items.size() * 40);
            // The cast expects the RecyclerView's params to be RelativeLayout params when present.
            // When none exist yet, new ones are created with the computed height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = height;
            }
            layoutParams.topMargin = BatteryTextFormatter.dpToPx(getContext(), 10);
            layoutParams.bottomMargin = BatteryTextFormatter.dpToPx(getContext(), 10);
            recyclerView.setLayoutParams(layoutParams);
        }
    }

}
