package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers: delete (recursively), move, copy, read as text. */
public class FileUtils2 {

    /** Deletes a file or a whole folder; returns whether it is gone. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteRecursive(File file) {
        return delete(file);
    }

    public static boolean deleteRecursively(File file) {
        return delete(file);
    }

    /** Deletes everything inside a folder, keeping the folder. */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** A file that exists and is not empty. */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** Moves a file, by rename where possible, else by copy and delete. */
    public static void move(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            ensureDirectory(parent);
        }
        if (!from.renameTo(to)) {
            copyFile(from, to);
            from.delete();
        }
    }

    public static boolean moveFile(File from, File to) {
        try {
            move(from, to);
            return to.exists();
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            ensureDirectory(parent);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return IoUtils.readString(in);
        } finally {
            in.close();
        }
    }

    public static String readFile(File file) throws IOException {
        return readText(file);
    }
}
