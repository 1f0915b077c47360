/*
 * Inflates one of two ad card layouts for an AdInboxCard and keeps the ad area, title and close
 * button views, which AdInboxCard.showAdView then binds and wires up. Building the object is all
 * the work. The compact flag picks the layout and whether the ad area is resized.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class AdCardViews {
    ViewGroup container;
    View adArea;
    TextView titleView;
    View closeButton;
    final AdInboxCard owner;

    public AdCardViews(AdInboxCard inboxCard, Activity context,
                          boolean compact) {
        owner = inboxCard;
        if (compact) {
            container = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.dd, null);
        } else{
            container = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.de, null);
        }
        adArea = container.findViewById(R.id.h0);
        if (!compact) {
            // Only the full layout is resized. The height is the smaller of 223dp and 223/640 of
            // the display height, so a 1280 px display caps it at 446 px. Multiplying before
            // dividing keeps integer precision. The width is fixed at 296dp.
            adArea.getLayoutParams().height = Math.min(
                    ThemeResources.dipToPixels(context, 223),
                    DisplayUtils.getDisplayHeight(context) * 223 / 640);
            adArea.getLayoutParams().width = ThemeResources.dipToPixels(
                    context, 296);
        }
        titleView = (TextView) container.findViewById(R.id.en);
        closeButton = container.findViewById(R.id.eh);
        // The bottom padding uses the owner's activity, which is safe because owner was assigned
        // first in the constructor.
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                container.getPaddingRight(), ThemeResources.dipToPixels(owner.activity, 28));
    }
}
