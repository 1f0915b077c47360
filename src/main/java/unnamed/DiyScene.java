package unnamed;

import java.io.File;

/**
 * The DIY scene being edited: its plan is the editor store's preferences file (DiyRmsStore), the
 * map of numbered values that SettingsStore.readPlanXml reads.
 */
public class DiyScene {

    /** The absolute path of the current plan file. */
    public static String current() {
        File prefsDir = new File(LockerApp.appContext.getApplicationInfo().dataDir, "shared_prefs");
        return new File(prefsDir, "diy_config_edit.xml").getAbsolutePath();
    }
}
