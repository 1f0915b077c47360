package unnamed;

/**
 * panel without items of its own.
 */
public class DiyBasePanel extends TabBarPanel {

    /**
     * Instantiates the panel.
     * 
     * @param screen the screen
     * @param mode the mode
     */
    public DiyBasePanel(SceneEditor screen, byte mode) {
        // Adds nothing to TabBarPanel; all layout comes from the base.
        super(screen, mode);
    }

}
