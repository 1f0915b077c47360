/*
 * Rescales element positions stored in a plan preferences file so a layout fits the current
 * screen. applyScreenZoom derives per-axis factors by comparing the screen size against a 480x800
 * reference. applyZoom then reads the file, scaleElements multiplies the stored coordinates, and
 * SettingsStore.migratePrefs writes the changed entries back into the same file. Only the entries
 * that were scaled are written back; other keys are left as they are.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import java.io.File;
import java.util.HashMap;

public class ElementZoomUtils {

    public static void applyZoom(File prefsFile, float dx, float dy) {
        HashMap<String, ?> newPrefs = scaleElements(prefsFile, dx, dy);
        SettingsStore.migratePrefs(newPrefs, prefsFile, null, null);
    }

    public static void applyScreenZoom(File file, boolean isDiyPlan) {
        int newScreenWidth = RandomUtil.getScreenWidth(LockerApp.appContext);
        int newScreenHeight = RandomUtil.getScreenHeight(LockerApp.appContext, true);
        // Taking the short and long sides makes the factors independent of orientation; e.g. a
        // 1080x1920 screen gives zoomX 1080/480 = 2.25 and zoomY 1920/800 = 2.4.
        int min = Math.min(newScreenWidth, newScreenHeight);
        int max = Math.max(newScreenWidth, newScreenHeight);
        // scale relative to a 480x800 layout
        float zoomX = min * 1.0f / 480;
        float zoomY = max * 1.0f / 800;
        // Outside a DIY plan the factors are inverted, so the same 1080x1920 screen scales by
        // about 0.444 and 0.417, mapping positions back toward the reference layout.
        if (!isDiyPlan) {
            zoomX = 1.0f / zoomX;
            zoomY = 1.0f / zoomY;
        }
        if (AppPaths2.debugEnabled) {
            Logger.info("FL.Core", "zoomX = " + zoomX + ", zoomY = " + zoomY);
        }
        // A factor of exactly 0 falls back to 1 so coordinates are not collapsed to the origin.
        if (zoomX == 0) {
            zoomX = 1;
        }
        if (zoomY == 0) {
            zoomY = 1;
        }
        applyZoom(file, zoomX, zoomY);
    }

    private static HashMap<String, ?> scaleElements(File xmlFile, float dx, float dy) {
        HashMap<String, Object> newPrefs = new HashMap<String, Object>();
        HashMap<String, Object> oldValues = SettingsStore.readPlanXml(xmlFile);
        if (oldValues != null) {
            for (String key : oldValues.keySet()) {
                // Keys starting with 65536 hold JSON elements whose x is multiplied by dx and y by
                // dy; a value that fails to parse is logged and skipped, so its stored entry stays
                // unchanged.
                if (key.startsWith("65536")) {
                    Object oldValue = oldValues.get(key);
                    if (oldValue != null) {
                        if (oldValue instanceof String) {
                            String elementValue = oldValue.toString();
                            if (!TextUtils.isEmpty(elementValue)) {
                                if (AppPaths2.debugEnabled) {
                                    Logger.info("FL.Core", "key = " + key + ", value = " + elementValue);
                                }
                                try {
                                    JsonDiyElement element = new Gson().fromJson(elementValue, JsonDiyElement.class);
                                    element.setX(element.getX() * dx);
                                    element.setY(element.getY() * dy);
                                    newPrefs.put(key, new Gson().toJson(element));
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                    Logger.error("JsonParseException:", e.getMessage());
                                    StatsReporter.reportNothing("Utils " + "getUpdateDownHashMap");
                                }

                            }
                        }
                    }

                } else if (key.startsWith("2293764")) {
                    Object val = oldValues.get(key);
                    // Keys starting with 2293764 hold a Float that is scaled by dx only; values of
                    // any other type are skipped.
                    if (val != null && val instanceof Float) {
                        try {
                            float verData = ((Float) val).floatValue();
                            newPrefs.put(key, (verData * dx));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return newPrefs;
    }
}
