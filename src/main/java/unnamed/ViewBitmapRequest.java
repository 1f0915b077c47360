package unnamed;

import android.view.View;

/**
 * A bitmap request tied to a view and an arbitrary tag, whose URL is the source name that
 * BitmapLoader uses to merge duplicate loads.
 */
public class ViewBitmapRequest extends BaseItem2 {

	public final View view;
	public final Object tag;
	public final String url;

	public ViewBitmapRequest(View v, Object tag, String url) {
		this.view = v;
		this.tag = tag;
		this.url = url;
	}

	@Override
	public String getSourceName() {
		return url;
	}

}
