/*
 * Pager adapter that serves two prebuilt pages owned by the activity instead of creating views.
 * The page count comes from the static hasSecondPage check.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norbelor.launcher.features.gameboost.GameBoostActivity;

public class GameBoostPagerAdapter extends PagerAdapter{

	final GameBoostActivity activity;

    public GameBoostPagerAdapter(GameBoostActivity listener){
        this.activity = listener;
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout page;
		// Any position other than 0 maps to secondPage.
		if (position == 0) {
			container.addView(activity.firstPage);
			page = activity.firstPage;
		} else {
			container.addView(activity.secondPage);
			page = activity.secondPage;
		}
		return page;
	}

	@Override
	public int getCount() {
		return GameBoostActivity.hasSecondPage() ? 2 : 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is also its own key object, so an identity check is enough.
		return arg0 == arg1;
	}
}
