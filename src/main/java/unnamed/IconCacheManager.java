package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Icon bitmaps of activities, kept in memory and as PNG files in files/icon_cache so they are at
 * hand at the next start; a missing icon is drawn from the PackageManager and stored.
 */
public class IconCacheManager {

    private static IconCacheManager instance;

    private final File dir;
    private final int size;
    private final Map<ComponentName, Bitmap> memory = new HashMap<ComponentName, Bitmap>();

    private IconCacheManager(Context context) {
        dir = new File(context.getFilesDir(), "icon_cache");
        size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    public static synchronized IconCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new IconCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public static IconCacheManager getCacheFor(Context context) {
        return getInstance(context);
    }

    private File fileOf(ComponentName cn) {
        return new File(dir, cn.getPackageName() + "_" + cn.getClassName() + ".png");
    }

    /** The stored icon of the activity, or null when none is stored. */
    public synchronized Bitmap getCachedBitmap(Context context, ComponentName cn) {
        if (cn == null) {
            return null;
        }
        Bitmap b = memory.get(cn);
        if (b == null || b.isRecycled()) {
            File f = fileOf(cn);
            b = f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
            if (b != null) {
                memory.put(cn, b);
            }
        }
        return b;
    }

    /** The activity's icon: the stored one, else drawn from its package and stored. */
    public synchronized Bitmap getIcon(Context context, ComponentName cn) {
        Bitmap b = getCachedBitmap(context, cn);
        if (b != null || cn == null) {
            return b;
        }
        try {
            Drawable d = context.getPackageManager().getActivityIcon(cn);
            b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, size, size);
            d.draw(new Canvas(b));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        memory.put(cn, b);
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(fileOf(cn));
            try {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LauncherUtils.logError(e);
        }
        return b;
    }

    public Bitmap getIconBitmap(Context context, ComponentName cn) {
        return getIcon(context, cn);
    }

    /** Forgets the stored icon of an item (its app was removed or changed). */
    public synchronized void removeItem(LaunchableItem item) {
        Intent intent = item.getIntent();
        ComponentName cn = intent == null ? null : intent.getComponent();
        if (cn != null) {
            memory.remove(cn);
            fileOf(cn).delete();
        }
    }

    /** Forgets all stored icons (the icon theme changed). */
    public synchronized void clear() {
        memory.clear();
        FileUtils2.clearDirectory(dir);
    }
}
