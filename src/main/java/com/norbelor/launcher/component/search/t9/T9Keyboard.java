package com.norbelor.launcher.component.search.t9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.T9CandidateAdapter;
import unnamed.T9Item;
import unnamed.T9KeyboardListener;

/**
 * The T9 dial pad of the app search: keys 1 to 9, delete, 0 and hide. Each key adds its digit to
 * the query and reports it; delete drops the last digit (or reports a clear when none is left);
 * hide closes the pad, and hide on a closed pad dismisses the search.
 */
public class T9Keyboard extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * How the pad looks: dark keys on a light background or the reverse, and whether labels are the
     * digit alone.
     */
    public static class Config {
        public final boolean lightStyle;
        public final boolean plainLabels;

        public Config(boolean lightStyle, boolean plainLabels) {
            this.lightStyle = lightStyle;
            this.plainLabels = plainLabels;
        }
    }

    private static final String[] LABELS = {"1", "2ABC", "3DEF", "4GHI", "5JKL", "6MNO", "7PQRS", "8TUV", "9WXYZ", "", "0", ""};
    static final int KEY_DELETE = 9;
    static final int KEY_HIDE = 11;

    private Config config = new Config(false, false);
    private T9KeyboardListener listener;
    private GridView keys;
    private final StringBuilder query = new StringBuilder();
    private boolean open = true;

    public T9Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static boolean isLightStyle(T9Keyboard keyboard) {
        return keyboard.config.lightStyle;
    }

    public static boolean isPlainLabelMode(T9Keyboard keyboard) {
        return keyboard.config.plainLabels;
    }

    public void setup(Config config, T9KeyboardListener listener) {
        this.config = config;
        this.listener = listener;
        List<T9Item> items = new ArrayList<T9Item>();
        for (int i = 0; i < LABELS.length; i++) {
            String label = config.plainLabels ? LABELS[i].substring(0, Math.min(1, LABELS[i].length())) : LABELS[i];
            int icon = i == KEY_DELETE ? R.drawable.ij : i == KEY_HIDE ? R.drawable.t9_hide : 0;
            items.add(new T9Item(label, icon));
        }
        removeAllViews();
        keys = new GridView(getContext());
        keys.setNumColumns(3);
        keys.setAdapter(new T9CandidateAdapter(this, getContext(), items));
        keys.setOnItemClickListener(this);
        addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getQuery() {
        return query.toString();
    }

    public void open() {
        open = true;
        keys.setVisibility(View.VISIBLE);
        listener.onOpen();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == KEY_HIDE) {
            if (open) {
                open = false;
                keys.setVisibility(View.GONE);
                listener.onClose();
            } else {
                listener.onDismiss();
            }
        } else if (position == KEY_DELETE) {
            if (query.length() > 0) {
                query.deleteCharAt(query.length() - 1);
            }
            if (query.length() == 0) {
                listener.onClear();
            } else {
                listener.onQuery(query.toString());
            }
        } else {
            query.append(LABELS[position].charAt(0));
            listener.onQuery(query.toString());
        }
    }
}
