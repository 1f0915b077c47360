/*
 * Downloads the lucky-ad icons into a local cache and picks one to show, working on the owner's
 * fields directly. Each URL's file is fetched only if absent, and every file present afterwards is
 * added to iconPaths. Then a randomly chosen path is decoded into the owner's bitmap.
 */
package unnamed;

import com.norbelor.launcher.App;

import java.io.File;
import java.util.List;
import java.util.Random;

class IconDownloadTask extends BackgroundTask<Void,Void,Void> {

    final LuckyAdController owner;
    final List iconUrls;

    IconDownloadTask(LuckyAdController owner, List iconUrls) {
        this.owner = owner;
        this.iconUrls = iconUrls;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            for (Object o : iconUrls) {
                String url = (String) o;
                // Naming by the URL's hash lets a later run reuse the cached file.
                File file = new File(LuckyAdController.ICON_DIR, UrlHasher.hash(url));
                if (!file.exists()) {
                    new LauncherHttpClient(App.getInstance()).downloadFile(url, null, file);
                }
                if (file.exists()) {
                    owner.iconPaths.add(file.getAbsolutePath());
                }
            }
            if (owner.iconPaths != null && owner.iconPaths.size() > 0) {
                owner.bitmap = BitmapUtils.decodeFileAtDeviceDensity(owner.iconPaths.get(new Random(System.currentTimeMillis()).nextInt(owner.iconPaths.size())), false);
            }
        } catch (Throwable e) {
            return null;
        } finally {
            // Runs on success and on any Throwable, so preloadIcons can start a new task.
            LuckyAdController.iconsLoading = false;
        }
        return null;
    }
}
