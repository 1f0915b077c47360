package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Kind of store resource; each kind downloads into a folder of its own, the file named by the
 * resource's key.
 */
public abstract class ResourceType {

    public static final ResourceType THEME = new ThemeResourceType();
    public static final ResourceType WALLPAPER = new SimpleType("wallpaper", DownloadedWallpaper.DIRECTORY);
    public static final ResourceType FONT = new SimpleType("font", DownloadedFont.DOWNLOAD_DIR);

    private final String name;
    private final String dir;

    protected ResourceType(String name, String dir) {
        this.name = name;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    /** The file a resource with this key is kept in ("" gives the folder itself). */
    public File getFile(String key) {
        File folder = new File(dir);
        folder.mkdirs();
        return key.length() == 0 ? folder : new File(folder, key);
    }

    /** Unpacks the downloaded file of key where the resource is used from; nothing by default. */
    public void unpack(String key) throws IOException {
    }

    @Override
    public String toString() {
        return name;
    }

    private static class SimpleType extends ResourceType {
        SimpleType(String name, String dir) {
            super(name, dir);
        }
    }
}
