/*
 * Stand-in for Android's hidden com.android.internal.http.multipart.Part: one part of a
 * multipart/form-data body. Written from the app's calls (FilePart, StringPart, MultipartEntity).
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Part {

    static final byte[] CRLF = {'\r', '\n'};

    protected final String name;

    protected Part(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The part's headers, each line ending in CRLF, without the blank line. */
    protected abstract String headers();

    /** Length of the part's content in bytes. */
    protected abstract long contentLength() throws IOException;

    protected abstract void writeContent(OutputStream out) throws IOException;

    /** Writes the boundary line, headers and content of this part. */
    void write(OutputStream out, byte[] boundary) throws IOException {
        out.write(("--").getBytes("US-ASCII"));
        out.write(boundary);
        out.write(CRLF);
        out.write(headers().getBytes("UTF-8"));
        out.write(CRLF);
        writeContent(out);
        out.write(CRLF);
    }

    long length(byte[] boundary) throws IOException {
        return 2 + boundary.length + 2 + headers().getBytes("UTF-8").length + 2 + contentLength() + 2;
    }
}
