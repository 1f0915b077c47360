package com.qigame.lock.object.json;

import java.util.Map;

import unnamed.DiyConfig;
import unnamed.DiyRmsStore;

/**
 * Resets the DIY editor's settings store (DiyRmsStore) before a scene is edited.
 */
public class ScapeDiyController {

    /**
     * Drops every setting of the editing store. With fromShown, the store then starts from the
     * settings of the scene the lock screen shows (DiyConfig), so the editor opens on that scene.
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
        edit.commit();
    }
}
