package com.norbelor.launcher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.RatioImageView;

/**
 * Cover of a store item (theme, wallpaper, ad card): an image kept at the ratio of the original
 * cover (setOriginRatio), shown with a fade when it arrives.
 */
public class CoverImageView extends RatioImageView {

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
