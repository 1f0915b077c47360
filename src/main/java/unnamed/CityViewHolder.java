/*
 * Holds the three text views of a city row, inside a view that gets reused. Each use either shows
 * a city's data or shows a loading state with a tinted spinner icon. bind clears the icon and
 * padding that showLoading adds, so a view reused after loading shows no leftover spinner.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.widget.clockweather.bean.City;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CityViewHolder {

    TextView nameText;
    TextView detailText;
    TextView extraText;
    /**
     * Null while the row shows the loading state.
     */
    public City city;
    private boolean loading;

    public static boolean isLoading(CityViewHolder holder) {
        return holder.loading;
    }

    public CityViewHolder(View view) {
        nameText = (TextView) view.findViewById(R.id.le);
        detailText = (TextView) view.findViewById(R.id.lg);
        extraText = (TextView) view.findViewById(R.id.lf);
    }

    public void bind(City city, boolean nameOnly) {
        loading = false;
        this.city = city;
        nameText.setCompoundDrawablePadding(0);
        nameText.setCompoundDrawables(null, null, null, null);
        if (nameOnly) {
            nameText.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.GONE);
            extraText.setVisibility(View.GONE);
            // In name-only mode, a non-empty displayName is shown in preference to the name.
            if (!TextUtils.isEmpty(city.displayName)) {
                nameText.setText(city.displayName);
            } else {
                nameText.setText(city.getName());
            }
            extraText.setText(null);
        } else {
            nameText.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            extraText.setVisibility(View.VISIBLE);
            nameText.setText(city.getName());
            detailText.setText(city.getDescription());
            // In full mode the extra field always shows a dash placeholder.
            extraText.setText("-");
        }
    }

    public void showLoading() {
        loading = true;
        detailText.setVisibility(View.GONE);
        extraText.setVisibility(View.GONE);
        city = null;
        Drawable drawable = nameText.getContext().getResources().getDrawable(
                R.drawable.kq);
        // The spinner is tinted a fixed dark grey and placed to the right of the text, 10dp from
        // it.
        drawable.setColorFilter(0xff343434, PorterDuff.Mode.SRC_IN);
        nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        nameText.setCompoundDrawablePadding(ThemeResources.dipToPixels(nameText.getContext(), 10));
        nameText.setText(R.string.dx);
    }
}
