/*
 * Stand-in for Android's hidden com.android.internal.http.multipart.MultipartEntity: an Apache
 * HttpEntity that writes its parts as a multipart/form-data body with a random boundary.
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class MultipartEntity extends AbstractHttpEntity {

    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final Part[] parts;
    private final byte[] boundary;

    public MultipartEntity(Part[] parts) {
        this.parts = parts;
        Random r = new Random();
        char[] b = new char[30];
        for (int i = 0; i < b.length; i++) {
            b[i] = BOUNDARY_CHARS[r.nextInt(BOUNDARY_CHARS.length)];
        }
        this.boundary = new String(b).getBytes();
        setContentType("multipart/form-data; boundary=" + new String(b));
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        try {
            long len = 0;
            for (Part p : parts) {
                len += p.length(boundary);
            }
            return len + 2 + boundary.length + 2 + 2;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part p : parts) {
            p.write(out, boundary);
        }
        out.write("--".getBytes("US-ASCII"));
        out.write(boundary);
        out.write("--".getBytes("US-ASCII"));
        out.write(Part.CRLF);
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
