/*
 * Fetches the account's backup record and copies its fields, leaving errorCode at 0 on success and
 * ERROR_BACKUP_INFO otherwise; load never returns null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class BackupInfo {
    public String backupFile;
    public String backupStatUid;
    public long backupTime;
    /**
     * 0 means the record was read; downloadBackup treats any value above 0 as a failure code.
     */
    public int errorCode = 0;
    public String uid;

    public static BackupInfo load(Context context) {
        BackupInfo info = new BackupInfo();
        String respStr = AccountHelper.getBackupInfo(context);
        if (TextUtils.isEmpty(respStr)) {
            info.errorCode = BackupState.ERROR_BACKUP_INFO;
        } else {
            try {
                JSONObject json = new JSONObject(respStr);
                // A missing or false success flag counts as failure; on success, absent fields
                // become empty strings or 0 through the opt getters.
                if (!json.optBoolean("success", false)) {
                    info.errorCode = BackupState.ERROR_BACKUP_INFO;
                } else {
                    info.backupFile = json.optString("backupFile");
                    info.backupStatUid = json.optString("backupStatUid");
                    info.backupTime = json.optLong("backupTime");
                    info.uid = json.optString("uid");
                }
            } catch (Exception e) {
                info.errorCode = BackupState.ERROR_BACKUP_INFO;
            }
        }
        return info;
    }
}
