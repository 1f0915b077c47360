package unnamed;

import com.telmerex.lib.locker.object.json.JsonDiyConfig;

import java.io.File;

/**
 * Maps downloader event types to item state: 2 restart, 5 finished, 6 failed, 4 paused, 3 running.
 */
class ResourceDownloadListener implements DownloadStateListener {
    final ResourceItem2 item;

    ResourceDownloadListener(ResourceItem2 item) {
        this.item = item;
    }

    @Override
    public void onTypeEvent(String id, int type, Object data) {
        if (type == 2) {
            // Clears progress so the ring starts again from zero.
            item.downloadedBytes = 0L;
            item.angleMax = 0.0f;
            item.angle = 0.0f;
        } else if (type == 5) {
            try {
                JsonDiyConfig config = DiyConfigDao.getConfigByResId(LockerApp.appContext,
                        item.resId);
                config.setUpdatetime(System.currentTimeMillis());
                config.setState(1);
                StatsReporter.reportLaunch(item.resId);
                String baseName = ResourcePaths.getRootDir() + "/" + item.resId + ".zip";
                File localFile = new File(baseName + ".Local");
                File zipFile = new File(baseName);
                // Any older zip is removed first, because File.renameTo may fail when the target
                // already exists.
                if (zipFile.exists()) {
                    FileUtils3.renameAndDelete(zipFile);
                }
                localFile.renameTo(zipFile);
                DiyConfigDao.updateConfig(LockerApp.appContext, config);
                item.downloadDone = false;
                item.pendingRefresh = true;
                item.activate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs even when the completion steps threw, so the queue always advances.
            item.removeFromList();
            item.owner.resumeDownloads();
        } else if (type == 6) {
            item.state = 0;
            item.downloadDone = false;
            item.pendingRefresh = true;
            item.removeFromList();
            item.owner.resumeDownloads();
        } else if (type == 4) {
            item.state = 6;
        } else if (type == 3) {
            item.state = 3;
        }
    }
}
