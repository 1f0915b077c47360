package unnamed;

/**
 * panel holding a selected index.
 */
public class DiyIndexedPanel extends TabBarPanel {
    /**
     * -1 until setIndex runs. DiyWordEditPanel.selectSlot sets it to the chosen slot.
     */
    public int index = -1;
    /**
     * Instantiates the panel.
     * 
     * @param screen the screen
     * @param mode the mode
     */
    public DiyIndexedPanel(SceneEditor screen, byte mode) {
        super(screen, mode);
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
