/*
 * Aggregates stored rows that share one intent JSON string: type and value come from that JSON,
 * while ip and time are merged across rows through update.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUsageStat {

    private String id;
    private int type;
    private int value = -1;
    private String name = null;
    private int ip = -1;
    private long time = -1;

    public AppUsageStat(int type, int value, String name, int ip) {
        this.type = type;
        this.ip = ip;
        this.value = value;
    }

    /**
     * Parses the intent: for example {"type":2,"param":{"value":7}} gives type 2 and value 7. On
     * malformed JSON the fields keep what was parsed before the failure, so type may stay 0 and
     * value -1.
     */
    public AppUsageStat(String intent, int ip, long time) {
        this.id = intent;
        this.ip = ip;
        this.time = time;
        try {
            JSONObject object = new JSONObject(intent);
            type = object.getInt("type");
            JSONObject params = object.getJSONObject("param");
            value = params.getInt("value");
        } catch (JSONException e) {
        }
    }

    /**
     * Keeps the largest ip and the earliest time seen across merged rows.
     */
    public void update(int ip, long time) {
        if (this.ip < ip) this.ip = ip;
        if (this.time > time) this.time = time;
    }

    public int getType() {
        return this.type;
    }

    public int getValue() {
        return this.value;
    }

    public int getIp() {
        return this.ip;
    }

    public long getTime() {
        return this.time;
    }

}
