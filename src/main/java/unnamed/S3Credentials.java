package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Temporary upload credentials for the wallpaper bucket, as the credential server hands them out,
 * with the server time (ms) they were issued at.
 */
public class S3Credentials {
    public String accessKey;
    public String secretKey;
    public String securityToken;
    public String bucket;
    public long timestamp;

    public static S3Credentials parse(String payload) throws JSONException {
        JSONObject o = new JSONObject(payload);
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            data = o;
        }
        S3Credentials c = new S3Credentials();
        c.accessKey = data.getString("accessKey");
        c.secretKey = data.getString("secretKey");
        c.securityToken = data.optString("securityToken");
        c.bucket = data.getString("bucket");
        c.timestamp = data.optLong("timestamp", System.currentTimeMillis());
        return c;
    }
}
