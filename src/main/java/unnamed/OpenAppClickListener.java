/*
 * Confirm button of AppLink's install prompt: opens the link's target, passing true because a
 * dialog was shown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class OpenAppClickListener implements android.content.DialogInterface.OnClickListener {
    final Context context;
    final AppLink owner;

    OpenAppClickListener(AppLink appLink, Context context) {
        this.owner = appLink;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.openTarget(this.context, true);
    }
}
