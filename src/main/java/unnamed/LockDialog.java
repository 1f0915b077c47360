/*
 * A dialog over the Launcher that shows a LockContainer prepared by LockDialogBuilder. show locks
 * the Launcher to portrait, adds the container and wires the header bar; dismiss restores the
 * saved orientation. Between onStart and onStop, a SystemDialogWatcher dismisses the dialog
 * through its callback. As a LockFragmentHost, it builds an options menu whose items depend on
 * whether a safe answer is stored and whether a given package is installed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LockDialog extends Dialog implements LockFragmentHost {

    Launcher launcher;
    LockContainer lockContainer;
    /**
     * Holds the orientation saved by lockOrientation. 0 also means nothing was saved, so
     * unlockOrientation leaves the orientation unchanged when the saved value is 0.
     */
    int requestedOrientation = 0;
    SystemDialogWatcher dialogWatcher = new SystemDialogWatcher();

    public LockDialog(Launcher launcher) {
        super(launcher, R.style.ci);
        this.launcher = launcher;
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show. lockContainer must already be assigned, as
        // LockDialogBuilder.create does, and the content view must supply the dq, dv and du views.
        lockOrientation();
        setupLockView();
        setupHeaderBar();
    }

    @Override
    public void dismiss() {
        unlockOrientation();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when the page's toggleVisibility returns true. With no container or
        // page, or when it returns false, the default handling runs.
        if ((lockContainer == null || lockContainer.page == null || !lockContainer.page.toggleVisibility())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // Started in onStart and stopped in onStop, so the watcher is active only while the dialog
        // is started; the callback checks isShowing before dismissing.
        dialogWatcher.start(getContext(), new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        super.onStart();
    }

    @Override
    protected void onStop() {
        dialogWatcher.stop(getContext());
        super.onStop();
    }

    private void setupLockView() {
        ViewGroup headerIcon = (ViewGroup) findViewById(R.id.dq);
        PrivacyAppGuard.loadHeaderIcon(headerIcon, launcher, lockContainer);
        FrameLayout lockContainerView = (FrameLayout) findViewById(R.id.dv);
        // A View can have only one parent, so the following addView needs the container not to be
        // attached anywhere else yet.
        lockContainer.setBackgroundColor(Color.TRANSPARENT);
        lockContainerView.addView(lockContainer);
    }

    private void setupHeaderBar() {
        LockHeaderView headerView = new LockHeaderView(findViewById(R.id.du), launcher);
        headerView.applyLightStyle(true);
        headerView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    dismiss();
                }
            }
        });
        headerView.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockLauncher.startPicksActivity(launcher);
            }
        });
        ContextHandler hideOptionsMenuHandler = new ContextHandler(Looper.getMainLooper()) {
            @Override
            protected Context getContext() {
                return launcher;
            }
        };
        // The SensorHandler is created with the top bar, this dialog as host and a main-looper
        // handler; no reference to it is kept here.
        new SensorHandler(launcher, hideOptionsMenuHandler,
                headerView.getTopBar(), null, this, true);
    }

    private void lockOrientation() {
        requestedOrientation = launcher.getRequestedOrientation();
        launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void unlockOrientation() {
        if (requestedOrientation != 0) {
            launcher.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public boolean hasOptionsMenu() {
        return true;
    }

    @Override
    public LockOptionsMenu createOptionsMenu() {
        LockOptionsMenu optionsMenu = new LockOptionsMenu(launcher);
        // The first item appears only when a non-empty safe answer is stored. It opens the
        // password dialog, handing it a Runnable that starts the unlock-type activity.
        if (!StringUtils.isEmpty(AppLockManager.getSafeAnswer(launcher))) {
            optionsMenu.addItem(R.string.s_).setOnClickListener(new MenuItemClickListener() {
                @Override
                public boolean onClick(LockMenuItem menu) {
                    PrivacyAppGuard.showPasswordDialog(launcher, new Runnable() {
                        @Override
                        public void run() {
                            LockLauncher.startLockActivityForUnlockType(launcher);
                        }
                    });
                    return true;
                }
            });
        }
        optionsMenu.addItem(R.string.se).setOnClickListener(new MenuItemClickListener() {
            @Override
            public boolean onClick(LockMenuItem menu) {
                new PrivacyLockDialog().show(launcher, null);
                return true;
            }
        });
        optionsMenu.addItem(R.string.sd).setOnClickListener(new MenuItemClickListener() {
            @Override
            public boolean onClick(LockMenuItem menu) {
                // Logs a stats event, opens the lock activity with false, then shows a toast.
                StatsTracker.trackEvent("隐私锁", "进入设置", "解锁页菜单");
                LockLauncher.startLockActivity(launcher, false);
                ToastUtils.showToast(launcher, R.string.sj);
                return true;
            }
        });
        // The last item is offered only when that package is not installed, and it opens the
        // package's market page.
        if (!PackageUtils.isPackageInstalled(getContext(), "com.autumn.privacyace")) {
            optionsMenu.addItem(R.string.a33).setOnClickListener(new MenuItemClickListener() {
                @Override
                public boolean onClick(LockMenuItem menu) {
                    ExternalLinks.openMarketIfEnabled(getContext(), "com.autumn.privacyace", null);
                    return true;
                }
            });
        }
        return optionsMenu;
    }

    @Override
    public void prepareOptionsMenu(LockOptionsMenu optionsMenu) {
    }

    @Override
    public void onOptionsMenuDismissed() {
        // do nothing
    }

}
