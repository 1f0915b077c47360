/*
 * Represents an image file saved in a wallpaper folder on external storage, named by its base file
 * name. The constructor picks name.png, or name.jpg when no png exists, and takes that file's
 * modification time as the version, so replacing the file changes the version. loadDownloaded
 * scans the default folder, deletion removes the file after a confirm dialog, and extractWallpaper
 * unpacks the images under "data/" in a zip archive.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DownloadedWallpaper extends WallpaperHelper
{
    /**
     * External storage root followed by "/Launcher_Wallpaper/"; paths are built by plain
     * concatenation, so a baseDir needs a trailing separator.
     */
    public static final String DIRECTORY = Environment.getExternalStorageDirectory() + "/Launcher_Wallpaper/";
    private String filePath;
    private String name;
    protected String baseDir;
    /**
     * Stays 0 when the resolved file does not exist.
     */
    private long modified = 0;

    public DownloadedWallpaper(Context context, String baseDir, String name)
    {
        // For name "sunset" in the default folder, the key is "downloaded-sunset" and the path is
        // DIRECTORY + "sunset.png", or else DIRECTORY + "sunset.jpg" whether or not that file
        // exists.
        super(context, downloadedKey(name));
        this.name = name;
        this.baseDir = baseDir;
        this.filePath = (this.baseDir + name + ".png");

        if (!new File(this.filePath).exists()) {
            this.filePath = (this.baseDir + name + ".jpg");
        }
        readModified(this.filePath);
    }

    public DownloadedWallpaper(Context context, String name)
    {
        this(context, DIRECTORY, name);
    }

    public String getName()
    {
        return this.name;
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    private void readModified(String path) {
        File file = new File(path);
        if (file.exists())
            this.modified = file.lastModified();
    }

    @Override
    public boolean canDelete()
    {
        // Only a wallpaper that is not current may be deleted.
        return !isCurrent();
    }

    @Override
    public void confirmDelete(final DeleteCallback callback)
    {
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The positive button removes the file first and only then reports the deletion to
                // the callback, if one was given.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    deleteFile();
                    if (callback != null)
                    {
                        callback.onDeleted(DownloadedWallpaper.this);
                    }
                }
                else
                {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showConfirmDialog(this.context,
                this.context.getString(R.string.a2a),
                this.context.getString(R.string.a0r),
                this.context.getString(R.string.ok), deleteListener,
                this.context.getString(R.string.cancel), deleteListener);
    }

    public void deleteFile() {
        // onRemoved is called after the delete attempt without checking its outcome.
        FileUtils2.delete(new File(this.filePath));
        onRemoved();
    }

    @Override
    public boolean isCurrent() {
        return getCurrentKey(this.context).equals(this.key);
    }

    @Override
    public boolean isAvailable() {
        return new File(this.filePath).exists();
    }

    @Override
    public InputStream openInputStream() {
        // A missing file yields null instead of an exception, so callers must check the result.
        FileInputStream is = null;
        try {
            is = new FileInputStream(this.filePath);
        } catch (FileNotFoundException e) {
        }
        return is;
    }

    @Override
    public Bitmap getThumbnail() {
        return RtlUtils.decodeThumbnailFile(this.context, this.filePath, false);
    }

    @Override
    public Bitmap getSmallBitmap()
    {
        Bitmap b = null;
        try {
            // Sampling argument 1 first, 2 after any Throwable, and null after a second failure.
            b = BitmapUtils.decodeFileSampled(this.filePath, 1, false);
        } catch (Throwable e) {
            try {
                b = BitmapUtils.decodeFileSampled(this.filePath, 2, false);
            } catch (Throwable e1) {
                b = null;
            }
        }

        return b;
    }

    @Override
    public Bitmap getLargeBitmap()
    {
        Bitmap b = null;
        try {
            // A single attempt with sampling argument 4; any failure returns null.
            b = BitmapUtils.decodeFileSampled(this.filePath, 4, false);
        } catch (Throwable e) {
            b = null;
        }
        return b;
    }

    public static List<WallpaperHelper> loadDownloaded(Context context)
    {
        List downloaded = new ArrayList();
        File dir = new File(DIRECTORY);
        // Each jpg or png file becomes one entry built from its base name, so "a.jpg" gives the
        // entry "a".
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null)
                for (File f : files) {
                    String ext = FileNameUtils.getExtension(f.getName());

                    if (("jpg".equals(ext)) || ("png".equals(ext))) {
                        String name = FileNameUtils.getBaseName(f.getName());
                        downloaded.add(new DownloadedWallpaper(context, name));
                    }
                }
        }
        else  if (dir.exists()) {
            // a plain file is in the way of the wallpaper directory
            FileUtils2.delete(dir);
            // A folder is only made after a file in its way is removed; when nothing exists at the
            // path, no folder is made and the list stays empty.
            dir.mkdirs();
        }

        return downloaded;
    }

    @Override
    public long getVersion() {
        return this.modified;
    }

    public static String downloadedKey(String fileName) {
        return "downloaded-" + fileName;
    }

    public static void extractWallpaper(String zipFilePath, String storeDir, String wallpaperName)
            throws IOException
    {
        // Declared outside the try so the finally block can close it whatever happens inside; any
        // IOException still reaches the caller.
        ZipInputStream zip = null;
        try
        {
            zip = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry ze = null;

            while ((ze = zip.getNextEntry()) != null) {
                String name = ze.getName();
                String extension = null;
                String target = null;

                // Only entries under "data/" are written, each to storeDir as wallpaperName plus
                // its lowercased extension: with name "w", "data/bg.JPG" becomes storeDir/w.jpg.
                // Data entries that share an extension target the same file.
                if (name.startsWith("data/")) {
                    extension = FileNameUtils.getExtension(name);
                    if (extension != null) {
                        target = wallpaperName + "." + extension.toLowerCase();
                    }

                }

                if (target != null) {
                    File file = new File(storeDir, target);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileUtils.copyToFile(zip, file);
                }
            }

        }
        finally {
            FileUtils3.closeQuietly((Closeable) zip);
        }
    }
}
