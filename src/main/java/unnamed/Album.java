package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the wallpaper picker: a photo of the device's gallery (path set), or a photo album
 * (bucket) of it, or one of the picker's own cells ("camera", placeholder) that have no path.
 */
public class Album implements PlazaItemSource {

    private final Context context;
    private final String name;
    private final String path;
    private int count;
    private Bitmap thumbnail;

    public Album(Context context, String name) {
        this(context, name, null, 0);
    }

    public Album(Context context, String name, String path, int count) {
        this.context = context;
        this.name = name;
        this.path = path;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    /** Image file of the photo, or of the album's newest photo. */
    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }

    /** Names the cell's images: the file, or the name of a cell without one (camera, placeholder). */
    @Override
    public String getTitle() {
        return path != null ? path : name;
    }

    private Bitmap decode(int maxSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= maxSize && opts.outHeight / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public Bitmap loadThumbnail() {
        return decode(256);
    }

    @Override
    public Bitmap getThumbnailBitmap() {
        if (!BitmapUtils.isBitmapUsable(thumbnail)) {
            thumbnail = loadThumbnail();
        }
        return thumbnail;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return decode(1024);
    }

    @Override
    public void onSelected() {
        thumbnail = null;
    }

    /** Photos of the gallery, newest first; bucket null for all of them. */
    static List<Album> queryPhotos(Context context, String bucket) {
        List<Album> list = new ArrayList<Album>();
        String selection = bucket == null ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] args = bucket == null ? null : new String[]{bucket};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                list.add(new Album(context, c.getString(1), c.getString(0), 1));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** All photos of the gallery. */
    public static List<Album> listAlbums(Context context, AlbumProvider provider) {
        return queryPhotos(context, null);
    }

    /** Photos of one album. */
    public static List<Album> listAlbums(Context context, String bucket) {
        return queryPhotos(context, bucket);
    }
}
