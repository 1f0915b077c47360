package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Creates the statistics protocols by code; code 1 posts the report over HTTP. */
public class ProtocolFactory {

    static final String REPORT_URL = "http://stat.sdk.example/report";

    public static Protocol create(int code) {
        if (code == 1) {
            return new HttpProtocol();
        }
        return null;
    }

    static class HttpProtocol implements Protocol {

        @Override
        public long getNetworkId() {
            return 1;
        }

        @Override
        public SendResult send(Context context, String body) {
            SendResult result = new SendResult();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(ServerSetting.url(REPORT_URL)).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                int status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in != null) {
                    IoUtils.readAllAndClose(in);
                }
                result.setSuccess(status == HttpURLConnection.HTTP_OK);
                result.setMessage(String.valueOf(status));
            } catch (Exception e) {
                result.setSuccess(false);
                result.setMessage(e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
}
