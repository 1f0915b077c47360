/*
 * Writes a file whose leading bytes, up to 64 of them, are replaced by a length-prefixed
 * triple-DES block, while all later bytes pass through unchanged. write collects bytes into a
 * 64-byte buffer until it fills, or encrypts directly when the first call delivers more than 64
 * bytes. flush encrypts a partial buffer when fewer than 64 bytes were ever written. The key is
 * derived from KEY_HEX by unscrambleKey and hexToBytes at encryption time, and close resets the
 * header state.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

// Encrypts only the first 64 bytes written; everything after is written as-is.
public class EncryptedFileOutputStream extends FileOutputStream {
  private static String TAG = "EncryptFileOutputStream";

  private static String KEY_HEX = "REPLACE_WITH_KEY_HEX";

  private byte[] buffer = null;

  /**
   * True until the leading block has been emitted; after that, every write passes straight through
   * to the file.
   */
  private boolean encrypting = true;

  /**
   * Number of plaintext bytes currently held in buffer, from 0 to 64.
   */
  private int bufferedCount = 0;

  public EncryptedFileOutputStream(File file)
    throws FileNotFoundException
  {
    super(file);
    this.encrypting = true;
  }

  @Override
  public void write(byte[] buffer, int offset, int count)
    throws IOException
  {
    if (this.encrypting) {
      // A first write longer than 64 bytes needs no buffering. A write of exactly 64 bytes takes
      // the buffered branch instead and fills the buffer in one step.
      if (count > 64 && this.bufferedCount == 0) {
        byte[] s = new byte[64];
        System.arraycopy(buffer, offset, s, 0, 64);
        byte[] encrypted = encryptBlock(s);
        super.write(encrypted, 0, encrypted.length);
        super.write(buffer, offset + 64, count - 64);
        this.encrypting = false;
      }
      else
      {
        if (this.buffer == null) {
          this.buffer = new byte[64];
        }

        if (this.bufferedCount < this.buffer.length) {
          // Copies only what fits. With 50 bytes already buffered and a 30-byte write, 14 bytes
          // are taken and the other 16 are written after the encrypted block.
          int len = this.buffer.length - this.bufferedCount;
          if (len > count) {
            len = count;
          }

          System.arraycopy(buffer, offset, this.buffer, this.bufferedCount, len);

          this.bufferedCount += len;
          if (this.bufferedCount == this.buffer.length) {
            // From here on, buffer holds the length-prefixed encrypted block rather than
            // plaintext.
            this.buffer = encryptBlock(this.buffer);
            super.write(this.buffer, 0, this.buffer.length);
            if (len < count) {
              super.write(buffer, offset + len, count - len);
            }

            this.encrypting = false;
          }
        }
      }
    }
    else
    {
      super.write(buffer, offset, count);
    }
  }

  // Swaps each byte pair and subtracts a rotating offset from both bytes.
  private static String unscrambleKey(String inStr) {
    String outStr = "";
    try {
      byte[] b = hexToBytes(inStr);

      // i starts at 1 and is advanced twice per pair, wrapping at 4, so the subtracted offsets
      // alternate. Pair 0 loses 1 and 2, pair 1 loses 3 and 4, and pair 2 loses 1 and 2 again.
      int i = 1;
      for (int cnt = 0; cnt < b.length; cnt++) {
        byte temp = b[cnt];
        b[cnt] = b[(cnt + 1)];
        b[(cnt + 1)] = temp;
        b[cnt] = ((byte)(b[cnt] - i));
        b[(cnt + 1)] = ((byte)(b[(cnt + 1)] - (1 + i)));
        i++;
        if (i >= 4) {
          i = 0;
        }
        // These extra increments move cnt on to the next pair and move i past its wrap point.
        cnt++; i++;
      }

      outStr = toHexString(b);
    } catch (Exception e) { e.printStackTrace();
      outStr = ""; }

    return outStr;
  }

  private static String toHexString(byte[] b) {
    String result = "";

    for (int i = 0; i < b.length; i++) {
      String hex = Integer.toHexString(b[i] & 0xFF);
      if (hex.length() == 1) {
        result = result + "0" + hex;
      } else {
        result = result + hex;
      }
    }

    return result.toUpperCase();
  }

  private static byte[] hexToBytes(String inStr) throws Exception {
    if (inStr.length() % 2 != 0) {
      throw new Exception("key format is not right");
    }

    byte[] result = new byte[inStr.length() / 2];

    for (int i = 0; i < inStr.length(); i++) {
      char firstChar = inStr.charAt(i);
      char secondChar = inStr.charAt(++i);

      // Each character must be 0-9, A-F or a-f; anything else, such as 'g', throws.
      if (((firstChar <= '/') || (firstChar >= ':')) && ((firstChar <= '@') || (firstChar >= 'G')) && ((firstChar <= '`') || (firstChar >= 'g')))
      {
        throw new Exception("key format is not right");
      }

      if (((secondChar <= '/') || (secondChar >= ':')) && ((secondChar <= '@') || (secondChar >= 'G')) && ((secondChar <= '`') || (secondChar >= 'g')))
      {
        throw new Exception("key format is not right");
      }

      // The charAt(++i) above has already advanced i, so i/2 is the pair index: characters 2 and 3
      // land in result[1]. Values from 128 to 255 end up as negative bytes, so 0xFF becomes -1.
      int num = Integer.decode("0x" + firstChar + secondChar).intValue();
      if (num > 127) {
        byte tempInt = (byte)num;
        result[(i / 2)] = ((byte)(tempInt | 0xFFFFFF00));
      } else {
        result[(i / 2)] = ((byte)num);
      }
    }

    return result;
  }

  private byte[] desEncrypt(byte[] keyArr, byte[] srcArr) {
    try {
      SecretKeySpec deskey = new SecretKeySpec(keyArr, "DESede");

      Cipher cipher = Cipher.getInstance("DESede");
      // Mode 1 is Cipher.ENCRYPT_MODE. The transformation names only the algorithm, so the block
      // mode and padding are the provider's defaults.
      cipher.init(1, deskey);
      byte[] result = cipher.doFinal(srcArr);

      return result;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Any failure yields null, and encryptBlock turns that into an IllegalStateException when it
    // reads the length.
    return null;
  }

  // Output layout: 4-byte little-endian length followed by the encrypted bytes.
  private byte[] encryptBlock(byte[] buffer) {
    byte[] result = null;
    try {
      byte[] encrypted = desEncrypt(hexToBytes(unscrambleKey(KEY_HEX)), buffer);
      int newSize = encrypted.length;

      result = new byte[newSize + 4];
      // For example, a 72-byte ciphertext gives the prefix bytes 48 00 00 00.
      result[0] = ((byte)(newSize & 0xFF));
      result[1] = ((byte)((0xFF00 & newSize) >> 8));
      result[2] = ((byte)((0xFF0000 & newSize) >> 16));
      result[3] = ((byte)((0xFF000000 & newSize) >> 24));

      System.arraycopy(encrypted, 0, result, 4, newSize);
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalStateException("encryption failed", e);
    }
    return result;
  }

  @Override
  public void flush()
    throws IOException
  {
    // Handles streams that received fewer than 64 bytes in total. The partial buffer is encrypted
    // at its actual length, so a 10-byte file still gets an encrypted header.
    if ((this.encrypting) && (this.bufferedCount != 0)) {
      byte[] data = new byte[this.bufferedCount];
      System.arraycopy(this.buffer, 0, data, 0, this.bufferedCount);
      byte[] r = encryptBlock(data);
      super.write(r, 0, r.length);
      this.encrypting = false;
    }

    super.flush();
  }

  @Override
  public void close()
    throws IOException
  {
    flush();
    // Resets the header state after the final flush, so bufferedCount and encrypting match those
    // of a new stream.
    this.bufferedCount = 0;
    this.encrypting = true;
    super.close();
  }
}
