package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.util.Set;

/**
 * Fills a default-layout row with a suggested app of its kind (music player, app market...).
 * taken holds the packages other filters already used.
 */
public abstract class SuggestFilter {

    /**
     * Returns false, leaving values untouched, when no suitable app is there.
     */
    public abstract boolean addValues(Context context, ContentValues values, Set<String> taken);

    public boolean apply(Context context, ContentValues values, Set<String> taken) {
        return addValues(context, values, taken);
    }
}
