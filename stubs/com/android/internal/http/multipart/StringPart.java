/*
 * Stand-in for Android's hidden com.android.internal.http.multipart.StringPart: a text field of a
 * multipart/form-data body.
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringPart extends Part {

    private final byte[] content;
    private final String charset;

    public StringPart(String name, String value, String charset) {
        super(name);
        this.charset = charset == null ? "US-ASCII" : charset;
        try {
            this.content = (value == null ? "" : value).getBytes(this.charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected String headers() {
        return "Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=" + charset + "\r\n";
    }

    @Override
    protected long contentLength() {
        return content.length;
    }

    @Override
    protected void writeContent(OutputStream out) throws IOException {
        out.write(content);
    }
}
