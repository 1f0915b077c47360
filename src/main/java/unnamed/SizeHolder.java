package unnamed;

import android.content.Context;
import android.graphics.Rect;

/** Sizes of the launcher's icons (size, scale and paddings around the icon), read once from the resources. */
public class SizeHolder {

    private static SizeHolder instance;

    public int width;
    public int height;
    public int iconSize;
    public float scale = 1f;
    public final IconPaddings iconPaddings = new IconPaddings();

    /** Padding around an icon image in its cell, per item kind (0 is an app icon). */
    public static class IconPaddings {
        final Rect[] paddings = {new Rect(), new Rect()};

        public void getPadding(int kind, Rect out) {
            out.set(paddings[kind < paddings.length ? kind : 0]);
        }
    }

    public static synchronized SizeHolder getInstance(Context context) {
        if (instance == null) {
            instance = new SizeHolder();
            instance.reload(context);
        }
        return instance;
    }

    public static SizeHolder get(Context context) {
        return getInstance(context);
    }

    public static int getIconSize(Context context) {
        return getInstance(context).iconSize;
    }

    /** Forgets the sizes, so they are read again (after a theme or icon size change). */
    public static synchronized void reset() {
        instance = null;
    }

    public void reload(Context context) {
        iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        int pad = Math.round(4 * context.getResources().getDisplayMetrics().density);
        for (Rect r : iconPaddings.paddings) {
            r.set(pad, pad, pad, pad);
        }
        width = iconSize;
        height = iconSize;
    }
}
