package unnamed;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs upload requests: Base64 of the HMAC of the text under the secret key.
 */
public class HmacSigner {

    public static String sign(String text, String secretKey, String algorithm) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), algorithm));
        return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
