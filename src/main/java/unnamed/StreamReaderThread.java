/*
 * Background thread that reads a stream line by line into a list until the end of the stream, then
 * closes the reader.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

class StreamReaderThread extends Thread {
    InputStream stream;
    String streamName;
    List<String> lines;

    StreamReaderThread(InputStream s, String name, List<String> l) {
        stream = s;
        streamName = name;
        lines = l;
    }

    @Override
    public void run() {
        BufferedReader r = null;
        try {
            // Decodes the stream with the platform default charset.
            InputStreamReader sr = new InputStreamReader(stream);
            r = new BufferedReader(sr);

            while (true) {
                String line = r.readLine();
                // readLine returns null at the end of the stream, which happens once the other
                // side closes its output.
                if (line == null) {
                    break;
                }
                // A null list still drains the stream and discards the lines.
                if (lines != null) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // ignore
        } finally {
            if (r != null) {
                IoUtils.closeQuietly(r);
            }
        }
    }
}
