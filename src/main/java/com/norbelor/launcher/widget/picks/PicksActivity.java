package com.norbelor.launcher.widget.picks;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AppWallHelper;

/**
 * The picks shortcut's screen: it opens the app wall (source 1 when started from outside the
 * launcher, "extra_external").
 */
public class PicksActivity extends Activity {
    AppWallHelper appWall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWall = new AppWallHelper(this);
        appWall.openAppWall(getIntent().getBooleanExtra("extra_external", false) ? 1 : 0);
    }

    @Override
    protected void onDestroy() {
        appWall.reset();
        super.onDestroy();
    }
}
