package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/** Watches one preference's content URI and is told when it changes. */
public class PrefObserver extends ContentObserver {

    protected final Context context;

    public PrefObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    public void register(Uri uri) {
        context.getContentResolver().registerContentObserver(uri, false, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }
}
