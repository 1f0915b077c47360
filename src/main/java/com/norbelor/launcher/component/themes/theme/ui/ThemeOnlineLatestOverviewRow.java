/*
 * A list row with an optional title above content and footer views; the footer is handed to a
 * ThemeOnlineAdHolder created with the row. titleShown remembers whether the title belongs on
 * screen. setTitle and the static setter change it, and restoreTitle reads it. Visibility calls
 * act on the first child, not on the row itself.
 */
package com.norbelor.launcher.component.themes.theme.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.ThemeOnlineAdHolder;

public class ThemeOnlineLatestOverviewRow extends LinearLayout {
	public TextView titleView;
	public View contentView;
	public View footerView;
	public ThemeOnlineAdHolder scrollHelper;
	private boolean titleShown;

	public ThemeOnlineLatestOverviewRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleShown = true;
		this.scrollHelper = new ThemeOnlineAdHolder(this);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.a3e);
		contentView = findViewById(R.id.a3t);
		footerView = findViewById(R.id.a3u);
		// The holder needs the footer view, so binding waits until inflation has found it.
		this.scrollHelper.bindViews(footerView);
	}

	/**
	 * TextUtils.isEmpty treats null as empty, so null also hides the title; the final
	 * setVisibility shows the first child.
	 */
	public void setTitle(String title, int layoutHeight) {
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
			titleShown = false;
		} else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			titleShown = true;
		}
		setVisibility(View.VISIBLE);
	}

	public int getContentTop() {
		// Row top minus the first child's bottom padding: top 300 with padding 24 gives 276.
		return getTop() - getChildAt(0).getPaddingBottom();
	}

	public boolean isTitleShown() {
		return titleShown;
	}

	public static void setTitleShown(ThemeOnlineLatestOverviewRow row, boolean shown) {
		row.titleShown = shown;
	}

	public void restoreTitle() {
		// Only re-shows the title; with the flag false, visibility is left as it is.
		if (titleShown) {
			titleView.setVisibility(View.VISIBLE);
		}
	}

	// Visibility is delegated to the first child rather than the row itself.
	public void setVisibility(int visibility) {
		getChildAt(0).setVisibility(visibility);
	}
	
	public int getVisibility() {
		return getChildAt(0).getVisibility();
	}
}
