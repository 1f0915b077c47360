package unnamed;

/**
 * Stand-in for the waterfalls-flow element of the GL lock screen (an engine element, not rebuilt
 * here): it keeps the state the lock scene sets on it (4 when news arrive) and draws nothing of
 * its own.
 */
public class WaterfallFlowPanel extends DiyButtonSprite {
    private byte state;

    public WaterfallFlowPanel(String name) {
        super(name);
    }

    public void setState2(byte state) {
        this.state = state;
    }
}
