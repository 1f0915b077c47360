/*
 * Base for grid fragments hosted by LockActivity: it points the activity header's back button at
 * the host's back handling, then runs the inherited back-navigation setup.
 */
package unnamed;

import android.view.View;

import com.norbelor.launcher.features.privacyace.LockActivity;

public abstract class LockBaseFragment extends BaseGridFragment<PlazaItemSource> {
	
	public LockActivity getLockActivity() {
		// The cast throws ClassCastException if the host is any other activity type; a detached
		// fragment yields null.
		return (LockActivity) getActivity();
	}

	@Override
	public void initBackNavigation() {
		// When detached, the inherited setup is skipped as well.
		if (getLockActivity() != null) {
			getLockActivity().getHeaderView().setBackClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null)
						getActivity().onBackPressed();
				}
			});
			super.initBackNavigation();
		}
	}
}
