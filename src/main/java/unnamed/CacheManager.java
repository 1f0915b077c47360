package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures the box widgets (BaseBoxWidget) have loaded, recycled together by clearCache when
 * a box widget goes (LampScreen.onDestroy2).
 */
public class CacheManager {
    private static final List<Sprite2> sprites = new ArrayList<Sprite2>();

    public static Sprite2 track(Sprite2 sprite) {
        if (sprite != null) {
            synchronized (sprites) {
                sprites.add(sprite);
            }
        }
        return sprite;
    }

    public static void clearCache() {
        synchronized (sprites) {
            for (Sprite2 sprite : sprites) {
                sprite.recycle();
            }
            sprites.clear();
        }
    }
}
