package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations on wallpaper and share files.
 */
public class FileUtils {

    /** Deletes a file or a folder with all it holds (none for null); false if something stayed. */
    public static boolean delete(File file) {
        if (file == null) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Renames from to to, copying and deleting when a rename is not possible. */
    public static boolean move(File from, File to) throws IOException {
        if (from.renameTo(to)) {
            return true;
        }
        copy(from, to);
        return from.delete();
    }

    public static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                FileUtils3.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
