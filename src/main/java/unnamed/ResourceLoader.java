package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps a set of resources (a zip from getResUrl) unpacked in getResDir at getVersion: load()
 * answers at once when that version is there, else downloads and unpacks the zip on a worker
 * thread first. lowRam is kept for resources that pick smaller images.
 */
public abstract class ResourceLoader {

    protected final ResourceCallback callback;
    protected final boolean lowRam;

    public ResourceLoader(ResourceCallback callback, boolean lowRam) {
        this.callback = callback;
        this.lowRam = lowRam;
    }

    public abstract String getResZipPath();

    public abstract String getResDir();

    public abstract String getResUrl();

    public abstract int getVersion();

    private File versionFile() {
        return new File(getResDir(), ".version");
    }

    public boolean isReady() {
        try {
            return FileUtils2.readText(versionFile()).trim().equals(String.valueOf(getVersion()));
        } catch (Exception e) {
            return false;
        }
    }

    public void load() {
        if (isReady()) {
            callback.onResourceReady(getResDir());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fetch()) {
                    callback.onResourceReady(getResDir());
                } else {
                    callback.onResourceFailed();
                }
            }
        }, "resource-loader").start();
    }

    boolean fetch() {
        File zip = new File(getResZipPath());
        File dir = new File(getResDir());
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        ZipInputStream zin = null;
        OutputStream fo = null;
        try {
            zip.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(ServerSetting.url(getResUrl())).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(zip);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            FileUtils2.delete(dir);
            dir.mkdirs();
            zin = new ZipInputStream(new java.io.FileInputStream(zip));
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                File f = new File(dir, e.getName());
                if (!(f.getCanonicalPath() + File.separator).startsWith(root)) {
                    return false;
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                fo = new FileOutputStream(f);
                while ((n = zin.read(buf)) > 0) {
                    fo.write(buf, 0, n);
                }
                fo.close();
            }
            zin.close();
            zip.delete();
            OutputStream v = new FileOutputStream(versionFile());
            v.write(String.valueOf(getVersion()).getBytes("UTF-8"));
            v.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(fo);
            closeQuietly(zin);
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
