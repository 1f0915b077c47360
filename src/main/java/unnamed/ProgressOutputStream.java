/*
 * Counts bytes passing to the wrapped stream and hands the cumulative total to a listener after
 * each write.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten;

    public ProgressOutputStream(final OutputStream out,
                                final ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0;
    }

    /**
     * Writes the chunk in one call rather than FilterOutputStream's byte-by-byte default and
     * reports once per chunk; a listener exception escapes write.
     */
    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        out.write(b, off, len);
        bytesWritten += len;
        listener.onProgress(bytesWritten);
    }

    @Override
    public void write(final int b) throws IOException {
        out.write(b);
        bytesWritten++;
        listener.onProgress(bytesWritten);
    }
}
