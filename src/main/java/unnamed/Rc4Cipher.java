/*
 * Symmetric RC4 stream cipher over strings: initKeyState runs the key schedule on a 256-byte state
 * and crypt XORs the input with the generated keystream, so the same call encrypts and decrypts.
 * encrypt renders the ciphertext as lowercase hex, and decrypt parses that hex back before
 * decoding with the platform charset.
 */
package unnamed;

public class Rc4Cipher {
    public static String decrypt(String encrypted, String key) {
        if (encrypted != null && key != null) {
            return new String(crypt(hexToBytes(encrypted), key));
        }
        return null;
    }

    public static byte[] encryptBytes(String source, String key) {
        if (source != null && key != null) {
            return crypt(source.getBytes(), key);
        }
        return null;
    }

    public static String encrypt(String source, String key) {
        if (source != null && key != null) {
            // bytesToString sign-extends each byte, e.g. -1 to 0xFFFF, and toHex masks with 0xFF
            // to get "ff" back.
            return toHex(bytesToString(encryptBytes(source, key)));
        }
        return null;
    }

    private static String bytesToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            sb.append((char) bytes[i]);
        }

        return sb.toString();
    }

    private static byte[] initKeyState(String key) {
        byte[] keyArray = key.getBytes();
        byte[] keyState = new byte[256];

        for (int i = 0; i < 256; i++) {
            keyState[i] = (byte) i;
        }

        // An empty key returns null here, before any mixing.
        if (keyArray == null || keyArray.length == 0) {
            return null;
        }

        int mix = 0;
        for (int i = 0, j = 0; i < 256; i++) {
            // The key repeats cyclically via j; each step swaps state[i] with the running sum
            // index.
            mix = (mix + (keyArray[j] & 255) + (keyState[i] & 255)) & 255;
            swap(keyState, i, mix);
            j++;
            j %= keyArray.length;
        }
        return keyState;
    }

    private static void swap(byte[] keyArray, int i, int j) {
        byte temp = keyArray[i];
        keyArray[i] = keyArray[j];
        keyArray[j] = temp;
    }

    private static String toHex(String message) {
        String out = "";

        for (int i = 0; i < message.length(); i++) {
            String temp = Integer.toHexString(message.charAt(i) & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            out += temp;
        }
        return out;
    }

    private static byte[] hexToBytes(String part) {
        int num = part.length();
        // Two hex digits make one byte; an odd trailing digit is dropped.
        byte[] result = new byte[num / 2];
        byte[] tmp = part.getBytes();

        for (int i = 0; i < num / 2; i++) {
            result[i] = combineHexDigits(tmp[i * 2], tmp[i * 2 + 1]);
        }

        return result;
    }

    private static byte combineHexDigits(byte top, byte bStar) {
        byte first = Byte.decode("0x" + new String(new byte[]{top}));
        byte last = Byte.decode("0x" + new String(new byte[]{bStar}));
        // Example: 'a' and 'f' decode to 10 and 15, and 10<<4 ^ 15 gives 175, stored as byte -81.
        return (byte) (first << 4 ^ last);
    }

    private static byte[] crypt(byte[] part, String key) {
        byte[] keyStateBytes = initKeyState(key);
        byte[] result = new byte[part.length];

        int i = 0, j = 0;
        for (int index = 0; index < part.length; index++) {
            // i advances before use, so the first byte uses state[1]; the state is rebuilt from
            // the key on every call, so each message restarts the keystream.
            i++;
            i = i & 255;
            j = (j + (keyStateBytes[i] & 255)) & 255;
            swap(keyStateBytes, i, j);
            int k = ((keyStateBytes[i] & 255) + (keyStateBytes[j] & 255)) & 255;
            result[index] = (byte) (keyStateBytes[k] ^ part[index]);
        }
        return result;
    }
}
