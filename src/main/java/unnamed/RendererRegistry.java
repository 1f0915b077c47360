package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cache of the loaded images by name. After the GL surface is lost, GLRenderer reloads the cached
 * textures a few per frame (prepareReload, reloadTextures, isReloadFinished).
 */
public class RendererRegistry {
    private static final Map<String, RecyclableImage> images = new HashMap<String, RecyclableImage>();
    private static final List<PooledTexture> pendingReload = new ArrayList<PooledTexture>();
    private static TextureDeleter textureDeleter;

    public static void setTextureDeleter(TextureDeleter deleter) {
        textureDeleter = deleter;
    }

    /** The registry holds a reference of its own to each registered image. */
    public static void register(String name, RecyclableImage image) {
        synchronized (images) {
            images.put(name, image);
        }
        image.retain();
    }

    public static void unregister(RecyclableImage image) {
        synchronized (images) {
            Iterator<RecyclableImage> it = images.values().iterator();
            while (it.hasNext()) {
                if (it.next() == image) {
                    it.remove();
                }
            }
        }
    }

    public static RecyclableImage find(String name) {
        synchronized (images) {
            RecyclableImage image = images.get(name);
            return image == null || image.isRecycled() ? null : image;
        }
    }

    public static RecyclableImage get(String name) {
        synchronized (images) {
            return images.get(name);
        }
    }

    public static boolean contains(String name) {
        synchronized (images) {
            return images.containsKey(name);
        }
    }

    /** Destroys every cached image; their GL ids go to the renderer to delete. */
    public static void release() {
        List<RecyclableImage> all;
        synchronized (images) {
            all = new ArrayList<RecyclableImage>(images.values());
            images.clear();
        }
        for (RecyclableImage image : all) {
            image.recycle();
        }
    }

    public static void prepareReload(GL10 gl) {
        synchronized (pendingReload) {
            pendingReload.clear();
            synchronized (images) {
                for (RecyclableImage image : images.values()) {
                    if (image instanceof PooledTexture && ((PooledTexture) image).isUploaded()) {
                        pendingReload.add((PooledTexture) image);
                    }
                }
            }
        }
    }

    /** Reloads up to count pending textures. */
    public static void reloadTextures(GL10 gl, int count) {
        synchronized (pendingReload) {
            while (count-- > 0 && !pendingReload.isEmpty()) {
                pendingReload.remove(pendingReload.size() - 1).reloadTexture(gl);
            }
        }
    }

    public static boolean isReloadFinished() {
        synchronized (pendingReload) {
            return pendingReload.isEmpty();
        }
    }
}
