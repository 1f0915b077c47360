package com.norbelor.launcher.screens.screenedit;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.ui.view.GridGallery;

import java.util.ArrayList;

import unnamed.ContextHandler;
import unnamed.ScreenEditAddPanel;
import unnamed.ScreenEditTabBase;

/**
 * The panel under the workspace in edit mode: a strip of tab labels over a gallery. The add tab
 * lists the widgets and shortcuts that can be put on the current screen. A tab loads its content
 * on a background thread and lays it out when the load reports back.
 */
public class ScreenEditView extends FrameLayout {
    /** The gap between gallery items. */
    public int itemSpacing;
    /** Set while a tab is shown without its layout animation. */
    public boolean skipLayoutAnimation;

    private final LinearLayout tabStrip;
    private final FrameLayout contentPanel;
    private final GridGallery gallery;
    private final ArrayList<ScreenEditTabBase> tabs = new ArrayList<ScreenEditTabBase>();
    private ScreenEditTabBase currentTab;
    private boolean closing = true;

    private final ContextHandler loadHandler = new ContextHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentTab != null && !closing && msg.what == 0) {
                currentTab.applyLayout();
            }
        }
    };

    public ScreenEditView(Context context) {
        this(context, null);
    }

    public ScreenEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        contentPanel = new FrameLayout(context);
        gallery = new GridGallery(context);
        contentPanel.addView(gallery, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(tabStrip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(contentPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        TextView addLabel = new TextView(context);
        tabStrip.addView(addLabel);
        tabs.add(new ScreenEditAddPanel(context, this, addLabel));
        setVisibility(View.GONE);
    }

    public Launcher getLauncher() {
        return (Launcher) getContext();
    }

    public ScreenEditView getGalleryHolder() {
        return this;
    }

    public GridGallery getGallery() {
        return gallery;
    }

    public View getContentPanel() {
        return contentPanel;
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * Shows the panel with its first tab.
     */
    public void open() {
        closing = false;
        setVisibility(View.VISIBLE);
        for (ScreenEditTabBase tab : tabs) {
            tab.onAttach();
        }
        selectTab(tabs.get(0), true);
    }

    public void close() {
        closing = true;
        if (currentTab != null) {
            currentTab.reset();
            currentTab = null;
        }
        for (ScreenEditTabBase tab : tabs) {
            tab.onDetach();
        }
        setVisibility(View.GONE);
    }

    public void selectTab(ScreenEditTabBase tab, boolean animate) {
        if (tab == currentTab) {
            return;
        }
        if (currentTab != null) {
            currentTab.reset();
        }
        currentTab = tab;
        skipLayoutAnimation = !animate;
        contentPanel.setVisibility(View.INVISIBLE);
        tab.activate();
        loadAsync(tab);
    }

    public void loadAsync(ScreenEditTabBase tab) {
        tab.loadAsync(loadHandler);
    }
}
