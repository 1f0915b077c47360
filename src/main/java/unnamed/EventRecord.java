package unnamed;

import android.content.ContentValues;

public class EventRecord {
    private long timeMillis;
    private String eventId;
    private String params;

    public void setParams(String params) {
        this.params = params;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setTime(long currentTimeMillis) {
        this.timeMillis = currentTimeMillis;
    }

    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("params", params);
        values.put("time", timeMillis);
        return values;
    }

}
