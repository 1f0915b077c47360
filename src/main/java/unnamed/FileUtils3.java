/*
 * Static helpers for file and stream work on Android: size and name formatting, recursive delete
 * and copy, permission changes, text and byte reading, and zip creation and extraction. Recursive
 * deletion runs through deleteDirectory, clearDirectory, deleteContents and deleteEntry, which
 * call one another down the tree. Several helpers reach the hidden platform class
 * android.os.FileUtils by reflection and return false, null or -1 when that call fails. Zip
 * creation walks directories and builds slash-separated entry names. Extraction rebuilds those
 * paths below a target directory and can apply a chmod mode to each extracted file.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils3 {

    private static final String TAG = AppConfig.LOG_TAG_PREFIX + "FileUtils";

    public static final File[] EMPTY_FILES = new File[0];

    public static String getFileName(File file) {
        return getFileName(file.getAbsolutePath());
    }

    public static String getFileName(String filePath) {
        int index = filePath.lastIndexOf(File.separatorChar);
        // Strips only when a separator appears after position 0. So "/data/a.txt" gives "a.txt", a
        // name with no separator is returned unchanged, and "/a" is also returned unchanged
        // because its only separator is at index 0.
        if (index > 0) {
            filePath = filePath.substring(index + 1);
        }
        return filePath;
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = size + " bytes";

        // Integer division picks the largest unit the size fills. For 1536 bytes, 1536 / 1024 = 1,
        // so it prints 1536 / 1024 = 1.5 as "1.5 KB". "#.##" drops trailing zeros, so 2048 prints
        // "2 KB", and sizes below 1024 keep the "N bytes" text.
        if (size / (1024 * 1024 * 1024) > 0) {
            fileSizeString = df.format(size * 1.f / (1024 * 1024 * 1024)) + " GB";
        } else if (size / (1024 * 1024) > 0) {
            fileSizeString = df.format(size * 1.f / (1024 * 1024)) + " MB";
        } else if ((size / 1024) > 0) {
            fileSizeString = df.format(size * 1.f / 1024) + " KB";
        }

        return fileSizeString;
    }

    public static void deleteDirectory(File directory) throws IOException {
        // A missing directory is a no-op; otherwise its contents go first, because File.delete
        // only removes empty directories.
        if (directory.exists()) {
            clearDirectory(directory);
            if (!directory.delete()) {
                throw new IOException("Unable to delete directory " + directory + ".");
            }
        }
    }

    public static boolean renameAndDelete(File file) {
        boolean result = false;
        if (file != null) {
            // Renaming to the path plus the current time frees the original name at once, so a new
            // entry can be created there while the renamed one is removed.
            final File to = new File(file.getAbsolutePath()
                    + System.currentTimeMillis());
            // The rename result is not checked; if the rename fails, to does not exist, so the
            // delete below returns false and the original stays in place.
            file.renameTo(to);
            // Failures while emptying the renamed directory are ignored; if anything remains, the
            // delete below then reports false.
            try {
                if (to.isDirectory()) {
                    clearDirectory(to);
                }
            } catch (Exception e) {
            }
            try {
                result = to.delete();
            } catch (Exception e) {
                Logger2.warn(TAG, "Delete file failed: " + to, e);
            }
        }
        return result;
    }

    /**
     * delete all files in the directory
     *
     * @param directory
     * @throws IOException
     */
    public static void clearDirectory(File directory) {
        deleteContents(directory, null);
    }

    public static void deleteContents(File directory,
                                      FilenameFilter filenameFilter) {
        File[] files;
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory
                    + " is not a directory");
        }
        if (filenameFilter == null) {
            files = directory.listFiles();
        } else {
            files = directory.listFiles(filenameFilter);
        }
        // listFiles returns null when the listing fails. sneakyThrow raises the IOException even
        // though this method declares none, so callers of clearDirectory can receive it too.
        if (files == null) {
            // null if security restricted
            throw sneakyThrow(new IOException("Failed to list contents of " + directory));
        }
        IOException exception = null;
        // Every entry is tried even after a failure; only the last IOException is kept, and it is
        // thrown once the loop ends.
        for (File f : files) {
            try {
                deleteEntry(f);
            } catch (IOException e) {
                exception = e;
                continue;
            }
        }
        if (exception != null)
            throw sneakyThrow(exception);
    }

    public static void deleteEntry(File file) throws IOException {
        // Directories recurse through deleteDirectory. A file that vanished after being listed
        // raises FileNotFoundException, which deleteContents counts as a failure.
        if (file.isDirectory()) {
            deleteDirectory(file);
            return;
        }
        if (!file.exists()) {
            throw new FileNotFoundException("File does not exist: " + file);
        }
        if (file.delete()) {
            return;
        }
        throw new IOException("Unable to delete file: " + file);
    }

    /**
     * Deletes a file. If file is a directory, delete it and all sub-directories.
     * <p/>
     * The difference between File.delete() and this method are: <ul> <li>A
     * directory to be deleted does not have to be empty.</li> <li>You get
     * exceptions when a file or directory cannot be deleted. (java.io.File
     * methods returns a boolean)</li> </ul>
     *
     * @param filePath
     * @throws IOException
     */
    public static void deleteRecursively(String filePath) throws IOException {
        deleteRecursively(new File(filePath));
    }

    /**
     * Deletes a file. If file is a directory, delete it and all sub-directories.
     * <p/>
     * The difference between File.delete() and this method are: <ul> <li>A
     * directory to be deleted does not have to be empty.</li> <li>You get
     * exceptions when a file or directory cannot be deleted. (java.io.File
     * methods returns a boolean)</li> </ul>
     *
     * @param file
     * @throws IOException
     */
    public static void deleteRecursively(File file) throws IOException {
        // Unlike deleteEntry, this accepts a path that does not exist without error.
        if (file.exists()) {
            if (file.isDirectory()) {
                deleteDirectory(file);
                return;
            }
            if (file.delete()) {
                return;
            } else {
                throw new IOException("Unable to delete file: " + file);
            }
        }
    }

    /**
     * @param file
     * @param mode chmod mode, length must be 3
     */
    public static void chmod(File file, String mode) {
        chmod(file.getAbsolutePath(), mode);
    }

    public static void chmod(String path, String mode) {
        // Expects exactly three decimal digits, for owner, group and others, each from 1 to 7. A
        // null mode, any other length, or a digit of 0, 8, 9 or a non-digit leaves the file
        // unchanged.
        if (mode == null || mode.length() != 3) {
            return;
        }
        int perms = 0;
        int owner = Character.digit(mode.charAt(0), 10);
        int group = Character.digit(mode.charAt(1), 10);
        int other = Character.digit(mode.charAt(2), 10);
        // Each digit is placed in its octal position, so "644" gives 0600 | 040 | 04 = 0644.
        switch (owner) {
            case 1:
                perms |= 0100;
                break;
            case 2:
                perms |= 0200;
                break;
            case 3:
                perms |= 0300;
                break;
            case 4:
                perms |= 0400;
                break;
            case 5:
                perms |= 0500;
                break;
            case 6:
                perms |= 0600;
                break;
            case 7:
                perms |= 0700;
                break;
            default:
                return;
        }
        switch (group) {
            case 1:
                perms |= 010;
                break;
            case 2:
                perms |= 020;
                break;
            case 3:
                perms |= 030;
                break;
            case 4:
                perms |= 040;
                break;
            case 5:
                perms |= 050;
                break;
            case 6:
                perms |= 060;
                break;
            case 7:
                perms |= 070;
                break;
            default:
                return;
        }
        switch (other) {
            case 1:
                perms |= 01;
                break;
            case 2:
                perms |= 02;
                break;
            case 3:
                perms |= 03;
                break;
            case 4:
                perms |= 04;
                break;
            case 5:
                perms |= 05;
                break;
            case 6:
                perms |= 06;
                break;
            case 7:
                perms |= 07;
                break;
            default:
                return;
        }
        setPermissions(path, perms, -1, -1);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // Accepts null and swallows every exception and error that close throws.
            if (closeable != null)
                closeable.close();
        } catch (Exception e) {
        } catch (Throwable e) {
        }
    }

    public static int copy(InputStream from, OutputStream to)
            throws IOException {
        return copy(from, to, 1024 * 4);
    }

    public static int copy(InputStream from, OutputStream to, int bufferSize)
            throws IOException {
        // Reads until end of stream (-1) and writes each chunk as it is read. Neither stream is
        // closed; only the output is flushed. The byte count is returned as an int.
        int total = 0;
        byte[] buf = new byte[bufferSize];
        int r;
        while ((r = from.read(buf)) >= 0) {
            to.write(buf, 0, r);
            total += r;
        }
        to.flush();
        return total;
    }

    /*
     * hide methods below
     */
    public static int setPermissions(String file, int mode, int uid, int gid) {
        int result = -1;
        try {
            // Reaches the hidden platform class by reflection. Any failure, including the class or
            // method being absent, is logged and -1 is returned.
            Class<?> osFileSystemClass = Class.forName("android.os.FileUtils");
            Method m = osFileSystemClass.getDeclaredMethod("setPermissions", new Class[]{String.class, int.class, int.class, int.class});
            m.setAccessible(true);
            result = (Integer) m.invoke(null, new Object[]{file, mode, uid, gid});
        } catch (Throwable e) {
            Logger2.warn(TAG, "setPermission failed", e);
        }
        return result;
    }

    public static boolean copyRecursively(String pathSrc, String pathDest) {
        File srcFile = new File(pathSrc);
        File destFile = new File(pathDest);
        return copyRecursively(srcFile, destFile);
    }

    public static boolean copyRecursively(File srcFile, File destFile) {
        if (AppConfig.DEBUG) {
            Logger2.debug(TAG, "Copying " + srcFile.getAbsolutePath()
                    + " to " + destFile.getAbsolutePath() + " ...");
        }
        // A source file copied into an existing directory keeps its own name inside it.
        if (srcFile.isFile()) {
            if (destFile.isDirectory()) {
                // destFile is dir, append srcFile name to it
                String fileName = getFileName(srcFile);
                destFile = new File(destFile, fileName);
            }
            if (AppConfig.DEBUG) {
                Logger2.debug(TAG, "Do copy " + srcFile.getAbsolutePath()
                        + " to " + destFile.getAbsolutePath() + " ...");
            }
            try {
                // Delegates to the hidden platform copyFile; any reflective or copying failure
                // yields false, and nothing is logged.
                Class<?> osFileSystemClass = Class.forName("android.os.FileUtils");
                Method m = osFileSystemClass.getDeclaredMethod("copyFile", new Class[]{File.class, File.class});
                m.setAccessible(true);
                return (Boolean) (m.invoke(null, new Object[]{srcFile, destFile}));
            } catch (Throwable e) {
            }
            return false;
        } else {
            // The source is not a regular file here: a missing path fails, and anything else is
            // treated as a directory to mirror.
            if (!srcFile.exists()) {
                return false;
            }
            if (!destFile.exists()) {
                destFile.mkdirs();
            } else if (destFile.isFile()) {
                throw new IllegalArgumentException(
                        "destFile must be a directory!");
            }
            File[] subFiles = srcFile.listFiles();
            // An empty or unlistable source directory counts as copied.
            if (subFiles == null || subFiles.length <= 0) {
                return true;
            }
            // Copying stops at the first child that fails, and children copied before it are left
            // in place.
            for (File file : subFiles) {
                if (!copyRecursively(file, new File(destFile,
                        (getFileName(file))))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            // Returns the hidden platform method's result, or false when reflection or the copy
            // fails.
            Class<?> osFileSystemClass = Class.forName("android.os.FileUtils");
            Method m = osFileSystemClass.getDeclaredMethod("copyToFile", new Class[]{InputStream.class, File.class});
            m.setAccessible(true);
            return (Boolean) (m.invoke(null, new Object[]{inputStream, destFile}));
        } catch (Throwable e) {
        }
        return false;
    }

    public static String readTextFile(File file, int max, String ellipsis) throws IOException {
        try {
            // Any failure returns null instead of throwing, even though IOException is declared.
            Class<?> osFileSystemClass = Class.forName("android.os.FileUtils");
            Method m = osFileSystemClass.getDeclaredMethod("readTextFile", new Class[]{File.class, int.class, String.class});
            m.setAccessible(true);
            return (String) (m.invoke(null, new Object[]{file, max, ellipsis}));
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Converts a stream into a ByteArrayInputSteam, useful when we want to read a stream several
     * times over.
     */
    public static ByteArrayInputStream toByteArrayStream(InputStream stream) {
        // Buffers the whole stream in memory. The source stream is not closed here, and an
        // IOException while reading yields null.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            FileUtils3.copy(stream, bytes);
        } catch (IOException e) {
            return null;
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // data.
            FileUtils3.closeQuietly(bytes);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    public static String readTextStream(InputStream is) throws IOException {
        StringBuilder string = new StringBuilder();
        try {
            // Uses the platform default charset. readLine drops line terminators, so each line is
            // rejoined with "\n", including one after the last line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                string.append(line).append("\n");
            }
        } catch (OutOfMemoryError e) {
            Logger2.error(TAG, "readTextStream failed", e);
        }
        return string.toString();
    }

    public static void writeStringToFile(File file, String data) {
        writeStringToFile(file.getAbsolutePath(), data);
    }

    public static void writeStringToFile(String path, String data) {
        try {
            // Any failure of the hidden stringToFile call is swallowed, so callers cannot tell
            // whether the file was written.
            Class<?> osFileSystemClass = Class.forName("android.os.FileUtils");
            Method m = osFileSystemClass.getDeclaredMethod("stringToFile", new Class[]{String.class, String.class});
            m.setAccessible(true);
            m.invoke(null, new Object[]{path, data});
        } catch (Throwable e) {
        }
    }

    public static void addDirectoryToZip(ZipOutputStream zip, File dir, String root) throws IOException {
        // dir must be a listable directory, because the listing is iterated directly. With root
        // null, its children sit at the archive root; nested entries get slash-separated names
        // such as "sub/a.txt". Empty directories add no entry.
        for (File f : dir.listFiles()) {
            String name;
            if (root == null) {
                name = f.getName();
            } else {
                name = root + "/" + f.getName();
            }
            if (f.isDirectory()) {
                addDirectoryToZip(zip, f, name);
            } else if (f.isFile()) {
                addFileToZip(zip, f, name);
            }
        }
    }

    public static void addToZip(ZipOutputStream zip, File file) throws IOException {
        addFileToZip(zip, file, getFileName(file));
    }

    public static void addFileToZip(ZipOutputStream zip, File file, String entryName) throws IOException {
        if (AppConfig.DEBUG) {
            Logger2.debug(TAG, "Adding " + file.getAbsolutePath() + " ...");
        }
        // The file stream is closed here, but the zip stays open for more entries.
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            addStreamToZip(zip, in, entryName);
        } finally {
            if (in != null)
                closeQuietly(in);
        }
        if (AppConfig.DEBUG) {
            Logger2.debug(TAG, "Added " + file.getAbsolutePath() + " as " + entryName);
        }
    }

    public static void addStreamToZip(ZipOutputStream zip, InputStream in, String entryName) throws IOException {
        ZipEntry entry = new ZipEntry(entryName);
        // Each entry is opened, written and closed in this order before the next putNextEntry;
        // copy also flushes the zip stream. The input stream is left open.
        zip.putNextEntry(entry);
        copy(in, zip);
        zip.closeEntry();
    }

    public static boolean compressDirectory(File dir, File outputFile) {
        // Uses Deflater.BEST_COMPRESSION, level 9, by default.
        return compressDirectory(dir, outputFile, Deflater.BEST_COMPRESSION);
    }

    public static boolean compressDirectory(File dir, File outputFile, int level) {
        if (AppConfig.DEBUG) {
            Logger2.debug(TAG, "Compressing directory "
                    + dir.getAbsolutePath() + " to " + outputFile);
        }
        ZipOutputStream zout = null;
        try {
            zout = new ZipOutputStream(new FileOutputStream(outputFile));
            zout.setLevel(level);
            // Any exception is logged and reported as false, and the zip stream is closed in every
            // case.
            return addEntryToZip(zout, dir);
        } catch (Exception e) {
            Logger2.warn(TAG, "zip " + dir + " failed", e);
            return false;
        } finally {
            if (zout != null) {
                closeQuietly(zout);
            }
            if (AppConfig.DEBUG) {
                Logger2.debug(TAG, "Done compressing directory " + dir);
            }
        }
    }

    public static boolean addEntryToZip(ZipOutputStream zout, File entry) throws IOException {
        // A directory's contents are stored without the directory's own name as a prefix, while a
        // single file is stored under its name. The result is true whenever no exception is
        // thrown.
        if (entry.isDirectory()) {
            addDirectoryToZip(zout, entry, null);
        } else {
            addToZip(zout, entry);
        }
        return true;
    }

    public static ByteArrayInputStream getZipEntryStream(ZipFile zipFile, String entryName) throws IOException {
        ByteArrayInputStream is = null;
        // Returns null when zipFile is null, the entry is absent, or reading it fails; otherwise
        // the entry is read fully into memory and its stream is closed.
        if (zipFile != null) {
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry != null) {
                InputStream in = zipFile.getInputStream(entry);
                try {
                    is = FileUtils3.toByteArrayStream(in);
                } finally {
                    closeQuietly(in);
                }
            }
        }
        return is;
    }

    public static void unzip(String zipPath, String targetDir) throws IOException {
        unzip(new File(zipPath), targetDir);
    }

    public static void unzip(File zipFile, String outputDir) throws IOException {
        unzipWithMode(zipFile, outputDir, null);
    }

    /**
     * @param zipFile   zip file path
     * @param targetDir the directory contents will be extracted to
     * @param mode
     * @throws java.io.IOException
     */
    public static void unzipWithMode(File zipFile, String targetDir, String mode) throws IOException {
        BufferedOutputStream dest = null;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry = null;
            if (AppConfig.DEBUG) {
                Logger2.debug(TAG, "Unzipping " + zipFile.getAbsolutePath() + " -> " + targetDir + " ...");
            }
            // The canonical target ends with a separator, so a sibling such as "out2" cannot pass
            // the prefix check for "out".
            String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            // while there are entries I process them.
            while ((entry = zis.getNextEntry()) != null) {
                if (AppConfig.DEBUG) {
                    Logger2.debug(TAG, entry.getName());
                }
                // Directory entries are skipped, because createFileForEntry makes the parent
                // directories each file needs.
                if (entry.isDirectory())
                    continue;
                // skip entries that would be written outside the target directory
                if (!new File(targetDir, entry.getName()).getCanonicalPath().startsWith(targetPath))
                    continue;
                final File outFile = FileUtils3.createFileForEntry(targetDir, entry.getName());
                dest = new BufferedOutputStream(new FileOutputStream(outFile));
                copy(zis, dest);
                // Each entry's output is closed before the next entry is read, then set to null so
                // the finally block does not close it again. chmod with a null mode does nothing.
                closeQuietly(dest);
                dest = null;
                FileUtils3.chmod(outFile, mode);
            }
        } finally {
            if (dest != null)
                closeQuietly(dest);
            if (zis != null)
                closeQuietly(zis);
        }
    }

    /*
     * Builds the file for a zip entry below the target directory,
     * creating the parent directories named in the entry path.
     */
    private static File createFileForEntry(String targetDir, String entryName) {
        // A limit equal to the name length keeps trailing empty parts. "a/b/c.txt" yields
        // targetDir/a/b, which is created if missing, and returns targetDir/a/b/c.txt. A name with
        // no slash lands directly in targetDir, which is also created if missing.
        String[] paths = entryName.split("/", entryName.length());
        File file = new File(targetDir);
        if (paths.length > 1) {
            for (int i = 0; i < paths.length - 1; i++) {
                file = new File(file, paths[i]);
            }
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, paths[paths.length - 1]);
        return file;
    }

    public static String getFileInfo(File file) {
        return RandomUtil.getFileInfo(file);
    }

    /**
     * Returns true if and only if the directory was created, or already existed.
     */
    public static boolean ensureDirectory(File dir) {
        final boolean result;

        if (dir.exists()) {
            if (!dir.isDirectory()) {
                // dir exists, but it's a file, which means that currently there
                // is a file that is
                // not a directory in path of the expected directory. Try to
                // delete that file and
                // create a directory.
                renameAndDelete(dir);
                // mkdirs also creates missing parents; it returns false if the path is still
                // occupied after the rename and delete.
                result = dir.mkdirs();
            } else {
                result = true;
            }
        } else {
            // Ensure parent directory exists.
            result = dir.mkdirs();
        }
        return result;
    }

    // Reads the whole stream and closes it
    public static byte[] readAllBytes(InputStream inStream) {
        byte[] rawBytes = null;
        // Returns null for a null stream or a read failure; once the stream is non-null, it is
        // closed in every case.
        if (inStream != null) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int len = inStream.read(buffer);
                while (len != -1) {
                    outStream.write(buffer, 0, len);
                    len = inStream.read(buffer);
                }
                rawBytes = outStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                        outStream = null;
                    }
                    if (inStream != null) {
                        inStream.close();
                        inStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rawBytes;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown unchanged,
        // while callers infer T as RuntimeException and need not declare it. The RuntimeException
        // return type lets call sites write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
