package com.norbelor.launcher.features.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of an integrated folder, holding its grid.
 */
public class IntegrateFolderPage extends FrameLayout {
    private final IntegrateFolderGridView gridView;

    public IntegrateFolderPage(Context context) {
        this(context, null);
    }

    public IntegrateFolderPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new IntegrateFolderGridView(context);
        addView(gridView);
    }

    public static IntegrateFolderGridView getGridView(IntegrateFolderPage page) {
        return page.gridView;
    }
}
