/*
 * Keeps two tab TextViews in step with the activity's view pager. A tab click moves the pager with
 * a smooth scroll. onPageSelected marks only the matching tab as selected and reports the index.
 * The constructor looks up views in the activity, so the activity's layout must already be set.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelor.launcher.features.gameboost.GameBoostActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GameBoostTabListener implements OnPageChangeListener, View.OnClickListener{

	final GameBoostActivity activity;
	ViewGroup tabContainer;
	int[] tabIds;

    public GameBoostTabListener(GameBoostActivity act){
        this.activity = act;
        tabContainer = (ViewGroup) activity.findViewById(R.id.q8);
        tabContainer.findViewById(R.id.q9).setOnClickListener(this);
        tabContainer.findViewById(R.id.q_).setOnClickListener(this);
        tabIds = new int[]{R.id.q9, R.id.q_};
        // Selects tab 0 at start-up, which also sends one report.
        onPageSelected(0);
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Tab index i matches page i through the order of tabIds.
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) tabContainer.findViewById(tabIds[i])).setSelected(i == arg0);
		}
		// Example: selecting page 1 reports key "H07" with value "1".
		StatReporter.reportKeyed("H07", "" + arg0); // tab选择状况
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager; tab selection changes only through onPageSelected.
		if (v.getId() == R.id.q9) {
			activity.viewPager.setCurrentItem(0, true);
		}
		if (v.getId() == R.id.q_) {
			activity.viewPager.setCurrentItem(1, true);
		}

	}
}
