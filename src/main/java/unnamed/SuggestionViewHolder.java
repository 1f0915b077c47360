/*
 * Caches the views of one suggestion row and fills them from a SuggestionItem; history items get
 * their own icon pair, and all other items share one pair. The action view takes the item as its
 * tag on each bind, so a recycled row reports its current item, and routes clicks to the adapter,
 * which reads that tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class SuggestionViewHolder {
	private View rowView;
	private View actionView;
	private ImageView iconView;
	private ImageView trailIcon;
	private TextView titleView;

	final SuggestionAdapter adapter;

	public SuggestionViewHolder(SuggestionAdapter adapter, View rootView) {
		this.adapter = adapter;
		rowView = rootView.findViewById(R.id.yz);
		actionView = rootView.findViewById(R.id.z0);
		iconView = (ImageView) rootView.findViewById(R.id.icon);
		trailIcon = (ImageView) rootView.findViewById(R.id.go);
		titleView = (TextView) rootView.findViewById(R.id.o_);
	}

	public void bind(SuggestionItem suggestion) {
		if (suggestion.history) {
			iconView.setImageResource(R.drawable.qc);
			trailIcon.setImageResource(R.drawable.qe);
		} else {
			if (suggestion.source == 0) {
				iconView.setImageResource(R.drawable.qg);
				trailIcon.setImageResource(R.drawable.qf);
			} else {
				iconView.setImageResource(R.drawable.qg);
				trailIcon.setImageResource(R.drawable.qf);
			}
		}

		actionView.setTag(suggestion);
		actionView.setOnClickListener(adapter);
		titleView.setText(suggestion.getDisplayText());
	}
}
