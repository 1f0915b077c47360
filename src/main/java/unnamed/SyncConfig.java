package unnamed;

import org.json.JSONObject;

/** Where backups are uploaded (the storage endpoint, bucket and keys) and the server's clock. */
public class SyncConfig {

    public String remote;
    public String bucket;
    public String accessKey;
    public String secretKey;
    public long serverTime;

    public static SyncConfig fromJson(JSONObject o) {
        SyncConfig c = new SyncConfig();
        c.remote = o.optString("remote", null);
        c.bucket = o.optString("bucket", null);
        c.accessKey = o.optString("accessKey", null);
        c.secretKey = o.optString("secretKey", null);
        c.serverTime = o.optLong("serverTime", System.currentTimeMillis());
        return c;
    }
}
