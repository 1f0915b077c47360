/*
 * Reports external storage capacity in bytes by multiplying StatFs block counts by the block size.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static long getAvailableBytes() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = fs.getBlockSize();
        return fs.getAvailableBlocks() * blockSize;
    }

    public static long getTotalBytes() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = fs.getBlockSize();
        return fs.getBlockCount() * blockSize;
    }

    public static long getUsedBytes() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = fs.getBlockSize();
        // Used space is total blocks minus available blocks. For example, 1000 total and 400 free
        // blocks of 4096 bytes give 600 × 4096 = 2,457,600 bytes.
        return (fs.getBlockCount() - fs.getAvailableBlocks()) * blockSize;
    }
}
