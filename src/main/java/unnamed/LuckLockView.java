package unnamed;

/**
 * Stand-in for the lucky-widget overlay scene of the GL lock screen (an engine scene, not
 * rebuilt here). It never loads, so loaded4 stays false and the lock scene skips every overlay
 * call that needs it.
 */
public class LuckLockView extends DiyButtonSprite {
    /** True once the overlay scene has loaded; this stand-in never loads. */
    public boolean loaded4;
    private String resourceDir;
    private int viewType;
    private boolean active;

    public LuckLockView(String name) {
        super(name);
    }

    public void setResourceDir(String dir) {
        resourceDir = dir;
    }

    public void setViewType(int type) {
        viewType = type;
    }

    public void startLoad() {
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
