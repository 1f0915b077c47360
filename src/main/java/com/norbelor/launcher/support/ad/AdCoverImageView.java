package com.norbelor.launcher.support.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

/**
 * An ad's cover: a cover image at the usual ad cover ratio (height / width) unless another is set.
 */
public class AdCoverImageView extends CoverImageView {
	/** The usual ad cover ratio, height / width (1.91:1 covers). */
	public static final float DEFAULT_RATIO = 1f / 1.91f;
	public static final float ASPECT_RATIO = DEFAULT_RATIO;
	public static final float coverRatio = DEFAULT_RATIO;

	public AdCoverImageView(Context context) {
		super(context);
		setOriginRatio(DEFAULT_RATIO);
	}

	public AdCoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOriginRatio(DEFAULT_RATIO);
	}

	/**
	 * Lays the cover out again at the ratio last set.
	 */
	public void applyOriginRatio() {
		requestLayout();
	}
}
