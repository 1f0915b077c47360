package com.telmerex.flocker.api.dtd.ad;

/**
 * The locker's ad configuration, as the ad config answer gives it (JSON): the "lucky" block with
 * the Facebook placement key and how long the config stays fresh. createTime is when it was last
 * read (milliseconds), localTime when it was fetched (seconds).
 */
public class FacebookAd {
    public Lucky lucky = new Lucky();
    public transient long createTime;

    public Lucky getLucky() {
        return lucky;
    }

    public static class Lucky {
        public String fbkey;
        public long ttl;
        public long localTime;

        public long getTtl() {
            return ttl;
        }

        public long getLocalTime() {
            return localTime;
        }
    }
}
