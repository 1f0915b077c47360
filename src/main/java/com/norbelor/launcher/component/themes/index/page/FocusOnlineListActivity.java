package com.norbelor.launcher.component.themes.index.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LazyLoadable;
import unnamed.OnlineListFragment;

/**
 * The themes of one topic (type "1") or scene group (type "13"): an online list for the topic id,
 * under the topic's title in its colour once the list has loaded.
 */
public class FocusOnlineListActivity extends FragmentActivity {
    private TextView titleView;

    public static void start(Context context, String type, String topicId, boolean newTask) {
        Intent intent = new Intent(context, FocusOnlineListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("topic_id", topicId);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list takes its type and topic in its constructor, so a recreated screen builds it anew.
        super.onCreate(null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        getSupportFragmentManager().beginTransaction()
                .add(container.getId(), new OnlineListFragment(getIntent().getStringExtra("type"),
                        getIntent().getStringExtra("topic_id")))
                .commit();
    }

    /** The list loads once its views stand. */
    @Override
    protected void onStart() {
        super.onStart();
        ((LazyLoadable) getSupportFragmentManager().getFragments().get(0)).loadIfNeeded();
    }

    /**
     * Shows the topic's name; color is a colour string such as "#FF8800".
     */
    public void setTopicTitle(String name, String color) {
        titleView.setText(name);
        try {
            titleView.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
        }
        titleView.setVisibility(View.VISIBLE);
    }
}
