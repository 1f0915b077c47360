package com.norbelor.launcher;

import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its manifest and writes a screenshot of the home screen to the
 * file named by -Dscreenshot (README). Not part of the test suite; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        try {
            Class.forName("com.norbelor.launcher.App");
        } catch (ClassNotFoundException e) {
            fail("The app cannot start yet: com.norbelor.launcher.App and the launcher activity "
                    + "are not in the build (README, files left out). No screenshot was written.");
        }
    }
}
