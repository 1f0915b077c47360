package com.norbelor.launcher.view;

/**
 * The launcher's TextView; the platform view, kept as its own type for the launcher's layouts.
 */
public class TextView extends android.widget.TextView {

    public TextView(android.content.Context context) {
        super(context);
    }

    public TextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
