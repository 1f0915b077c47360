package unnamed;

/**
 * One save of the DIY plan at planPath; commit marks the editor's store as saved (no longer dirty).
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
    }
}
