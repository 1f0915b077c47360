package com.norbelor.launcher;

import android.app.Activity;
import android.os.Bundle;

import unnamed.DefaultHomeHelper;

/**
 * A window-less step that opens the system's home chooser, so the user can make this launcher the
 * default home ("action.select.launcher"; isOnceMore and isHint as DefaultHomeHelper passes them).
 */
public class CustomActionDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("action.select.launcher".equals(getIntent().getAction())) {
            DefaultHomeHelper.showResolverChooser(this, !getIntent().getBooleanExtra("isOnceMore", false),
                    getIntent().getBooleanExtra("isHint", false));
        }
        finish();
    }
}
