package unnamed;

import java.io.File;

/**
 * Loads an item's icon file into the icons folder on a background thread, skipping the request
 * when a copy already exists at the locker path.
 */
final class ResourceIconTask extends BackgroundTask<Void, Void, Boolean> {
    final DiyWidgetList owner;
    ResourceItem2 item;

    public ResourceIconTask(DiyWidgetList owner, ResourceItem2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (item == null) {
                return false;
            }
            String iconUrl = item.iconUrl;
            int slash = iconUrl.lastIndexOf("/");
            if (slash >= 0) {
                iconUrl = iconUrl.substring(slash + 1);
            }
            // the last three characters of the URL's file name are replaced by "pic"
            int dot = iconUrl.length() - 3;
            String prefix = iconUrl.substring(0, dot);
            String iconFile = prefix + "pic";
            // The derived name is stored before any file check, so loadIcon later looks for the
            // same name.
            item.iconFileName = iconFile;
            String lockerIconPath = LockerPaths.getLockerPath("Scene1/Icons/" + iconFile);
            File lockerFile = new File(lockerIconPath);
            // An existing file counts as success with no network request.
            if (lockerFile != null && lockerFile.exists()) {
                return true;
            }
            File iconDir = DirUtils.ensureDir("Scene1/Icons/");
            String savePath = new File(iconDir, iconFile).getAbsolutePath();
            return new LauncherHttpClient(LockerApp.appContext, 5).downloadFile(item.iconUrl,
                null, new File(savePath));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            if (item != null) {
                // A cancelled or failed run puts iconState back to 0, so the next loadIcon starts
                // a fresh download.
                if (!isCancelled() && result) {
                    item.iconState = 1;
                    item.loadIcon();
                    // usingIds and usingItems are parallel lists, so the same index finds the copy
                    // of this resource in the using list. That copy gets the same file name and
                    // state.
                    if (owner.usingIds.contains(item.resId)) {
                        int index = owner.usingIds.indexOf(item.resId);
                        ResourceItem2 usingItem = owner.usingItems.get(index);
                        usingItem.iconState = 1;
                        usingItem.iconFileName = item.iconFileName;
                        usingItem.loadIcon();
                    }
                } else {
                    item.iconState = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
