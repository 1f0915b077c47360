package com.norbelor.launcher.features.account;

import android.content.Context;
import android.content.Intent;

/**
 * The account's task page as opened from a dispatch link ("luckybuy"). Its web content comes from
 * the account service, which is not part of this app, so it shows the task centre's page.
 */
public class TaskWebviewActivity extends TaskActivity {

    public static void open(Context context, boolean newTask) {
        Intent intent = new Intent(context, TaskWebviewActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
