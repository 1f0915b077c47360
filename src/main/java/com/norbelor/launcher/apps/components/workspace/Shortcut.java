/*
 * A workspace icon view that is always draggable and reports itself as a shortcut view. It uses
 * the drawing cache unless DrawingCacheHelper reports it disabled for this view, and it draws only
 * its icon.
 */
package com.norbelor.launcher.apps.components.workspace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.norbelor.launcher.apps.components.IconView;
import com.norbelor.launcher.screens.Workspace;

import unnamed.ActivatableListener;
import unnamed.Draggable;
import unnamed.DrawingCacheHelper;

public class Shortcut extends IconView implements Draggable, ActivatableListener {

	public Shortcut(Context context) {
		super(context);
	}

	public Shortcut(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canUseDrawingCache() {
		return !DrawingCacheHelper.isDisabled(this);
	}

	@Override
	protected boolean isShortcutView() {
		return true;
	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	@Override
	public View getItemView() {
		return this;
	}

	/**
	 * While Workspace.suppressInvalidate is set, drawable invalidation requests are dropped, so
	 * drawable changes do not redraw this view; once it is cleared they reach IconView again.
	 */
	@Override
	public void invalidateDrawable(Drawable drawable) {
		if (!Workspace.suppressInvalidate) {
			super.invalidateDrawable(drawable);
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		drawIcon(canvas);
	}

}
