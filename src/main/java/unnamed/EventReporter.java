package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventReporter {
    /**
     * Guarded by its own monitor in queueEvent and flushQueue.
     */
    private static List<HashMap<String, String>> pendingEvents = new ArrayList<HashMap<String, String>>();

    public static boolean isEnabled() {
        return true;
    }

    // Maps a placement name to its short report code.
    public static String mapPlacement(String place) {
        // Matching is exact and case-sensitive. A null place throws NullPointerException, and any
        // unknown name returns an empty string. bftest and gameboost both map to o2.
        if (place.equals("folder2")) {
            return "c1";
        }
        if (place.equals("lucky2")) {
            return "b1";
        }
        if (place.equals("search2")) {
            return "e1";
        }
        if (place.equals("boost2")) {
            return "d1";
        }
        if (place.equals("boost3")) {
            return "d2";
        }
        if (place.equals("appbox2")) {
            return "f1";
        }
        if (place.equals("message2")) {
            return "g1";
        }
        if (place.equals("theme2")) {
            return "h1";
        }
        if (place.equals("wallpaper2")) {
            return "i1";
        }
        if (place.equals("weather2")) {
            return "j1";
        }
        if (place.equals("wpsw2")) {
            return "k1";
        }
        if (place.equals("bp2")) {
            return "l1";
        }
        if (place.equals("zine2")) {
            return "m1";
        }
        if (place.equals("game2")) {
            return "n1";
        }
        if (place.equals("bf2")) {
            return "o1";
        }
        if (place.equals("bftest")) {
            return "o2";
        }
        if (place.equals("show2")) {
            return "p1";
        }
        if (place.equals("menu2")) {
            return "q1";
        }
        if (place.equals("showdetail2")) {
            return "r1";
        }
        if (place.equals("themedetail2")) {
            return "s1";
        }
        if (place.equals("theme3")) {
            return "h2";
        }
        if (place.equals("lucky3")) {
            return "b2";
        }
        if (place.equals("search3")) {
            return "t1";
        }
        if (place.equals("haf")) {
            return "u1";
        }
        if (place.equals("haca2")) {
            return "u2";
        }
        if (place.equals("hacg2")) {
            return "u3";
        }
        if (place.equals("fn_holazine_banner")) {
            return "v1";
        }
        if (place.equals("fn_holazine_top")) {
            return "v2";
        }
        if (place.equals("fn_bp")) {
            return "l2";
        }
        if (place.equals("charge")) {
            return "w2";
        }
        if (place.equals("video2")) {
            return "x2";
        }
        if (place.equals("lock")) {
            return "w3";
        }
        if (place.equals("wallpaper_feed")) {
            return "y2";
        }
        if (place.equals("had")) {
            return "u4";
        }
        if (place.equals("gameboost")) {
            return "o2";
        }
        if (place.equals("wallpaperdetail2")) {
            return "s2";
        }
        if (place.equals("menu3")) {
            return "q2";
        }
        if (place.equals("hs")) {
            return "ba1";
        }
        if (place.equals("tasksummary")) {
            return "bb1";
        }
        if (place.equals("allapps")) {
            return "bc1";
        }
        if (place.equals("lockscreen")) {
            return "bd1";
        }
        if (place.equals("leap")) {
            return "be1";
        }
        if (place.equals("uninstall")) {
            return "bf1";
        }
        if (place.equals("folder3")) {
            return "bg1";
        }
        if (place.equals("lucky_lock")) {
            return "bi1";
        }
        if (place.equals("lucky_charge")) {
            return "bj1";
        }
        if (place.equals("lucky_folder")) {
            return "bk1";
        }
        if (place.equals("global")) {
            return "z9";
        }
        if (place.equals("es")) {
            return "zb";
        }
        return "";
    }

    /**
     * Sends one position map at once. Nothing is sent when the item has no id.
     */
    public static void reportPosition(String key, int position, AppListConfig config, boolean appsIcon, AppInfo2 appInfo) {
        if (isEnabled()) {
            HashMap<String, String> data = buildPositionMap(position, config, appsIcon, appInfo);
            if (data != null) {
                StatReporter.reportExtraMaps(key, new HashMap[]{data});
            }
        }
    }

    public static void reportEvent(String code, String place, AppInfo2 appInfo) {
        if (isEnabled()) {
            HashMap<String, String> event = buildEventMap(place, appInfo);
            if (event != null) {
                StatReporter.reportExtraMaps(code, new HashMap[]{event});
            }
        }
    }

    /**
     * A null array is ignored. An empty array is still passed on.
     */
    public static void sendMaps(String code, HashMap[] maps) {
        if (isEnabled() && maps != null) {
            StatReporter.reportExtraMaps(code, maps);
        }
    }

    public static HashMap<String, String> buildEventMap(String place, AppInfo2 appInfo) {
        // No map is built for a missing item or an empty id, and callers use the null to skip the
        // report.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getId())) {
            return null;
        }
        HashMap<String, String> m = new HashMap<String, String>();
        // Concatenating with "" turns a null place into the text "null" rather than failing.
        m.put("V", "" + place);
        m.put("P", "" + appInfo.getPosition());
        m.put("T", "" + appInfo.getType());
        m.put("I", appInfo.getId());
        return m;
    }

    public static HashMap<String, String> buildPositionMap(int position, AppListConfig config, boolean appsIcon, AppInfo2 appInfo) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getId())) {
            return null;
        }
        StringBuilder append = new StringBuilder().append("a");
        // V is "as" in the apps-icon case. Otherwise it is "a" plus the config key, or "a" plus
        // the position when there is no config, so position 3 without a config gives "a3".
        String id = config == null ? "" + position : "" + config.getKey();
        return buildEventMap(appsIcon ? "as" : append.append(id).toString(), appInfo);
    }

    public static void queueEvent(String code, AppInfo2 appInfo, int flushSize) {
        if (isEnabled()) {
            synchronized (pendingEvents) {
                HashMap<String, String> m = buildEventMap(code, appInfo);
                if (m != null) {
                    pendingEvents.add(m);
                    // A flushSize of 0 or less never flushes by itself. With a flushSize of 10,
                    // the tenth queued event sends all ten.
                    if (flushSize > 0 && pendingEvents.size() >= flushSize) {
                        // flushQueue is called while the lock is held and takes the same monitor
                        // again, which Java allows for the same thread.
                        flushQueue();
                    }
                }
            }
        }
    }

    public static void flushQueue() {
        if (isEnabled()) {
            synchronized (pendingEvents) {
                if (pendingEvents.size() > 0) {
                    // The list is cleared only after sendMaps returns, so if sending throws, the
                    // events stay queued.
                    sendMaps("A0", pendingEvents.toArray(new HashMap[pendingEvents.size()]));
                    pendingEvents.clear();
                }
            }
        }
    }
}
