package com.norbelor.launcher.features.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder shown as pages side by side. The background drawn behind all folders is cached once,
 * weakly.
 */
public class IntegrateFolder extends FrameLayout {
    private static WeakReference<Bitmap> cachedBackground;

    private final List<IntegrateFolderPage> pages = new ArrayList<IntegrateFolderPage>();

    public IntegrateFolder(Context context) {
        this(context, null);
    }

    public IntegrateFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<IntegrateFolderPage> getPages(IntegrateFolder folder) {
        return folder.pages;
    }

    public static WeakReference<Bitmap> getCachedBackground() {
        return cachedBackground;
    }

    public static void setCachedBackground(WeakReference<Bitmap> background) {
        cachedBackground = background;
    }
}
