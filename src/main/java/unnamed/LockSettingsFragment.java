/*
 * Fragment with one switch row that turns app-lock protection on or off. onCreateView sets the
 * checkbox from AppLockManager. Each click on the row flips the stored setting, updates the
 * checkbox and shows a toast for the new state. onStart sets the host LockActivity's header title
 * and hides its bars.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.norbelor.launcher.features.privacyace.LockActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LockSettingsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Display only: the stored setting, not this box, decides the next state.
	 */
	CheckBox checkBox ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fu, null);
		view.findViewById(R.id.wl).setOnClickListener(this);
		checkBox = (CheckBox) view.findViewById(R.id.wn);
		checkBox.setChecked(AppLockManager.isProtectEnabled(getActivity()));
		return view;
	}
	
    @Override
    public void onStart() {
        LockHeaderView headerView = getLockActivity().getHeaderView();
        headerView.setTitle(getString(R.string.iq));
        headerView.hideBars();
        super.onStart();
    }
	

	@Override
	public void onClick(View v){
		// Reads the current state from AppLockManager rather than from the checkbox, so the two
		// cannot drift apart. When isOn is true, protection has just been turned off and
		// R.string.in is shown; otherwise R.string.io is shown.
		boolean isOn = AppLockManager.isProtectEnabled(getActivity());
		
		AppLockManager.setProtectEnabled(getActivity(), !isOn);
		checkBox.setChecked(!isOn);
		if (isOn){
			ToastUtils.show(getActivity(),	R.string.in);		
		}else {
			ToastUtils.show(getActivity(),	R.string.io);		
		}
	}

    /**
     * Assumes the host Activity is a LockActivity; onStart relies on this cast.
     */
    public LockActivity getLockActivity() {
        return (LockActivity) getActivity();
    }

    
}
