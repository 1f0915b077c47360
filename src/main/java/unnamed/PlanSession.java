package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One save of the DIY plan at planPath; commit marks the editor's store as saved (no longer dirty)
 * and makes it the settings of the scene shown (DiyConfig), which the editor opened on
 * (ScapeDiyController.resetDiyRms) and the lock screen's unlock pad reads. The scene's own
 * decorations (DiyDecoration, not listed in the editor's store) write their place, zoom, rotation
 * and colour straight into DiyConfig: those stay over the editor's copies.
 */
public class PlanSession {
    public final String planPath;

    PlanSession(String planPath) {
        this.planPath = planPath;
    }

    public void commit() {
        DiyRmsStore store = new DiyRmsStore();
        store.setDirty(false);
        store.commit();
        DiyConfig shown = new DiyConfig();
        Map<String, ?> written = shown.getAll();
        List<String> added = new ArrayList<String>();
        for (String bin : store.getKeyList()) {
            added.addAll(store.getListFor(bin));
        }
        shown.clear();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            shown.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, ?> entry : written.entrySet()) {
            String key = entry.getKey();
            if (key.contains("DIY_DECORATION_") && !added.contains(key.substring(key.lastIndexOf('_') + 1))) {
                shown.put(key, entry.getValue());
            }
        }
        shown.commit();
    }
}
