package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Adds, updates and removes the views that tips, hints and panels show as windows of their own.
 */
public class OverlayHelper {

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Shows the view as a window with the given params, or updates its params when it is already
     * one. False when the system refused the window.
     */
    public static boolean addOverlay(Context context, View view, ViewGroup.LayoutParams params) {
        try {
            if (view.getParent() != null) {
                windowManager(context).updateViewLayout(view, params);
            } else {
                windowManager(context).addView(view, params);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean addToWindow(Context context, View view, ViewGroup.LayoutParams params) {
        return addOverlay(context, view, params);
    }

    public static boolean addView(Context context, View view, ViewGroup.LayoutParams params) {
        return addOverlay(context, view, params);
    }

    public static boolean attachOverlay(Context context, View view, ViewGroup.LayoutParams params) {
        return addOverlay(context, view, params);
    }

    /** Shows the anchor view as a window of its own with the overlay's params. */
    public static boolean applyAnchor(Context context, View anchor, ViewGroup.LayoutParams params) {
        return addOverlay(context, anchor, params);
    }

    /** Lays the anchor's window out again with its current params. */
    public static void refreshAnchor(Context context, View anchor) {
        if (anchor.getParent() != null) {
            addOverlay(context, anchor, anchor.getLayoutParams());
        }
    }

    /** Removes the view's window, if it has one. */
    public static void removeOverlay(Context context, View view) {
        if (view.getParent() == null) {
            return;
        }
        try {
            windowManager(context).removeView(view);
        } catch (RuntimeException e) {
            // already gone
        }
    }

    public static void removeFromWindow(Context context, View view) {
        removeOverlay(context, view);
    }

    public static void removeView(Context context, View view) {
        removeOverlay(context, view);
    }
}
