package com.norbelor.launcher.view;

/**
 * The launcher's ImageView; the platform view, kept as its own type for the launcher's layouts.
 */
public class ImageView extends android.widget.ImageView {

    public ImageView(android.content.Context context) {
        super(context);
    }

    public ImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
