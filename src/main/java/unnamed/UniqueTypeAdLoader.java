package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads one ad for a placement from its list of ad network types: each type is asked at most once,
 * in list order, until one loads. A type that fails, or does not answer within the load timeout,
 * passes the turn to the next; when none is left the callback gets the error.
 */
public class UniqueTypeAdLoader extends AdSourceLoader {
    private final Context context;
    private final long loadTimeout;
    private final String placement;
    private final String adKey;
    private final PendingAdFactory<String> pending;
    private final Set<String> triedTypes = new HashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdObject current;
    private Runnable timeout;

    public UniqueTypeAdLoader(Context context, long loadTimeout, String placement, String adKey, PendingAdFactory<String> pending) {
        this.context = context;
        this.loadTimeout = loadTimeout;
        this.placement = placement;
        this.adKey = adKey;
        this.pending = pending;
    }

    @Override
    public void load(final AdSourceCallback callback) {
        while (pending.hasPending()) {
            final AdObject ad = pending.nextAd(context);
            if (ad == null || !triedTypes.add(String.valueOf(ad.getAdType()))) {
                continue;
            }
            current = ad;
            if (loadTimeout > 0) {
                timeout = new Runnable() {
                    @Override
                    public void run() {
                        if (current == ad) {
                            ad.destroy();
                            current = null;
                            load(callback);
                        }
                    }
                };
                handler.postDelayed(timeout, loadTimeout);
            }
            ad.load(new AdSourceCallback() {
                @Override
                public void onError(AdObject sender, int errCode, String reason) {
                    if (current != ad) {
                        return;
                    }
                    handler.removeCallbacks(timeout);
                    current = null;
                    load(callback);
                }

                @Override
                public void onLoaded(AdObject sender) {
                    if (current != ad) {
                        return;
                    }
                    handler.removeCallbacks(timeout);
                    callback.onLoaded(sender);
                }

                @Override
                public void onClicked(AdObject sender) {
                    callback.onClicked(sender);
                }
            });
            return;
        }
        callback.onError(null, -1, "no ad for " + placement + " (" + adKey + ")");
    }

    @Override
    public void destroy() {
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        if (current != null) {
            current.destroy();
            current = null;
        }
    }
}
