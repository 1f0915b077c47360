/*
 * Wraps an HTTP entity so that writing its body reports byte counts to a ProgressListener through
 * ProgressOutputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {
    private final ProgressListener listener;

    public ProgressHttpEntity(final HttpEntity entity,
                              final ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outStream) throws IOException {
        OutputStream out = outStream;
        // Reuses a stream that already counts, so the same bytes are not counted twice.
        if (!(out instanceof ProgressOutputStream)) {
            out = new ProgressOutputStream(outStream, listener);
        }
        wrappedEntity.writeTo(out);
    }
}
