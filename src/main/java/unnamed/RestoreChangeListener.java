/*
 * Starts a restore on a worker thread once media is readable, with a loading dialog shown during
 * the work. After dismissing the dialog it posts code 3 if the restore returned normally, which
 * shows a toast and restarts the launcher, or code 5 if it threw, which shows an error.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;
import android.util.Log;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class RestoreChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * This lock is separate from BackupChangeListener's lock, so it only keeps two restores from
     * running at once.
     */
    static Object lock = new Object();

    ContextHandler handler;
    Activity activity;

    public RestoreChangeListener(Activity activity, ContextHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        if (BackupSettings.checkPermission(activity, false)) {
            final LoadingDialog progressDialog = DialogUtils.showLoadingDialog(activity,
                    activity.getResources().getText(R.string.vc), true, false);
            new Thread() {
                @Override
                public void run() {
                    // Becomes true only after restore() returns without throwing; the finally
                    // block uses it to pick the message.
                    boolean isMediaReadable = false;
                    try {
                        synchronized (lock) {
                            BackupHelper.getInstance(activity).restore();
                            isMediaReadable = true;
                        }
                    } catch (Exception e) {
                        Log.e("Launcher.PreferenceActivity", "restore error", e);
                    } finally {
                        // The dialog is dismissed before the outcome message is posted.
                        DialogUtils.dismissDialog(progressDialog, activity);
                        if (isMediaReadable) {
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }

            }.start();
        }
        return true;
    }
}
