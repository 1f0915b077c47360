package com.norbelor.launcher.support.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import unnamed.GameCollectScrollListener;
import unnamed.GameGridAdapter;

/**
 * The list of collected H5 games: a game grid whose images load while the list rests.
 */
public class H5GameCollectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        GameGridAdapter adapter = new GameGridAdapter(this);
        list.setAdapter(adapter);
        list.setOnScrollListener(new GameCollectScrollListener(this, adapter));
        setContentView(list);
    }
}
