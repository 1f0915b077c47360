package com.norbelor.launcher.features.cleaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cleaning animation's view; isRunning tells whether one is on screen.
 */
public class CleaningView extends View {
	private static int attached = 0;

	public CleaningView(Context context) {
		super(context);
	}

	public CleaningView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean isRunning() {
		return attached > 0;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached++;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached--;
	}
}
