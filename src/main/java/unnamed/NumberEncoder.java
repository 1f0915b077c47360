package unnamed;

import android.util.Base64;

/** Base64 (no line breaks) of bytes, as the app sends keys and compressed text. */
public class NumberEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
