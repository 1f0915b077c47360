/*
 * Static helpers that pull one entry from a zip stream and return it as bytes, a Bitmap or a DOM
 * Document. Each lookup wraps the given stream in a ZipInputStream, walks the entries in order
 * until one matches, and reads that entry fully. The zip stream is then passed to
 * IoUtils.closeQuietly, so a stream serves one lookup. I/O and parse errors are swallowed and give
 * null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * 该类以静态方法方式提供访问压缩包内数据的功能
 */
public class ThemeZipReader {

    /**
     * Load bitmap from zip file
     *
     * @param entryPath : the file path in zip
     */
    public static Bitmap loadBitmap(InputStream inputStream, String entryPath) {
        // Matches the entry name exactly, extension included.
        return loadBitmap(inputStream, entryPath, false);
    }

    /**
     * Load bitmap from zip file
     *
     * @param entryPath       : the file path in zip
     * @param ignoreExtension : if true, it will ignore extension and try to find
     *                        files which have the same leading name; otherwise it
     *                        will only attempt to load the file that is named
     *                        <Bold>exactly</Bold> as entryPath.
     */
    public static Bitmap loadBitmap(InputStream inputStream, String entryPath,
                                    boolean ignoreExtension) {

        Bitmap bitmap = null;
        if (inputStream != null && !TextUtils.isEmpty(entryPath)) {
            // With ignoreExtension, names are compared after their extensions are stripped, so
            // "icon.png" can find "icon.9.png".
            byte[] data = ignoreExtension ? findNinePatchEntry(inputStream, entryPath)
                    : readEntry(inputStream, entryPath);

            if (data != null) {
                // Bytes that are not a decodable image give a null bitmap.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }

        return bitmap;
    }

    public static Document loadXmlDocument(InputStream inputStream, String entryPath){
        Document document = null;
        if (inputStream != null && !TextUtils.isEmpty(entryPath)) {
            byte[] data = readEntry(inputStream, entryPath);

            if (data != null) {
                ByteArrayInputStream inputStream2 = new ByteArrayInputStream(data);
                try{
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = null;
                    try {
                        dBuilder = dbFactory.newDocumentBuilder();
                        // Parser setup or parse errors are swallowed, leaving document null.
                        document = dBuilder.parse(inputStream2);
                    } catch (Exception e) {
                    }
                }finally{
                    IoUtils.closeQuietly(inputStream2);
                }
            }

        }


        return document;
    }

    /**
     * Read the exact entry denoted by entryPath from zip. Note: if entryPath is
     * null or an empty string, or if you mistyped the entryPath, you will get a
     * null result.
     */
    public static byte[] readEntry(InputStream inputStream, String entryPath) {
        byte[] result = null;
        if (inputStream != null && !TextUtils.isEmpty(entryPath)) {
            ZipInputStream zip = new ZipInputStream(inputStream);
            try {
                ZipEntry entry = null;
                // On a match the stream stays positioned at that entry's data; without one, entry
                // ends as null.
                while ((entry = zip.getNextEntry()) != null) {
                    // The comparison includes any directory prefix and is case-sensitive.
                    if (!entry.isDirectory() && entryPath.equals(entry.getName())) {
                        break;
                    }
                }
                if (entry != null) {
                    // Reads only the current entry, since the zip stream reports end of data at
                    // the entry boundary.
                    result = readAll(zip);
                }
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(zip);
                IoUtils.closeQuietly((Closeable) null);
            }
        }
        return result;
    }

    public static byte[] findNinePatchEntry(InputStream inputStream, String startseq) {
        byte[] result = null;
        if (inputStream != null && !TextUtils.isEmpty(startseq)) {
            // "icon.9.png" becomes "icon" and "bg.png" becomes "bg".
            startseq = stripExtension(startseq);

            ZipInputStream zip = new ZipInputStream(inputStream);
            try {
                ZipEntry entry = null;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.isDirectory())
                        continue;

                    String entryName = entry.getName();
                    entryName = stripExtension(entryName);
                    // The first entry in zip order wins, so if both "a.png" and "a.9.png" exist,
                    // whichever comes first is returned.
                    if (namesMatch(startseq, entryName)) {
                        break;
                    }
                }

                if (entry != null) {
                    result = readAll(zip);
                }
            } catch (IOException e) {
            } finally {
                IoUtils.closeQuietly(zip);
                IoUtils.closeQuietly((Closeable) null);
            }
        }

        return result;
    }

    private static byte[] readAll(ZipInputStream zip) {
        int count = 0;
        byte[] buffer = new byte[1024];
        byte[] result = null;
        ByteArrayOutputStream array = null;
        try {
            array = new ByteArrayOutputStream();
            // Copies in 1 KiB chunks until the stream reports no more data.
            while ((count = zip.read(buffer, 0, 1024)) > 0) {
                array.write(buffer, 0, count);
            }
            result = new byte[array.size()];
            result = array.toByteArray();
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(array);
        }
        return result;
    }

    private static String stripExtension(String name) {
        if (name.endsWith(".9.png")) {
            // replaceAll removes every ".9.png" in the name, not only the suffix.
            name = name.replaceAll("\\.9\\.png", "");
        } else if (name.indexOf(".") >= 0) {
            // The last dot may lie in a directory name: "dir.v2/icon" becomes "dir".
            int end = name.lastIndexOf('.');
            name = name.substring(0, end);
        }
        return name;
    }

    private static boolean namesMatch(String lhs, String rhs) {
        // Null-safe equality; a null on either side never matches.
        if (lhs == null || rhs == null)
            return false;
        return lhs.equals(rhs);
    }

}
