package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the launcher's card views (weather card, weather detail and wind rows, forecast list):
 * a RelativeLayout that each subclass inflates its layout into. Clicks on a card arrive at
 * onClick, which subclasses extend.
 */
public class BaseWidgetView extends RelativeLayout implements View.OnClickListener {

    public BaseWidgetView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
    }
}
