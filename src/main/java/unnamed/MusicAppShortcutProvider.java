/*
 * Fills a launcher item row with the launch intent of the first launchable music app from two
 * fixed package lists. Packages already in the caller's set are skipped, and the chosen package is
 * added to that set.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class MusicAppShortcutProvider extends SuggestFilter
{
    /**
     * Search priority follows array order, with this array searched entirely before
     * musicPackagesCn.
     */
    private String[] musicPackages;
    private String[] musicPackagesCn;
    
    public MusicAppShortcutProvider() {
        this.musicPackages = new String[] { "com.pandora.android", "com.beatsmusic.android.client", "com.clearchannel.iheartradio.controller", "com.shazam.android", "com.ad60.songza", "com.spotify.music", "com.soundcloud.android", "com.google.android.youtube", "com.melodis.midomiMusicIdentifier.freemium" };
        this.musicPackagesCn = new String[] { "com.kugou.android", "com.tencent.qqmusic", "com.sds.android.ttpod", "cn.kuwo.player", "com.ting.mp3.android", "com.duomi.android", "fm.xiami.main", "cmccwm.mobilemusic", "com.netease.cloudmusic", "com.douban.radio" };
    }
    
    /**
     * Concatenates both arrays in priority order into a new list on each call.
     */
    private List<String> collectMusicPackages(final Context context) {
        final List<String> result = new ArrayList<>();
        result.addAll(Arrays.asList(this.musicPackages));
        result.addAll(Arrays.asList(this.musicPackagesCn));
        return result;
    }
    
    // uses the first installed music app that is not taken yet
    @Override
    public boolean addValues(final Context context, final ContentValues values, final Set<String> set) {
        for (final String packageName : this.collectMusicPackages(context)) {
            // The set holds packages already placed by other providers, which prevents duplicate
            // shortcuts.
            if (!set.contains(packageName)) {
                try {
                    final Intent musicIntent = PackageUtils.getLaunchIntent(context, packageName);
                    // A null intent means no launchable app for that package, and the search moves
                    // on.
                    if (musicIntent != null) {
                        values.put("intent", musicIntent.toUri(0));
                        values.put("itemType", 0);
                        values.put("spanX", 1);
                        values.put("spanY", 1);
                        // Category 3 here, where the market provider writes 0.
                        values.put("category", 3);
                        set.add(packageName);
                        return true;
                    }
                }
                catch (Exception ex) {}
            }
        }
        // Reached when no listed package is both launchable and still free.
        return false;
    }
}
