package com.norbelor.launcher.component.themes.lock.page;

public class RoundImageView extends android.widget.ImageView {

    public RoundImageView(android.content.Context context) {
        super(context);
    }

    public RoundImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
