/*
 * Hosts the main unlock page. Its layout is built and driven by an AppLockPage presenter created
 * with this fragment, and the fragment implements the host methods that report the stored
 * password, full-screen mode, target name and whether the activity is finishing. onStart restyles
 * the shared header, wires the menu and back clicks, attaches a SensorHandler to the top bar and
 * shows the page. onStop cancels the presenter's ad and onDestroy releases the presenter. Whether
 * the activity is a GuardLockActivity decides unlock handling, full screen and the extra menu
 * entries.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.privacyace.GuardLockActivity;
import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.features.privacyace.widget.MainRelativeLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LockLoginFragment extends Fragment implements LockResultListener, LockHost, LockFragmentHost{

	private static String TAG = "Launcher.Privacyace.FragmentLockLogin";
    AppLockPage presenter = new AppLockPage(this);
    private boolean pendingExit = false;

    @Override
	public Activity getHostActivity() {
		return getLockActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetPending = false;
		MainRelativeLayout rootView = (MainRelativeLayout) inflater.inflate(R.layout.l, null);
        return presenter.createView(rootView);
	}

	@Override
	public void onStart() {
		LockHeaderView header = getLockActivity().getHeader();
		// applyLightStyle receives resetPending before it is cleared below.
		header.applyLightStyle(resetPending);
		// show menu

		header.setMenuClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                LockLauncher.showMenu(getActivity());
            }
        });
        header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (!LauncherUtils.isActivityFinishing(activity)) {
                    activity.onBackPressed();
                }
            }
        });

        resetPending = false;
		// The handler runs on the main looper and resolves its context through getActivity on each
		// call.
		ContextHandler handler = new ContextHandler(Looper.getMainLooper()) {

			@Override
			protected Context getContext() {
				return getActivity();
			}
		};
		FrameLayout topBar = header.getTopBar();
		new SensorHandler(getActivity(), handler, topBar, null, this, true);
        PrivacyAppGuard.loadHeaderIcon((ViewGroup) getActivity().findViewById(R.id.dq), getActivity(), this);
        presenter.showPage();

		// A guard screen with no stored password leaves at once through handleBackPress.
		if (getActivity() instanceof GuardLockActivity
				&& !AppLockManager.isPasswordSet(getActivity())) {
			handleBackPress();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
        presenter.cancelAd();
		super.onStop();
	}

	@Override
	public void onDestroy() {
        presenter.release();
		super.onDestroy();
	}

	@Override
	public String getLockPassword() {
		// Returns an empty string while the fragment is detached.
		return getActivity() == null ? "" : ((LockActivity) getActivity()).getPassword();
	}

	@Override
	public boolean isHostFinishing() {
		return getActivity().isFinishing();
	}

	public LockActivity getLockActivity() {
		return (LockActivity) getActivity();
	}

	boolean resetPending = false;
	
	/**
	 * A pending exit from markExitPending exits the lock once and clears the flag. If the lock
	 * activity is gone, the flag stays set and nothing finishes. Without a pending exit, the host
	 * activity is finished.
	 */
	@Override
	public void handleBackPress() {
		if (pendingExit) {
			if (getLockActivity() != null) {
				pendingExit = false;
				getLockActivity().exitLock();
			}
			return;
		} 
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

    public void markExitPending() {
        pendingExit = true;
    }
	/**
	 * Counts every source as allowed while the activity is finishing; otherwise the activity
	 * checks the name.
	 */
	public boolean isSourceAllowed(String nameValue) {
		return LauncherUtils.isActivityFinishing((LockActivity)getActivity())
				? true
				: ((LockActivity) getActivity()).checkSource(nameValue);
	}

	/**
	 * Turns the detect service off first. A guard screen then opens the launcher. On any other
	 * screen the presenter toggles its view, and the activity finishes when toggleVisibility
	 * returns false.
	 */
	@Override
	public boolean handleUnlock(LockActivity activity) {
        DetectServiceClient.getInstance(App.getInstance()).setEnabled(false);
		if(getLockActivity() instanceof GuardLockActivity){
            LockLauncher.startLauncher(App.getInstance());
		}else{
            if (presenter != null) {
                if (!presenter.toggleVisibility()) {
                    activity.finish();
                }
            }
        }
        return true;
    }

    @Override
    public boolean isOptionsAvailable() {
        // Options are offered when a password is stored or on a guard screen, and
        // createOptionsMenu adds its entries on the same two tests.
        boolean hasPwd = !StringUtils.isEmpty(AppLockManager.getPassword(getActivity()));
        boolean isProtectedLock = getLockActivity() instanceof GuardLockActivity;
        return hasPwd || isProtectedLock;
    }

    @Override
    public LockOptionsMenu createOptionsMenu() {
        LockOptionsMenu menu = new LockOptionsMenu(getActivity());
        // With a password stored, this item runs the password dialog. From the dialog's callback
        // it shows the input fragment with exitPending set, so a correct entry there calls
        // exitLock.
        if(!StringUtils.isEmpty(AppLockManager.getPassword(getActivity()))) {
            LockMenuItem item = menu.addItem(R.string.s_);
            item.setOnClickListener(new MenuItemClickListener() {
                @Override
                public boolean onItemClick(LockMenuItem item) {
                    PrivacyAppGuard.showPasswordDialog(getLockActivity(), new Runnable() {
                        @Override
                        public void run() {
                            LockInputFragment inputFragment = getLockActivity().getInputFragment();
                            inputFragment.exitPending = true;
                            getLockActivity().showFragment(inputFragment, true);
                        }
                    });
                    return true;
                }
            });
        }
        if (getLockActivity() instanceof GuardLockActivity) {
            menu.addItem(R.string.se).setOnClickListener(new MenuItemClickListener() {
                @Override
                public boolean onItemClick(LockMenuItem item) {
                    if (getActivity() != null) {
                        PrivacyLockDialog privacyLock = new PrivacyLockDialog();
                        privacyLock.show(getActivity(), null);
                    }
                    return true;
                }
            });
            menu.addItem(R.string.sd).setOnClickListener(new MenuItemClickListener() {
                @Override
                public boolean onItemClick(LockMenuItem item) {
                    StatsTracker.trackEvent("隐私锁", "进入设置", "解锁页菜单");
                    FragmentActivity activity = getActivity();
                    if (!LauncherUtils.isActivityFinishing(activity)) {
                        LockLauncher.startLockActivity(activity, false);
                        ToastUtils.showToast(activity, R.string.sj);
                    }
                    return true;
                }
            });
            // This entry is offered only when the named package is not installed. Its click opens
            // the market listing, and returns false while the fragment is detached.
            if (getActivity() != null && !PackageUtils.isPackageInstalled(getActivity(), "com.autumn.privacyace")) {
                menu.addItem(R.string.a33).setOnClickListener(new MenuItemClickListener() {
                    @Override
                    public boolean onItemClick(LockMenuItem item) {
                        if (getActivity() != null) {
                            ExternalLinks.openMarketIfEnabled(getActivity(), "com.autumn.privacyace", null);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
        return menu;
    }

    @Override
    public void onMenuReady(LockOptionsMenu menu) {
        // do nothing
    }

    @Override
    public void onMenuHidden() {
        // do nothing
    }

	@Override
	public boolean isFullScreen() {
		return getLockActivity() instanceof GuardLockActivity;
	}

	/**
	 * Runs the same path as a verified unlock, using the current lock activity.
	 */
	@Override
	public void launch() {
		handleUnlock(getLockActivity());
	}

	@Override
	public String getPathInfo() {
		return getLockActivity() instanceof GuardLockActivity ? ((GuardLockActivity) getLockActivity()).getTargetName() : null;
	}

	@Override
	public boolean isDetectServiceEnabled() {
		return isSourceAllowed("extra_src_detect_service");
	}
}
