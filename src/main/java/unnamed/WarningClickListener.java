/*
 * Button listener for the warning dialog that ThemeMessageHandler shows; it uses that handler's
 * context for strings and for the download.
 */
package unnamed;

import android.content.DialogInterface;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class WarningClickListener implements android.content.DialogInterface.OnClickListener {
    final ThemeMessageHandler owner;

    WarningClickListener(ThemeMessageHandler themeMessageHandler) {
        this.owner = themeMessageHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts the download, and any
        // other button only dismisses.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The query carries this app's pid from AppInfo4 and a fixed channel.
            String url = "https://a.clients.example/clients/latest?pid=" + AppInfo4.getPid(this.owner.context) + "&channel=90000";
            // Saves to the path that Downloader.resolveLink gives for the package name, labelled
            // with a string resource.
            Downloader.startDownload(this.owner.context, null, 2147483645, Downloader.resolveLink("launcher.samsung.galaxy.s7.edge.s8.theme"), url, this.owner.context.getString(R.string.a2),
                    "launcher.samsung.galaxy.s7.edge.s8.theme", null, 1, Launcher.class, true);
        } else {
            dialog.dismiss();
        }
    }
}
