package com.norbelor.launcher.widget.waterfallsflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.OnIndexChangeListener;

/**
 * The article page's row of actions: each action is a text with an icon on its left, and a tap
 * hands the action's id to the listener. Adding an id twice keeps one action.
 */
public class ActionBar extends LinearLayout implements View.OnClickListener {
    private OnIndexChangeListener listener;
    private int maxWidth;
    private int drawablePadding;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setDrawablePadding(int padding) {
        this.drawablePadding = padding;
    }

    public void setOnActionClickedListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    public void addAction(int id, int textRes, int iconRes) {
        if (findViewWithTag(id) != null) {
            return;
        }
        TextView action = new TextView(getContext());
        action.setTag(id);
        action.setText(textRes);
        action.setSingleLine();
        action.setGravity(Gravity.CENTER);
        action.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        action.setCompoundDrawablePadding(drawablePadding);
        if (maxWidth > 0) {
            action.setMaxWidth(maxWidth);
        }
        action.setPadding(drawablePadding * 8, 0, drawablePadding * 8, 0);
        action.setOnClickListener(this);
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onIndexChanged((Integer) v.getTag());
        }
    }
}
