/*
 * Static stream helpers that read an InputStream fully into bytes or UTF-8 text, read and discard
 * up to a byte limit, and close streams quietly. copyUpTo borrows a shared 4096-byte scratch
 * buffer through an AtomicReference. A caller that finds it taken allocates its own.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

public final class IoUtils {
  private static AtomicReference<byte[]> cachedBuffer = new AtomicReference<byte[]>();

  /**
   * The stream is closed in finally, so it is closed even when reading throws.
   */
  public static byte[] readAllAndClose(InputStream in) throws IOException {
    try {
      return readAll(in);
    } finally {
      in.close();
    }
  }

  public static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    int count;
    while ((count = in.read(buf)) != -1) {
      out.write(buf, 0, count);
    }
    return out.toByteArray();
  }

  public static long copyUpTo(InputStream in, long upTo) throws IOException {
    byte[] buf = cachedBuffer.getAndSet(null);
    if (buf == null) {
      buf = new byte[4096];
    }

    long result = 0;
    while (result < upTo) {
      // Each read is capped by the bytes still wanted: with upTo 5000 and 4096 already read, c is
      // 904. The result is below upTo only if the stream ended first.
      int c = (int) Math.min(upTo - result, buf.length);
      int count = in.read(buf, 0, c);
      if (count == -1) {
        break;
      } else {
        result += count;
      }
    }

    cachedBuffer.set(buf);

    return result;
  }

    /** Stream helpers: quiet close and reading a stream as UTF-8 text. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /**
     * All bytes are buffered before decoding, so a multi-byte UTF-8 character split across two
     * reads still decodes correctly.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
