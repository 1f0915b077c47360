package com.norbelor.launcher.features.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling column of an integrated folder page; its content scrolls by whole pixels.
 */
public class IntegrateFolderGridView extends LinearLayout {

    public IntegrateFolderGridView(Context context) {
        this(context, null);
    }

    public IntegrateFolderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public List<View> getChildren() {
        List<View> children = new ArrayList<View>(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        return children;
    }

    public void scrollContentBy(int dx, int dy) {
        scrollBy(dx, dy);
    }
}
