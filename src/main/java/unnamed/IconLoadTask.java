/*
 * Background half of a row's icon load, started on its own thread by AppRowHolder.bind. It fetches
 * the activity icon, then posts an IconApplyTask to the lock activity's handler so the view is
 * changed on that handler's thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.features.privacyace.LockActivity;

class IconLoadTask implements Runnable {
    final AppRowHolder owner;
    final AppListItem item;

    IconLoadTask(AppRowHolder rowHolder, AppListItem appListItem) {
        this.owner = rowHolder;
        this.item = appListItem;
    }

    @Override
    public void run() {
        Drawable drawable = ExternalLinks.getActivityIcon(owner.owner.getActivity(), item.packageName, item.label);
        LockActivity lockActivity = owner.owner.getLockActivity();
        // Nothing is posted while the lock activity is finishing, so no view update is queued
        // after it starts closing.
        if (!LauncherUtils.isActivityFinishing((Context) lockActivity)) {
            lockActivity.getHandler().post(new IconApplyTask(this, drawable));
        }
    }
}
