package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * Downloads the files of the dice game's resource archives in the background: the resource whose
 * version is type (3 the dice, 7 the gifts). Each file comes to its temporary file first and is
 * moved in place when complete; then the handler gets okMessage, or failMessage if a file failed.
 */
public class DiceDownloader {

    public static void download(final Context context, int type, final Handler handler,
            final int okMessage, final int failMessage) {
        final ResourceProvider provider = type == 7 ? new AdResourceProvider() : new DiceResourceProvider();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                List<DownloadItem> items = provider.getDownloadItems(context);
                for (DownloadItem item : items) {
                    item.tempFile.getParentFile().mkdirs();
                    item.tempFile.delete();
                    if (!new LauncherHttpClient(context).downloadFile(item.url, null, item.tempFile)
                            || !item.tempFile.renameTo(item.file)) {
                        item.tempFile.delete();
                        ok = false;
                        break;
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(ok ? okMessage : failMessage);
                }
            }
        }).start();
    }
}
