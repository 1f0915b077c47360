/*
 * Fills one row of ArticleListView with a ForecastDay: the formatted date, a weather icon, and the
 * high and low temperatures with their unit. Each view is looked up once in the constructor and
 * null-checked in bind, so a layout that lacks a view simply skips that field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norbelor.launcher.view.TextView;

import java.util.Date;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * RecyclerView ViewHolder implements
 */
class ArticleViewHolder extends RecyclerHolderBase {


    public TextView timeView;
    public RelativeLayout imageContainer;
    public TextView likeCountView;
    public TextView commentCountView;
    public TextView sourceView;

    /**
     * List view that created this holder.
     */
    final ArticleListView owner;

    public ArticleViewHolder(ArticleListView owner, ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.e2, viewGroup, false));
        this.owner = owner;
        timeView = (TextView) itemView.findViewById(R.id.t1);
        imageContainer = (RelativeLayout) itemView.findViewById(R.id.jo);
        likeCountView = (TextView) itemView.findViewById(R.id.t2);
        commentCountView = (TextView) itemView.findViewById(R.id.t3);
    }

    /**
     * 绑定Item数据与View
     *
     * @param item 数据
     * @param pos  当前是第几个数据
     */
    public void bind(ForecastDay item, int pos) {
        // A null item returns early and leaves whatever a recycled holder showed before.
        if (item == null) {
            return;
        }
        if (timeView != null) {
            timeView.setText(WeatherUtils.formatDate(item.getDate()));
        }
        if (imageContainer != null) {
            // Days other than today always use the day icon. Only today's row checks the current
            // time to choose between the day and night icons.
            boolean daytime = true;
            if (item.isToday()) {
                daytime = DateHelper.isDaytime(new Date());
            }
            WeatherUtils.showWeatherIcon(imageContainer.getContext(), imageContainer, daytime ? item.getDayIcon() : item.getNightIcon(), daytime);
        }
        if (sourceView != null) {
            sourceView.setText(WeatherUtils.formatRange(sourceView.getContext(), item.getHigh(sourceView.getContext()), item.getLow(sourceView.getContext()), item.getUnit()));
        }
        if (likeCountView != null) {
            // likeCountView shows the high temperature and commentCountView the low one, each with
            // its unit.
            likeCountView.setText(WeatherUtils.formatWithUnit(likeCountView.getContext(), item.getHigh(likeCountView.getContext()), item.getUnit()));
        }
        if (commentCountView != null) {
            commentCountView.setText(WeatherUtils.formatWithUnit(commentCountView.getContext(), item.getLow(commentCountView.getContext()), item.getUnit()));
        }
    }
}
