package com.norbelor.launcher.widget.lucky;

/**
 * The lucky slot machine desktop widget. Its view is not part of this build, so the default
 * layout leaves its entry out.
 */
public class SlotMachine {

    public static boolean isAvailable() {
        return false;
    }
}
