package unnamed;

import android.view.View;

/** Layer types, drawing caches and system UI flags of views. */
public class DrawingCacheHelper {

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }

    public static void setLayerEnabled(View view, boolean enabled) {
        view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    /** Drops a view's hardware layer by switching it off and back to what it was. */
    public static void destroyLayer(View view) {
        int type = view.getLayerType();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        view.setLayerType(type, null);
    }

    public static boolean isHardwareAccelerated(View view) {
        return view.isHardwareAccelerated();
    }

    /** A view that can hold a hardware layer: attached to a hardware-accelerated window. */
    public static boolean isLayerCapable(View view) {
        return view.isHardwareAccelerated();
    }

    /** Whether a view's layer or drawing cache is to be dropped before its bitmap is taken. */
    public static boolean needsDestroy(View view) {
        return view.getLayerType() != View.LAYER_TYPE_NONE || view.getDrawingCache() != null;
    }

    public static boolean hasDrawingCache(View view) {
        return view.getDrawingCache() != null;
    }

    /** Whether a view must not use its drawing cache. */
    public static boolean isDisabled(View view) {
        return !view.isDrawingCacheEnabled() && view.getLayerType() == View.LAYER_TYPE_NONE;
    }

    public static void setCacheMode(View view, int mode) {
        if (view instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view).setPersistentDrawingCache(mode);
        }
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    /** Replaces the view's system UI visibility flags. */
    @SuppressWarnings("deprecation")
    public static void setFlags(View view, int flags) {
        view.setSystemUiVisibility(flags);
    }

    @SuppressWarnings("deprecation")
    public static void addSystemUiFlags(View view, int flags) {
        view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
    }
}
