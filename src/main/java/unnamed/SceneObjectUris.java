package unnamed;

import android.net.Uri;

/**
 * URI of LockscreenProvider's element table: the stored objects (obj_type, obj_id, content) of
 * each scene (scene_id).
 */
public class SceneObjectUris {
    public static final Uri CONTENT_URI = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme/element");
}
