package com.norbelor.launcher.ui.view.recyclerview;

import android.content.Context;

import unnamed.ListLayoutManager;

/**
 * The list layout manager under the name the recycler package's callers use.
 */
public class LinearLayoutManager extends ListLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
