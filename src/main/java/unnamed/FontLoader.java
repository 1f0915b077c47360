package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, loaded once each.
 */
public class FontLoader {
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Returns null when the asset is not there.
     */
    public static Typeface loadTypeface(Context context, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                } catch (Exception e) {
                    // missing font
                }
                cache.put(assetPath, typeface);
            }
            return cache.get(assetPath);
        }
    }
}
