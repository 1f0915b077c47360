package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes sprites from their .bin files; those made with keep set are held until the lock scene
 * stops (clearAll recycles them).
 */
public class SpriteFactory2 {
    private static final List<Sprite2> kept = new ArrayList<Sprite2>();

    public static Sprite2 createSprite(Context context, String dir, String fileName, int action, int[][] bounds, boolean keep) {
        Sprite2 sprite = new Sprite2(context, dir, fileName, action, bounds);
        if (!sprite.isLoaded()) {
            return null;
        }
        if (keep) {
            synchronized (kept) {
                kept.add(sprite);
            }
        }
        return sprite;
    }

    public static void clearAll() {
        synchronized (kept) {
            for (Sprite2 sprite : kept) {
                sprite.recycle();
            }
            kept.clear();
        }
    }
}
