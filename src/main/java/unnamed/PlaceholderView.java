/*
 * A bare View subclass that adds nothing beyond its constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class PlaceholderView extends View {

	public PlaceholderView(Context context) {
		super(context);
	}
}
