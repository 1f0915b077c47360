package unnamed;

/** Opens a save of the DIY plan kept at a scene folder. */
public class PlanSessions {

    public static PlanSession open(String planPath) {
        return new PlanSession(planPath);
    }
}
