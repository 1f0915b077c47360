package com.norbelor.launcher.features.privacyace;

/**
 * The lock shown over an app the detect service found locked ("extra_pkg_name" names its
 * package/class). Unlocking just closes it, uncovering the app.
 */
public class GuardLockActivity extends LockActivity {
    public static final String EXTRA_PKG_NAME = "extra_pkg_name";

    public String getTargetName() {
        return getIntent().getStringExtra(EXTRA_PKG_NAME);
    }

    @Override
    public void exitLock() {
        finish();
    }
}
