package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The activity that hosts the charging screen: the drawable behind it, and closing it when an
 * item on it was clicked.
 */
public interface ChargingDelegate {
	Drawable getChargingDrawable();

	void onItemClicked(View view);
}
