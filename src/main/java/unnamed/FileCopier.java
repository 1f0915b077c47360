package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip streams and parts of packages into folders, keeping the entries' paths.
 */
public class FileCopier {

    /** Unpacks the entries of the zip at zipPath that lie under the folder entryDir. */
    public static void extractEntry(String zipPath, String entryDir, String targetDir) throws IOException {
        try (InputStream in = new FileInputStream(zipPath)) {
            extract(in, entryDir + "/", targetDir);
        }
    }

    /** Unpacks a zip stream into targetDir; the stream is closed. */
    public static void extractTo(InputStream in, String targetDir) throws IOException {
        try {
            extract(in, "", targetDir);
        } finally {
            FileUtils3.closeQuietly(in);
        }
    }

    private static void extract(InputStream in, String prefix, String targetDir) throws IOException {
        String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            File out = new File(targetDir, entry.getName());
            if (entry.isDirectory() || !entry.getName().startsWith(prefix)
                    || !out.getCanonicalPath().startsWith(targetPath)) {
                continue;
            }
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                FileUtils3.copy(zis, os);
            }
        }
    }
}
