package com.qigame.lock.object.json;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.DiyConfig;
import unnamed.DiyPlanStore;
import unnamed.DiyRmsStore;
import unnamed.SettingsStore;

/**
 * Resets the DIY editor's settings store (DiyRmsStore) before a scene is edited.
 */
public class ScapeDiyController {

    /**
     * Drops every setting of the editing store. With fromShown, the store then starts from the
     * settings of the scene the lock screen shows (DiyConfig), so the editor opens on that scene.
     * The plan last saved for the DIY scene (WidgetEditPage's save, its config.xml) comes back over
     * them, so a saved scene opens again as it was saved.
     */
    public static void resetDiyRms(String sceneDir, boolean fromShown) {
        DiyRmsStore edit = new DiyRmsStore();
        edit.clear();
        if (fromShown) {
            DiyConfig shown = new DiyConfig();
            for (Map.Entry<String, ?> entry : shown.getAll().entrySet()) {
                edit.put(entry.getKey(), entry.getValue());
            }
        }
        File plan = new File(DiyPlanStore.getPlanFile(), "config.xml");
        if (plan.exists()) {
            HashMap<String, Object> saved = SettingsStore.readPlanXml(plan);
            if (saved != null) {
                for (Map.Entry<String, Object> entry : saved.entrySet()) {
                    edit.put(entry.getKey(), entry.getValue());
                }
            }
        }
        edit.commit();
    }
}
