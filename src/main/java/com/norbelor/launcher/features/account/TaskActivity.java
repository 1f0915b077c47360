package com.norbelor.launcher.features.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The signed-in user's task centre, opened from the search shortcuts. The tasks come from the
 * account service, which is not part of this app, so the page shows its title only.
 */
public class TaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.sz);
        setContentView(title);
    }
}
