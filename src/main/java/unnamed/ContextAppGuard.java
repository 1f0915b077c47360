/*
 * AppGuard backed by a Context: locking passes the package and component to LockLauncher's guard
 * lock activity, and the self package is whatever the Context reports.
 */
package unnamed;

import android.content.Context;

public class ContextAppGuard implements AppGuard {

    private Context context;

    public ContextAppGuard(Context context) {
        this.context = context;
    }

    @Override
    public void lockApp(String packageName, String componentName) {
        LockLauncher.startGuardLockActivity(context, packageName, componentName);
    }

    @Override
    public boolean isSelfPackage(String packageName) {
        return packageName.equals(context.getPackageName());
    }
}
