package com.norbelor.launcher.support.defaultlauncher;

import android.app.Activity;
import android.os.Bundle;

/**
 * Second HOME activity of this app, disabled in the manifest. DefaultHomeHelper enables it for a
 * moment so that the system drops its remembered default and shows the home chooser; should it
 * ever be picked, it closes at once.
 */
public class MockedHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
