package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the files of scenes, elements and widget resources. A scene or element with id N lives in
 * AppPaths2.diyDir/N/, a widget resource in AppPaths2.widgetDir/resId/, fonts in
 * AppPaths2.diyDir/fonts/. A name that is not found as a file is read from the app's assets.
 */
public class ResourceLoader2 {
    private static final String LOG_TAG = "FL.ResLoad";
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static String getSceneDir(int sceneId) {
        return AppPaths2.diyDir + "/" + sceneId + "/";
    }

    /** The folder of a widget resource; with no resource id, the folder of the scene shown. */
    public static String getElementPath(Context context, String resId) {
        if (TextUtils.isEmpty(resId)) {
            return getSceneDir(GlobalParams.minVolume);
        }
        return AppPaths2.widgetDir + resId + "/";
    }

    public static String getFilePath(Context context, String dir, String fileName) {
        return dir + fileName;
    }

    public static String getFontDir() {
        return AppPaths2.diyDir + "/fonts/";
    }

    public static String getSourcePath(String name) {
        return TextUtils.isEmpty(name) ? null : AppPaths2.diyFile + "/" + name;
    }

    public static String getTargetPath(Context context, String name) {
        return TextUtils.isEmpty(name) ? null : context.getFilesDir().getAbsolutePath() + "/" + name;
    }

    public static String resolveBinPath(Context context, String resId, String path) {
        return getElementPath(context, resId) + path;
    }

    /** Opens a file path, or else the asset of that name; null when neither exists. */
    public static DataInputStream openStream(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            if (file.isFile()) {
                return new DataInputStream(new FileInputStream(file));
            }
            String asset = path.startsWith("/") ? path.substring(1) : path;
            return new DataInputStream(context.getAssets().open(asset));
        } catch (IOException e) {
            if (AppPaths2.debugEnabled) {
                Logger2.debug(LOG_TAG, "no file " + path);
            }
            return null;
        }
    }

    public static DataInputStream openStream(Context context, int sceneId, String fileName) {
        return openStream(context, getSceneDir(sceneId) + fileName);
    }

    public static DataInputStream openStream(Context context, String dir, String fileName) {
        return openStream(context, dir + fileName);
    }

    public static DataInputStream openBin(Context context, int objId, String path) {
        return openStream(context, objId, path);
    }

    public static DataInputStream openResBin(Context context, String resId, String path) {
        return openStream(context, resolveBinPath(context, resId, path));
    }

    /** The JSON string of the .bin file dir + fileName, or null when it cannot be read. */
    public static String resolvePath(Context context, String dir, String fileName) {
        DataInputStream in = openStream(context, dir + fileName);
        if (in == null) {
            return null;
        }
        try {
            return in.readUTF();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static Sprite2 loadSprite(Context context, String dir, String fileName, int action) {
        Sprite2 sprite = new Sprite2(context, dir, fileName, action, null);
        return sprite.isLoaded() ? sprite : null;
    }

    public static Sprite2 loadSprite(Context context, int objId, String fileName) {
        return loadSprite(context, getSceneDir(objId), fileName, 0);
    }

    public static AnimSprite loadResource(Context context, String resId, String fileName, int flags) {
        AnimSprite sprite = new AnimSprite();
        sprite.load(context, getElementPath(context, resId), fileName, null);
        return sprite.isLoaded() ? sprite : null;
    }

    public static Sprite2 loadResSprite(Context context, String resId, String fileName, int objType) {
        return loadSprite(context, getElementPath(context, resId), fileName, 0);
    }

    public static AnimSprite loadResource(Context context, int objId, String fileName, int flags) {
        AnimSprite sprite = new AnimSprite();
        sprite.load(context, getSceneDir(objId), fileName, null);
        return sprite.isLoaded() ? sprite : null;
    }

    public static PooledTexture loadTexture(Context context, String dir, String fileName) {
        return TextureLoader.getOrLoadTexture(dir + fileName);
    }

    public static PooledTexture loadTexture(Context context, String fileName, int objId) {
        return TextureLoader.getOrLoadTexture(getSceneDir(objId) + fileName);
    }

    public static PooledTexture loadResTexture(Context context, String resId, String fileName) {
        return TextureLoader.getOrLoadTexture(getElementPath(context, resId) + fileName);
    }

    /** Typeface of a font file in the font folder, or null when it is missing. */
    public static Typeface getTypeface(String fileName) {
        File file = new File(getFontDir() + fileName);
        return file.isFile() ? Typeface.createFromFile(file) : null;
    }

    /** Like getTypeface, cached by name; the default typeface when the font is missing. */
    public static Typeface loadTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.DEFAULT;
        }
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(fontName);
            if (typeface == null) {
                typeface = getTypeface(fontName);
                if (typeface == null) {
                    return Typeface.DEFAULT;
                }
                typefaces.put(fontName, typeface);
            }
            return typeface;
        }
    }

    public static void clearCache() {
        synchronized (typefaces) {
            typefaces.clear();
        }
    }

    /** Copies the scene files bundled in the assets under the folder's name into the folder. */
    public static void copySceneAssets(Context context, String sceneDir, boolean overwrite) throws IOException {
        if (TextUtils.isEmpty(sceneDir)) {
            return;
        }
        File dir = new File(sceneDir);
        String[] names = context.getAssets().list(dir.getName());
        if (names == null) {
            return;
        }
        dir.mkdirs();
        for (String name : names) {
            File target = new File(dir, name);
            if (target.exists() && !overwrite) {
                continue;
            }
            InputStream in = context.getAssets().open(dir.getName() + "/" + name);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }

    public static void copyScene(String message, long start) {
        logTiming(message, start);
    }

    public static void logTiming(String message, long start) {
        if (AppPaths2.debugEnabled) {
            Logger2.debug(LOG_TAG, message + (System.currentTimeMillis() - start));
        }
    }
}
