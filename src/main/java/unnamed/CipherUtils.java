package unnamed;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible scrambling of stored and sent values: AES under a text key (Base64 out), or a small
 * character shift under a numeric key.
 */
public class CipherUtils {

    static final String DEFAULT_KEY = "norbelor.launcher";

    public static String getKey() {
        return DEFAULT_KEY;
    }

    private static SecretKeySpec spec(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    public static String encrypt(String data, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, spec(key));
            return Base64.encodeToString(c.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** encrypt of UTF-8 bytes. */
    public static String encrypt(byte[] data, String key) {
        try {
            return encrypt(new String(data, "UTF-8"), key);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptWithKey(String data, String key) {
        return encrypt(data, key);
    }

    public static String decrypt(String data, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, spec(key));
            return new String(c.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shifts each character up by key. */
    public static String encrypt(String data, int key) {
        StringBuilder sb = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            sb.append((char) (data.charAt(i) + key));
        }
        return sb.toString();
    }

    /** Undoes encrypt(data, key); the key is the character's value. */
    public static String decrypt(String data, char key) {
        int shift = key;
        StringBuilder sb = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            sb.append((char) (data.charAt(i) - shift));
        }
        return sb.toString();
    }
}
