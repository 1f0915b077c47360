package unnamed;

import android.net.Uri;

/** Content URI under which lock-screen events are logged. */
public class EventLogUris {

    public static final String AUTHORITY = "launcher.samsung.galaxy.s7.edge.s8.theme.eventlog";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/events");
}
