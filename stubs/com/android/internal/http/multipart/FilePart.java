/*
 * Stand-in for Android's hidden com.android.internal.http.multipart.FilePart: a file field of a
 * multipart/form-data body, streamed from the file.
 */
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePart extends Part {

    private final File file;

    public FilePart(String name, File file) {
        super(name);
        this.file = file;
    }

    @Override
    protected String headers() {
        return "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Transfer-Encoding: binary\r\n";
    }

    @Override
    protected long contentLength() {
        return file.length();
    }

    @Override
    protected void writeContent(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
