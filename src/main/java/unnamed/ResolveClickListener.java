/*
 * Handles a tap in the open-with dialog. An entry with a component opens the prepared VIEW intent
 * and, if the checkbox is checked, saves pkg as the default so later opens skip the dialog. An
 * entry without a component opens the web view with the article's URL, collect state and title.
 * Entries that are not AppItem3 are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.norbelor.launcher.support.settings.DefaultSettingActivity;

final class ResolveClickListener implements DialogInterface.OnClickListener {
    final AppListBase list;
    final CheckBox checkBox;
    final Context context;
    final String pkg;
    final String url;
    final Intent intent;
    final boolean collect;
    final String title;

    ResolveClickListener(AppListBase list, CheckBox checkBox, Context context, String pkg, String url, Intent intent, boolean collect,
                         String title) {
        this.list = list;
        this.checkBox = checkBox;
        this.context = context;
        this.pkg = pkg;
        this.url = url;
        this.intent = intent;
        this.collect = collect;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object pressed = list.getItem(which);
        if (pressed instanceof AppItem3) {
            AppItem3 ai = (AppItem3) pressed;
            if (ai.componentName != null) {
                StatReporter.reportKeyed("H12", 2);
                // The checkbox is read at tap time, so only the state when the user picks an entry
                // counts.
                if (checkBox.isChecked()) {
                    DefaultSettingActivity.setDefaultPackage(context, pkg);
                }
                // The read broadcast goes out before the app starts, so listed items update their
                // hit count even if the start fails.
                FeedfallHelper.sendReadBroadcast(context, url);
                LauncherUtils.startActivitySafely(context, intent);
            } else {
                StatReporter.reportKeyed("H12", 1);
                // The web view path sends no read broadcast; only the app path does here.
                Intent it = FeedfallHelper.buildWebViewIntent(context, url, collect, title);
                context.startActivity(it);
            }
        }
    }
}
