/*
 * Holds one pager page's views, list controller and load state; each subclass supplies its own
 * request URL.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.norbelor.launcher.ui.view.scroll.TouchlessScrollView;

abstract class DicePage {

	View rootView;
	TouchlessScrollView scrollView;
	View contentView;
	View emptyView;
	ScoreListController listController;

	int state;

	abstract String buildUrl(Context context);
}
