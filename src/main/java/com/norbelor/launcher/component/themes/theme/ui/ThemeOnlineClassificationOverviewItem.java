/*
 * Shows one online theme category as a cell with a cover and a title. bind sets the title and
 * shows the bitmap when BitmapUtils reports it usable, otherwise an empty cover whose background
 * is tinted by cell index. reset drops the cover and hides the cell. The cover's scale type also
 * works as state: CENTER_CROP once a bitmap is shown, CENTER_INSIDE for the placeholder.
 */
package com.norbelor.launcher.component.themes.theme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.BitmapUtils;
import unnamed.ClassificationItem;

public class ThemeOnlineClassificationOverviewItem extends RelativeLayout {
	private ImageView coverView;
	private TextView titleView;
	/**
	 * Placeholder tints, cycled by cell index: index 7 with these five colours gives 7 % 5 = 2,
	 * the third colour.
	 */
	private int[] placeholderColors = new int[] { -5459767, -2569288,
			-8351062, -6176576, -4544573 };

	public ThemeOnlineClassificationOverviewItem(Context context) {
		super(context);
	}

	public ThemeOnlineClassificationOverviewItem(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		coverView = (ImageView) findViewById(R.id.a3q);
		// The fixed origin ratio is set only when the cover is a CoverImageView.
		if (coverView instanceof CoverImageView) {
			((CoverImageView) coverView).setOriginRatio(0.2857143F);
		}
		titleView = (TextView) findViewById(R.id.a3r);
	}

	public void setImageBitmap(Bitmap bitmap) {
		// The fade plays only when the cover is not yet crop-scaled, so on the first bitmap after
		// a placeholder or inflation, not when one bitmap replaces another.
		if (coverView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
			coverView.startAnimation(AnimationUtils.loadAnimation(getContext(),
					android.R.anim.fade_in));
		}
		coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		coverView.setImageBitmap(bitmap);
	}

	private void showPlaceholder(int index) {
		coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		coverView.setImageDrawable(null);
		// No tint is applied when the cover has no background; SRC_IN paints the colour only where
		// the background itself is drawn.
		if (coverView.getBackground() != null) {
			coverView.getBackground().setColorFilter(
					placeholderColors[index % placeholderColors.length],
					PorterDuff.Mode.SRC_IN);
		}
	}

	private void setTitle(String title) {
		titleView.setText(title);
	}

	private void setVisibilityIfChanged(View view, int visibility) {
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	public void bind(int index, Bitmap bitmap, ClassificationItem classification) {
		setTitle(classification.title);
		if (BitmapUtils.isBitmapUsable(bitmap)) {
			setImageBitmap(bitmap);
		} else {
			showPlaceholder(index);
		}
		setVisibilityIfChanged(this, View.VISIBLE);
	}

	public void reset(int index) {
		// The scale type is left as it is, so a cell reset after showing a bitmap gets its next
		// one without the fade.
		coverView.setImageDrawable(null);
		// Invisible keeps the cell's slot in the layout.
		setVisibilityIfChanged(this, View.INVISIBLE);
	}
}
