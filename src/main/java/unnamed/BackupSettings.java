/*
 * Binds the backup and restore preferences of a PreferenceActivity and attaches listeners that
 * share one handler. The listeners' worker threads post codes to that handler, which turns them
 * into UI changes: 1 refreshes state, 2 and 3 report backup and restore success (3 also restarts
 * the launcher), and 4 and 5 report backup and restore errors. updateBackupState sets titles,
 * confirmation text and enabled flags from media availability and the date of the last backup. The
 * constructor binds at once, so the preferences must already be loaded into the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.preference.PreferenceActivity;

import com.norbelor.launcher.preference.ClickActionPreference;

import java.util.Date;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BackupSettings {

    PreferenceActivity activity;
    ClickActionPreference startPreference;
    ClickActionPreference restorePreference;

    /**
     * Receives the outcome codes posted by BackupChangeListener and RestoreChangeListener.
     */
    final ContextHandler handler = new ContextHandler() {

        @Override
        protected Context getContext() {
            return activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateBackupState(activity, startPreference, restorePreference);
                    break;
                case 2:
                    ToastUtils.showToast(activity, R.string.v4);
                    break;
                case 3:
                    ToastUtils.showToast(activity, R.string.ve);
                    LauncherUtils.restartLauncher(activity);
                    break;
                case 4:
                    // Set to 1 only for file and I/O failures; other failures send 0.
                    int error = msg.arg1;
                    String errorMsg = activity.getString(R.string.v1);
                    if (error == 1) {
                        errorMsg += ", " + activity.getString(R.string.v9);
                    }
                    ToastUtils.showToast(activity, errorMsg);
                    // Rechecks writability after a failed backup so the start action is disabled
                    // if storage has gone.
                    if (!LauncherUtils.isMediaWritable()) {
                        startPreference.setEnabled(false);
                        startPreference.setActionEnabled(false);
                    }
                    break;
                case 5:
                    ToastUtils.showToast(activity, R.string.vb);
                    // After a failed restore, disables restore only when media can no longer be
                    // read at all.
                    if (!LauncherUtils.isMediaAvailable()) {
                        restorePreference.setEnabled(false);
                        restorePreference.setActionEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public BackupSettings(PreferenceActivity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Re-applies the media and backup-date state; safe to call any time after construction.
     */
    public void refresh() {
        updateBackupState(activity, startPreference, restorePreference);
    }

    private void init() {
        bindPreferences();
    }

    /**
     * The casts expect both keys to resolve to ClickActionPreference; a missing key gives null and
     * the next line throws.
     */
    private void bindPreferences() {
        startPreference = (ClickActionPreference)activity.getPreferenceManager()
                .findPreference("pref_screen_backup_start");
        restorePreference = (ClickActionPreference)activity.getPreferenceManager()
                .findPreference("pref_screen_backup_restore");

        startPreference.setOnActionListener(new BackupChangeListener(activity, handler));
        restorePreference.setOnActionListener(new RestoreChangeListener(activity, handler));

        startPreference.setConfirmTitle(R.string.vg);
        restorePreference.setConfirmTitle(R.string.va);
    }

    /**
     * Backup passes writable = true and needs writable media; restore passes false and only needs
     * readable media. On failure an alert with the matching error title and the storage hint is
     * shown, and the result tells the caller whether to go on.
     */
    static boolean checkPermission(Context context, boolean writable) {
        boolean available;
        if (writable) {
            available = LauncherUtils.isMediaWritable();
        } else {
            available = LauncherUtils.isMediaAvailable();
        }
        if (!available) {
            DialogUtils.showAlert(context,
                    context.getString(writable ? R.string.v1 : R.string.vb),
                    context.getString(R.string.v9));
        }
        return available;
    }

    static void updateBackupState(Activity activity,
            ClickActionPreference startPreference, ClickActionPreference restorePreference) {
        boolean mediaAvailable = LauncherUtils.isMediaAvailable();
        boolean mediaWritable = LauncherUtils.isMediaWritable();

        if (mediaAvailable) {
            StringBuilder startPanelTitle = new StringBuilder(activity.getResources()
                    .getString(R.string.v0));
            StringBuilder restorePanelTitle = new StringBuilder(activity.getResources()
                    .getString(R.string.v_));
            Date lastBackupTime = BackupHelper.getInstance(activity).getBackupDate();
            // With a previous backup, the start action asks for confirmation and restore is
            // enabled. Both confirmation texts are built as prefix, then date, then base text:
            // inserting the date at 0 and then the prefix at 0 gives, for example, prefix +
            // "2020-01-01 10:00" + base.
            if (lastBackupTime != null) {
                startPreference.setNeedConfirm(true);
                String lastBackupDateMsg = activity.getResources().getString(R.string.v5);
                String backupDate = new DateFormatter("yyyy-MM-dd HH:mm").format(lastBackupTime);
                String msg = lastBackupDateMsg + " " + backupDate;

                startPanelTitle.insert(0, backupDate);
                startPanelTitle.insert(0, activity.getResources().getText(R.string.v3));
                restorePanelTitle.insert(0, backupDate);
                restorePanelTitle.insert(0, activity.getResources().getText(R.string.vd));
                startPreference.setConfirmMessage(startPanelTitle.toString());
                restorePreference.setConfirmMessage(restorePanelTitle.toString());
                restorePreference.setSummary(msg);
                restorePreference.setEnabled(true);
                restorePreference.setActionEnabled(true);
            } else {
                // With no backup date, restore is disabled and the start action runs without
                // confirmation.
                startPanelTitle.insert(0, "\n");
                startPanelTitle.insert(0, activity.getResources().getString(R.string.v7));
                startPreference.setNeedConfirm(false);
                restorePreference.setConfirmMessage(R.string.v7);
                restorePreference.setSummary(R.string.v6);
                restorePreference.setEnabled(false);
                restorePreference.setActionEnabled(false);
            }
            // Whether the start action is enabled depends only on writability, not on whether a
            // backup exists.
            if (!mediaWritable) {
                startPreference.setEnabled(false);
                startPreference.setActionEnabled(false);
            } else {
                startPreference.setEnabled(true);
                startPreference.setActionEnabled(true);
            }
        } else {
            // Without readable media both actions are disabled, whatever the backup state.
            startPreference.setEnabled(false);
            startPreference.setActionEnabled(false);
            restorePreference.setEnabled(false);
            restorePreference.setActionEnabled(false);
        }
    }
}
