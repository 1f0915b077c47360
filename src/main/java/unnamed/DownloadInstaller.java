package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Accepts a downloaded file that is not empty and, when the download carries an MD5 checksum
 * (32 hex digits), whose MD5 matches it.
 */
public class DownloadInstaller implements DownloadParser {

    @Override
    public boolean accept(Context context, File file, String extra) {
        if (file == null || file.length() == 0) {
            return false;
        }
        if (extra == null || !extra.matches("[0-9a-fA-F]{32}")) {
            return true;
        }
        return extra.equalsIgnoreCase(md5(file));
    }

    static String md5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
