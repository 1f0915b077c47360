/*
 * Holds one key's ad and its first-display time, plus process-wide lock counters where -1 means
 * not yet loaded.
 */
package unnamed;

import android.util.Pair;

class AdSlotState {
    static long lockTime;
    static int lockCount;
    static int yearDay;
    static int dayCount;

    static {
        lockTime = -1;
        lockCount = -1;
        yearDay = -1;
        dayCount = -1;
    }

    NativeAd ad;
    Pair<NativeAd, Long> adTime;
}
