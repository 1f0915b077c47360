/*
 * Listens for two broadcast actions on the feed fragment's behalf. A login status change only
 * flags the fragment to reset paging the next time it is shown. A collection change passes the
 * album id and follow flag (-1 when missing) to onAlbumFollowChanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStatusReceiver extends BroadcastReceiver {
    final WallpaperFeedFragment owner;

    LoginStatusReceiver(WallpaperFeedFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.norbelor.launcher.action.login_status_changed".equals(intent.getAction())) {
            owner.needRefresh = true;
        } else if ("com.norbelor.launcher.action.account_collection_data_changed".equals(intent.getAction())) {
            if (intent != null) {
                String code = intent.getStringExtra("extra_album_id");
                int flag = intent.getIntExtra("extra_follow_statue", -1);
                owner.onAlbumFollowChanged(code, flag);
            }
        }
    }
}
