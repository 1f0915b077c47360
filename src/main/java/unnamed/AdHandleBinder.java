package unnamed;

import android.view.View;

/**
 * Binds an AdHandle's ad into a view and registers the view for clicks.
 */
public interface AdHandleBinder {
	void bindView(View view);

	void unbindView(View view);

	void registerClickView(View view);

	void release();
}
