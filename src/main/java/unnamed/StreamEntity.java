package unnamed;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

import java.io.InputStream;
import java.util.Map;

/**
 * A request body read from a stream, its type and length given as the Content-Type and
 * Content-Length headers.
 */
public class StreamEntity extends InputStreamEntity {

    public StreamEntity(InputStream in, Map<String, String> headers) {
        super(in, Long.parseLong(headers.get("Content-Length")), ContentType.create(headers.get("Content-Type")));
    }
}
