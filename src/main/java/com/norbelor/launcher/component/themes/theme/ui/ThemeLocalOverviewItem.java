/*
 * Shows one locally stored theme as a list cell with a cover image, the theme's name, a mark when
 * the theme is in use and, if the layout has it, a mark for themes of type PendingSyncTheme. Child
 * views are looked up once after inflation. bind then fills them from a Theme and an optional
 * bitmap and shows the cell, while reset clears the marks and cover and hides it.
 */
package com.norbelor.launcher.component.themes.theme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.component.themes.theme.model.local.PendingSyncTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeLocalOverviewItem extends LinearLayout {
	private ImageView coverView;
	private TextView nameView;
	private TextView subtitleView;
	private View selectedMark;
	/**
	 * May be null when the layout lacks this view, so each use checks for null first.
	 */
	private View pendingSyncMark;

	public ThemeLocalOverviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeLocalOverviewItem(Context context) {
		super(context);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		// Lookups run once after inflation; the other methods assume they have run, and would hit
		// null views before it.
		coverView = (ImageView) findViewById(R.id.cz);
		if (coverView instanceof CoverImageView) {
			((CoverImageView) coverView).setOriginRatio(1.7777778F);
		}
		nameView = (TextView) findViewById(R.id.em);
		subtitleView = (TextView) findViewById(R.id.d0);
		selectedMark = findViewById(R.id.a2v);
		pendingSyncMark = findViewById(R.id.a2w);
	}

	private void setCoverBitmap(Bitmap bitmap) {
		coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		coverView.setImageBitmap(bitmap);
		coverView.requestLayout();
	}

	private void clearCover() {
		coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		coverView.setImageDrawable(null);
	}

	/**
	 * Skips setVisibility when the view already has that value, so repeated binds make no
	 * redundant change.
	 */
	private void setVisibilityIfChanged(View view, int visibility) {
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the cell's space in its parent while it is empty.
	 */
	public void reset(int index) {
		selectedMark.setVisibility(View.GONE);
		if (pendingSyncMark != null) {
			pendingSyncMark.setVisibility(GONE);
		}
		coverView.setImageDrawable(null);
		setVisibilityIfChanged(this, View.INVISIBLE);
	}

	public void bind(int index, Bitmap bitmap, Theme theme) {
		// Both marks are set on every bind, so a reused cell never keeps the marks of the theme it
		// showed before.
		if (theme.isInUse()) {
			selectedMark.setVisibility(View.VISIBLE);
		} else {
			selectedMark.setVisibility(View.GONE);
		}
		if (pendingSyncMark != null) {
			pendingSyncMark.setVisibility(theme instanceof PendingSyncTheme ? VISIBLE : GONE);
		}
		nameView.setText(theme.getInfo().name);
		subtitleView.setVisibility(View.GONE);
		// A null bitmap leaves an empty centre-inside cover; a real one is crop-filled.
		if (bitmap == null) {
			clearCover();
		} else {
			setCoverBitmap(bitmap);
		}
		setVisibilityIfChanged(this, View.VISIBLE);
	}
}
