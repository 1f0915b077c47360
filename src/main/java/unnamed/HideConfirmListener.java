/*
 * Handles the hide confirmation: it clears the leap-enable preference and releases LeapController,
 * whichever button index arrives.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class HideConfirmListener implements DialogInterface.OnClickListener {

    final FloatingTipView owner;
    final Context context;

    HideConfirmListener(FloatingTipView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherPrefs.setLeapEnable(context, false);
        LeapController.release();
    }

}
