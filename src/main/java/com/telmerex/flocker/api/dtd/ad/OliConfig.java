package com.telmerex.flocker.api.dtd.ad;

/**
 * The locker's ad settings; AdConfig says how long after the first ad check ads may show (lateTime,
 * seconds).
 */
public class OliConfig {

    public static class AdConfig {
        public long lateTime;

        public long getLateTime() {
            return lateTime;
        }
    }
}
