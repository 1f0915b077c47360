/*
 * Background task that fetches the club tips version and turns a version change into the club
 * badge count. An unchanged or unreadable version falls back to the cached count; a change
 * rewrites the cached count and updates the badge.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

final class ClubVersionFetchRunnable implements Runnable {
    final Context context;

    ClubVersionFetchRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            long prevVersion = PreferenceHelper.getLong2(this.context, "pref_hola_club_version", 0);
            // The user id is appended only for logged-in users.
            String link = "http://api.homescreen.example/club/tips?lang=" + LocaleUtils.getLocaleTag(this.context) + "&pid=" + AppInfo4.getProductId(this.context) + "&cid=" + AppInfo4.getChannelId(this.context) + "&vc=" + ExternalLinks.getVersionCode(this.context, this.context.getPackageName());
            if (UserUtils.isLoggedIn(this.context)) {
                link = link + "&uid=" + UserUtils.getUserId(this.context);
            }
            String response = new LauncherHttpClient(this.context).getString4(link, null);
            // -1 marks no usable version: an empty or non-numeric response leaves it there.
            long version = -1;
            if (!TextUtils.isEmpty(response)) {
                try {
                    version = Long.parseLong(response);
                } catch (Exception e) {
                }
            }
            if (version < 0 || version == prevVersion) {
                LauncherHintManager.loadCachedClubCount(this.context);
                return;
            }
            // Example: stored 5 and server 6 give count 1 and store 6; server 4 writes count 0 and
            // keeps 5 stored, clearing the badge.
            int count = 0;
            if (version > prevVersion) {
                count = 1;
                PreferenceHelper.putLong(this.context, "pref_hola_club_version", version);
            }
            PreferenceHelper.putInt(this.context, "pref_hola_club_count", count);
            LauncherHintManager.notifyClubBadge(this.context, count);
        } catch (Throwable th) {
        }
    }
}
