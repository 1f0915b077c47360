package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class EventLogger2 {

    public static boolean logEvent(Context context, String eventId, String params) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(eventId)) {
                final EventRecord record = new EventRecord();
                record.setEventId(eventId);
                record.setTime(System.currentTimeMillis());
                record.setParams(params);
                final Uri uri = context.getContentResolver().insert(EventLogUris.CONTENT_URI, record.toContentValues());
                if (null != uri) {
                    result = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }
}
