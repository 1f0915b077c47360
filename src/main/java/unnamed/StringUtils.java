/*
 * String helpers for joining arrays or collections with a separator, trimming, empty and blank
 * checks, gzip-compressing text into an encoded string, and mapping an index to a letter.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.zip.GZIPOutputStream;

public class StringUtils {

    /** The text's UTF-8 bytes. */
    public static byte[] toBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    /** The decimal form of the number. */
    public static String intToString(int value) {
        return String.valueOf(value);
    }
    /**
     * Null tokens become empty strings, so joining ["a", null, "b"] with ";" gives "a;;b", and an
     * empty array gives "".
     */
    public static String join(Object[] tokens, String separator) {
        StringBuilder sb = new StringBuilder();
        // The flag puts the separator before every token except the first.
        boolean firstTime = true;
        for (Object token : tokens) {
            if (!firstTime) {
                sb.append(separator);
            } else {
                firstTime = false;
            }
            sb.append(token == null ? "" : token.toString());
        }
        return sb.toString();
    }

    /**
     * Works like the array form, following the collection's iteration order.
     */
    public static String join(Collection<? extends Object> tokens, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (Object token : tokens) {
            if (!firstTime) {
                sb.append(separator);
            } else {
                firstTime = false;
            }
            sb.append(token == null ? "" : token.toString());
        }
        return sb.toString();
    }

    public static String trimWhitespace(String text) {
        if (text == null) {
            return null;
        }

        int begin = 0;
        int end = text.length() - 1;
        while (begin < text.length() && (Character.isWhitespace(text.charAt(begin)) || Character.isSpaceChar(text.charAt(begin)) || text.charAt(begin) == '\u3000')) {
            begin++;
        }

        // All-space text returns here, so the backward scan below always stops on a non-space
        // char.
        if (begin == text.length()) {
            return "";
        }
        while (end >= 0 && (Character.isWhitespace(text.charAt(end)) || Character.isSpaceChar(text.charAt(end)) || text.charAt(end) == '\u3000')) {
            end--;
        }
        // Makes end exclusive for substring.
        end++;

        return text.substring(begin, end);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Only Character.isWhitespace counts here, unlike trimWhitespace, so a string of non-breaking
     * spaces is not blank.
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }

        int strLen;
        if (((strLen = text.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gzips the text's platform-default bytes and encodes them with NumberEncoder.encode. Null
     * input returns null, and any failure returns an empty string.
     */
    public static String compressToString(String text) {
        String result = null;
        if (text != null) {
            ByteArrayOutputStream compressed = null;
            try {
                compressed = new ByteArrayOutputStream();
                GZIPOutputStream writer = new GZIPOutputStream(compressed);
                writer.write(text.getBytes());
                // Closing the gzip stream writes its trailer before the bytes are read.
                writer.close();
                result = new String(NumberEncoder.encode(compressed.toByteArray()));
            } catch (Exception e) {
                result = "";
            } finally {
                IoUtils.closeQuietly(compressed);
            }
        }
        return result;
    }

    public static char indexToLetter(int index) {
        // 97 is 'a', so 0 gives 'a' and 25 gives 'z'.
        return (char) (index + 97);
    }
}
