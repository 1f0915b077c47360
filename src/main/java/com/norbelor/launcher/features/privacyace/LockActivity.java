package com.norbelor.launcher.features.privacyace;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AppListFragment;
import unnamed.AppLockManager;
import unnamed.ContextHandler;
import unnamed.LockHeaderView;
import unnamed.LockInputFragment;
import unnamed.LockLoginFragment;
import unnamed.LockSettingsFragment;
import unnamed.SecurityQuestionFragment;

/**
 * The app lock's own screen. Without a password it starts on the list of apps to lock (type 0);
 * choosing some asks for a new password (LockInputFragment), then shows the first-setup list
 * (type 1). With a password it starts on the login page; once unlocked (exitLock) it shows the
 * list of locked apps (type 2), with its menu for the security question and lock settings.
 */
public class LockActivity extends FragmentActivity {
    public static final String EXTRA_SRC = "extra_src";

    LockHeaderView header;
    ContextHandler handler;
    Handler mainHandler;
    LockInputFragment inputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity);
        header = new LockHeaderView(findViewById(R.id.lock_header), this);
        mainHandler = new Handler(Looper.getMainLooper());
        handler = new ContextHandler(Looper.getMainLooper()) {
            @Override
            protected Context getContext() {
                return LockActivity.this;
            }
        };
        if (savedInstanceState == null) {
            showFragment(AppLockManager.isPasswordSet(this) ? new LockLoginFragment() : createAppList(0));
        }
    }

    public LockHeaderView getHeaderView() {
        return header;
    }

    public LockHeaderView getHeader() {
        return header;
    }

    public ContextHandler getHandler() {
        return handler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, false);
    }

    /** Replaces the page; with addToBackStack, back returns to the page before. */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (isFinishing()) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.lock_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    AppListFragment createAppList(int type) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putInt("applist_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The list shown once a new password is set. */
    public AppListFragment createAppList() {
        return createAppList(1);
    }

    /** The list of locked apps. */
    public AppListFragment createAppListFragment() {
        return createAppList(2);
    }

    public LockInputFragment createInputFragment() {
        inputFragment = new LockInputFragment();
        return inputFragment;
    }

    public LockInputFragment getInputFragment() {
        return inputFragment != null ? inputFragment : createInputFragment();
    }

    public SecurityQuestionFragment createSecurityQuestionFragment() {
        return new SecurityQuestionFragment();
    }

    public LockSettingsFragment createLockSettingsFragment() {
        return new LockSettingsFragment();
    }

    /** Drops the password page, so the next one is built fresh. */
    public void resetKeypad() {
        inputFragment = null;
    }

    /** Leaves the lock: the back stack is dropped and the locked apps are shown. */
    public void exitLock() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(createAppListFragment());
    }

    /** Shows the header again for a list page. */
    public void refreshAll() {
        header.show();
        header.resetTitle();
    }

    public void prepareSettingsPage() {
        header.show();
    }

    public void notifyStarted() {
        header.show();
    }

    public String getPassword() {
        return AppLockManager.getPassText(this);
    }

    /** True when this screen was started from the given source (extra_src). */
    public boolean checkSource(String source) {
        return TextUtils.equals(source, getIntent().getStringExtra(EXTRA_SRC));
    }
}
