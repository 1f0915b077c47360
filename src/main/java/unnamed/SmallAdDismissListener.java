/*
 * Close-button handler for the small ad layout: removes that ad view from the container and
 * requests a replacement ad when the network is connected.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class SmallAdDismissListener implements View.OnClickListener {
    final WeatherAdCardController owner;
    final View view;
    final Context context;

    SmallAdDismissListener(WeatherAdCardController owner, View view, Context context) {
        this.owner = owner;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        owner.adContainer.removeView(view);
        owner.loadAdIfEnabled(context);
    }
}
