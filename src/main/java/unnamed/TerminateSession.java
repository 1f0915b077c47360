package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The last app session that ended, as stored by the SDK (session id and times), sent with the next report. */
public class TerminateSession {

    public static JSONObject getCurrent(Context context) {
        String s = Prefs.get(context, "TerminateSession", (String) null);
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }
}
