/*
 * A WalkViewBase whose only change is that isFloatingMode returns true; both constructors pass
 * straight through.
 */
package com.norbelor.launcher.features.boostplus;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.WalkViewBase;

public class FloatCleaningEngine extends WalkViewBase{
	public FloatCleaningEngine(Context context) {
		super(context);
	}
	public FloatCleaningEngine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isFloatingMode() {
		return true;
	}
}
