package unnamed;

/**
 * Tool of the DIY editor's "time_date_color" style. The colours themselves are the menu's
 * (Navigator) swatches, which colour the selected time/date group.
 */
public class TimeDateColorPanel extends TabBarPanel {

    public TimeDateColorPanel(SceneEditor screen, byte mode) {
        super(screen, mode);
    }
}
