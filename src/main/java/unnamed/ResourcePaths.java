package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the DIY editor's resources lie: the downloaded widget resources (root dir, one folder or zip
 * per resource id), the scene folders, and the temporary copy the editor works on.
 */
public class ResourcePaths {

    /** The folder of the widget resources (ResourceLoader2.getElementPath adds the resource id). */
    public static String getRootDir() {
        return AppPaths2.lockerDir + "Widget";
    }

    /** With no folder name (the editor is given none), the folder the editor loads its scene from (changeMode). */
    public static File getScenePath(Context context, String sceneDir) {
        return sceneDir == null ? new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi))
                : new File(AppPaths2.diyDir, sceneDir);
    }

    public static File getTempDir(Context context) {
        return new File(AppPaths2.diyDir, "temp");
    }
}
