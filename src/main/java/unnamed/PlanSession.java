package unnamed;

import java.util.Map;

/**
 * One save of the DIY plan at planPath; commit marks the editor's store as saved (no longer dirty)
 * and makes it the settings of the scene shown (DiyConfig), which the editor opened on
 * (ScapeDiyController.resetDiyRms) and the lock screen's unlock pad reads.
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
        shown.clear();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            shown.put(entry.getKey(), entry.getValue());
        }
        shown.commit();
    }
}
