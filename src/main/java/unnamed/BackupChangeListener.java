/*
 * Starts a backup on a worker thread when the backup preference fires, with a loading dialog shown
 * until the worker finishes. It reports the outcome to the shared handler by message code: 1 and
 * then 2 on success, 4 with arg1 = 1 for file or I/O failures, and 4 with arg1 = 0 for JSON or
 * other failures.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class BackupChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * Static, so it is shared by every instance of this class and lets only one backup run at a
     * time.
     */
    static Object lock = new Object();

    ContextHandler handler;
    Activity activity;

    public BackupChangeListener(Activity activity, ContextHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public synchronized boolean onPreferenceChange(final Preference preference, Object newValue) {
        // When media isn't writable, checkPermission has already shown an alert, so nothing is
        // started; returning true still accepts the change.
        if (!BackupSettings.checkPermission(activity, true)) {
            return true;
        }

        final LoadingDialog progressDialog = DialogUtils.showLoadingDialog(activity,
                activity.getResources().getText(R.string.v2), true, false);

        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        BackupHelper.getInstance(activity).backup();
                        // Code 1 refreshes the preference state before code 2 shows the success
                        // toast, so the new backup date is in place when the toast appears.
                        handler.sendEmptyMessage(1);
                        handler.sendEmptyMessage(2);
                    }
                } catch (FileNotFoundException e) {
                    Log.e("Launcher.PreferenceActivity", "backup", e);
                    // arg1 = 1 makes the handler append the storage hint to the error toast.
                    handler.obtainMessage(4, 1, 0).sendToTarget();
                } catch (IOException e) {
                    Log.e("Launcher.PreferenceActivity", "backup", e);
                    handler.obtainMessage(4, 1, 0).sendToTarget();
                } catch (JSONException e) {
                    Log.e("Launcher.PreferenceActivity", "to json", e);
                    // sendEmptyMessage leaves arg1 at 0, so only the base error text is shown.
                    handler.sendEmptyMessage(4);
                } catch (Exception e) {
                    Log.e("Launcher.PreferenceActivity", "backup exception", e);
                    handler.sendEmptyMessage(4);
                } finally {
                    // Runs on success and on every caught failure, so the dialog never stays open.
                    DialogUtils.dismissDialog(progressDialog, activity);
                }
            };
        }.start();
        return true;
    }
}
