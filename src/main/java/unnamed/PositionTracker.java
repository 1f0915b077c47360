/*
 * Counts per-item touch figures for one source and reports them in batches. Each key owns a Point
 * whose x and y are running totals. The points live in two pairs of parallel lists, one for the
 * normal tab and one alternate, and index i of a key list matches index i of its point list.
 * recordTouch turns a click or other touch into offsets, addOffset applies them, and flush sends
 * the two sets as A9 and AA.
 */
package unnamed;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PositionTracker {
    private List<String> altKeys = new ArrayList<String>();
    private List<Point> altPoints = new ArrayList<Point>();
    private List<String> keys = new ArrayList<String>();
    private String source;
    private List<Point> points = new ArrayList<Point>();

    public PositionTracker(String source) {
        this.source = source;
    }

    /**
     * On the normal tab, y counts every touch and x counts non-clicks, so two clicks and one other
     * touch give (1, 3). Elsewhere, a click adds (-1, 0) to the normal list and a non-click adds
     * (0, 0), which still registers the key. Every such touch also adds (1, -1) to the alternate
     * list.
     */
    public synchronized void recordTouch(String key, boolean normalTab, boolean isClick) {
        if (normalTab) {
            addOffset(key, true, isClick ? 0 : 1, 1);
        } else {
            addOffset(key, true, isClick ? -1 : 0, 0);
            addOffset(key, false, 1, -1);
        }
    }

    public synchronized void addOffset(String key, boolean normalTab, int offsetX, int offsetY) {
        if (EventReporter.isEnabled()) {
            List keyList = new ArrayList();
            if (normalTab) {
                keyList = this.keys;
            } else {
                keyList = this.altKeys;
            }
            Point pt = null;
            int i = 0;
            // Linear search. The key's index is also the index of its Point.
            while (i < keyList.size()) {
                if (key.equals(keyList.get(i))) {
                    if (normalTab) {
                        pt = this.points.get(i);
                    } else {
                        pt = this.altPoints.get(i);
                    }
                    break;
                } else {
                    i++;
                }
            }
            if (pt == null) {
                // A new key starts at the offsets themselves, so a first call gives the same
                // totals as an increment from zero.
                pt = new Point(offsetX, offsetY);
                keyList.add(key);
                if (normalTab) {
                    this.points.add(pt);
                } else {
                    this.altPoints.add(pt);
                }
            } else {
                pt.x += offsetX;
                pt.y += offsetY;
            }
        }
    }

    public synchronized void flush() {
        if (EventReporter.isEnabled()) {
            // The lists are not cleared, so each flush reports the totals gathered since
            // construction.
            sendPoints("A9", this.keys, this.points);
            sendPoints("AA", this.altKeys, this.altPoints);
        }
    }

    private void sendPoints(String key, List<String> keyList, List<Point> pointList) {
        if (keyList.size() != 0) {
            List<HashMap<String, String>> maps = new ArrayList();
            for (int i = 0; i < keyList.size(); i++) {
                String appKey = keyList.get(i);
                Point point = pointList.get(i);
                HashMap<String, String> m = new HashMap();
                StringBuilder append = new StringBuilder().append("");
                m.put("V", append.append(this.source).toString());
                append = new StringBuilder().append("");
                // P is reported from y and T from x.
                int i2 = point.y;
                m.put("P", append.append(i2).toString());
                append = new StringBuilder().append("");
                i2 = point.x;
                m.put("T", append.append(i2).toString());
                m.put("I", appKey);
                maps.add(m);
            }
            EventReporter.sendMaps(key, maps.toArray(new HashMap[maps.size()]));
        }
    }
}
