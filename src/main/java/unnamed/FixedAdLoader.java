package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one ad for a placement from its fixed list of ad sources, in list order: a source that
 * cannot be made or fails to load passes the turn to the next one after the retry delay; when the
 * list is used up the callback gets the error.
 */
public class FixedAdLoader extends AdSourceLoader {
    private final Context context;
    private final long retryDelay;
    private final String placement;
    private final String adKey;
    private final FixedPendingAdFactory pending;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdObject current;
    private Runnable retry;

    public FixedAdLoader(Context context, long retryDelay, String placement, String adKey, FixedPendingAdFactory pending) {
        this.context = context;
        this.retryDelay = retryDelay;
        this.placement = placement;
        this.adKey = adKey;
        this.pending = pending;
    }

    @Override
    public void load(final AdSourceCallback callback) {
        if (!pending.hasPending()) {
            callback.onError(null, -1, "no ad for " + placement + " (" + adKey + ")");
            return;
        }
        final AdObject ad = pending.nextAd(context);
        if (ad == null) {
            retryLater(callback);
            return;
        }
        current = ad;
        ad.load(new AdSourceCallback() {
            @Override
            public void onError(AdObject sender, int errCode, String reason) {
                if (current != ad) {
                    return;
                }
                current = null;
                retryLater(callback);
            }

            @Override
            public void onLoaded(AdObject sender) {
                if (current == ad) {
                    callback.onLoaded(sender);
                }
            }

            @Override
            public void onClicked(AdObject sender) {
                callback.onClicked(sender);
            }
        });
    }

    private void retryLater(final AdSourceCallback callback) {
        retry = new Runnable() {
            @Override
            public void run() {
                load(callback);
            }
        };
        handler.postDelayed(retry, Math.max(retryDelay, 0));
    }

    @Override
    public void destroy() {
        if (retry != null) {
            handler.removeCallbacks(retry);
        }
        if (current != null) {
            current.destroy();
            current = null;
        }
    }
}
