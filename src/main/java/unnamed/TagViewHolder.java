/*
 * Fills one row of TagListView from an HourlyWeather item: a title text, an icon obtained from the
 * list view, and a description text. The owning list view supplies both the Context used for dp
 * conversion and the icon view itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * RecyclerView ViewHolder implements
 */
class TagViewHolder extends RecyclerHolderBase {

    public TextView titleView;
    public RelativeLayout iconContainer;
    public TextView descriptionView;

    /**
     * Owning list, used for its Context and for createView.
     */
    final TagListView tagListView;
    public TagViewHolder(TagListView tagListView, ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.e1, viewGroup, false));
        this.tagListView = tagListView;
        titleView = (TextView) itemView.findViewById(R.id.jn);
        iconContainer = (RelativeLayout) itemView.findViewById(R.id.jo);
        descriptionView = (TextView) itemView.findViewById(R.id.t0);
    }
    /**
     * bind Item Data and View
     *
     * @param item Data
     */
    public void bind(HourlyWeather item) {
        if (item == null) {
            return;
        }

        if (titleView != null) {
            titleView.setText(item.temp);
        }

        if (iconContainer != null) {
            // Recycled holders keep their old icon, so the container is cleared first. Without
            // this, every rebind would add one more icon.
            iconContainer.removeAllViews();
            // The icon is a 16 dp square, centered horizontally in its container.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    BatteryTextFormatter.dpToPx(tagListView.getContext(), 16f),
                    BatteryTextFormatter.dpToPx(tagListView.getContext(), 16f));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            iconContainer.addView(tagListView.createView(0, true), layoutParams);
        }

        if (descriptionView != null) {
            descriptionView.setText(item.hour);
        }
    }
}
