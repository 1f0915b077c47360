/*
 * Extracts a bundled asset archive into a temporary category directory, then reads its category
 * file as fixed-size records and passes each decoded name and type byte to a NameCallback. Errors
 * in either phase go to onError and the log, and the extracted directory is deleted once reading
 * ends, whether or not it succeeded.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class SmartFolderNameLoader {
    public static void loadNames(Context context, NameCallback callback) {
        File f = new File(StoragePaths.getDataDir(), "category");
        InputStream in = null;
        try {
            in = context.getAssets().open("theme.mp3");
            // If opening or extracting fails, the method returns from the catch block and the
            // reading phase never runs.
            ZipUtils.unzip(in, f.getAbsolutePath());
        } catch (Exception e) {
            callback.onError(e.getMessage());
            Log.e("Launcher.SmartFolderNameHelper", "refer to data file failed.",
                    e);
            return;
        } finally {
            FileUtils3.closeQuietly(in);
        }
        File dataFile = new File(f.getAbsolutePath(), "category");
        BufferedInputStream referIn = null;
        try {
            int size = 4;
            referIn = new BufferedInputStream(new FileInputStream(dataFile));
            byte[] buf = new byte[size];
            while (true) {
                int readSize = referIn.read(buf);
                // Each record is four name bytes followed by one type byte. A short read of the
                // four bytes ends the loop, and a record without its type byte is skipped.
                if (readSize <= 0 || readSize != size) {
                    break;
                }
                int type = referIn.read();
                if (type >= 0) {
                    String name = new String(HashUtils.decode(buf));
                    if (callback.onEntry(name, type)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
            Log.e("Launcher.SmartFolderNameHelper",
                    "refer to data file failed.", e);
        } finally {
            FileUtils3.closeQuietly(referIn);
            FileUtils2.delete(f);
        }
    }
}
