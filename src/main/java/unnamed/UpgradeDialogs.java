package unnamed;

/**
 * Names the launcher's built-in upgrade widget: a widget item whose component is this class is
 * that widget (see LauncherWidgetItem); LauncherHintManager shows its upgrade dialog.
 */
public final class UpgradeDialogs {

    private UpgradeDialogs() {
    }
}
