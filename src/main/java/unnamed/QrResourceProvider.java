/*
 * Declares two image downloads, a QR icon and a QR code, each saved in the data directory's files
 * folder with a "-tmp" sibling for the download in progress.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A ResourceProvider for the QR images used when sharing.
 */
public class QrResourceProvider implements ResourceProvider {

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public List<DownloadItem> getDownloadItems(Context context) {
        List<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
        // Each URL goes through appendWidthParameter with a pixel size converted from dp for this
        // context's display: 56 dp for the icon and 213 dp for the code.
        downloadItems.add(new DownloadItem(new File(getQrIconPath()), new File(getQrIconPath() + "-tmp"),
                LauncherUtils.appendWidthParameter(context, "http://api.launcher.example/res/share_qrcode_icon.png", ThemeResources.dipToPixels(context, 56.0f)), true));
        downloadItems.add(new DownloadItem(new File(getQrCodePath()), new File(getQrCodePath() + "-tmp"),
                LauncherUtils.appendWidthParameter(context, "http://api.launcher.example/res/share_qrcode_a.png", ThemeResources.dipToPixels(context, 213.0f)), true));
        return downloadItems;
    }

    public static String getQrIconPath() {
        return StoragePaths.getDataDir() + "/files/qr_icon";
    }

    public static String getQrCodePath() {
        return StoragePaths.getDataDir() + "/files/qr_code_a";
    }
    
}
