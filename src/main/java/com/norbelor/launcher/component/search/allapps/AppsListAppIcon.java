package com.norbelor.launcher.component.search.allapps;

import android.content.Context;
import android.util.AttributeSet;

import com.norbelor.launcher.apps.components.IconView;

/**
 * One app icon in a row of the all-apps list.
 */
public class AppsListAppIcon extends IconView {

    public AppsListAppIcon(Context context) {
        super(context);
    }

    public AppsListAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
