/*
 * Fluent builder for CheckIndicator: each setter stores one size, timing or color value and
 * returns the builder so calls chain, and build passes all of them to the CheckIndicator
 * constructor. The no-argument constructor uses fixed pixel defaults. The Context constructor
 * converts dp sizes to pixels for the current screen and sets a checked and unchecked tint; it
 * does not read its attrs or style arguments.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public class IndicatorBuilder {
	private int width;
	private int height;
	private int strokeWidth;
	private int duration = 400;
	private int cornerRadius = 18;
	private int margin = 10;
	private ColorStateList tintColor;

	public IndicatorBuilder() {
		// default value
		width = 64;
		height = 64;
		strokeWidth = 4;
		cornerRadius = 18;
		margin = 10;
		duration = 400;
	}

	public IndicatorBuilder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		setWidth(ThemeResources.dipToPixels(context, 32.0F));
		setHeight(ThemeResources.dipToPixels(context, 32.0F));
		setStrokeWidth(ThemeResources.dipToPixels(context, 2.0F));
		setCornerRadius(ThemeResources.dipToPixels(context, 10.0F));
		setMargin(ThemeResources.dipToPixels(context, 5.0F));
		// Duration is 80% of the platform medium animation time; for example, a config value of
		// 400 ms gives 320 ms.
		setDuration((int) (context.getResources().getInteger(android.R.integer.config_mediumAnimTime) * 0.8F));

		// Nothing has set tintColor yet in this constructor, so this default tint is always
		// applied.
		if (tintColor == null) {
			// The negated attribute matches any state that is not checked, so the first color
			// covers unchecked and the second covers checked.
			int[][] states = new int[][] {
				new int[] { -android.R.attr.state_checked },
				new int[] { android.R.attr.state_checked }
			};

			int[] colors = new int[] {
				0xFFCFCFCF, // unchecked state
				0xFF00AFFF  // checked state
			};

			setTint(new ColorStateList(states, colors));
		}
	}

	public CheckIndicator build() {
		// With no tint set, the indicator is drawn in opaque black.
		if (tintColor == null) {
			tintColor = ColorStateList.valueOf(0xFF000000);
		}

		return new CheckIndicator(width, height, strokeWidth, tintColor, cornerRadius, margin, duration);
	}

	/**
	 * Set the width in pixel.
	 */
	public IndicatorBuilder setWidth(int width) {
		this.width = width;
		return this;
	}

	/**
	 * Set the height in pixel.
	 */
	public IndicatorBuilder setHeight(int height) {
		this.height = height;
		return this;
	}

	/**
	 * Set the strokeWidth in pixel.
	 */
	public IndicatorBuilder setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	/**
	 * Set the drawing color.
	 */
	public IndicatorBuilder setTint(ColorStateList tintColor) {
		this.tintColor = tintColor;
		return this;
	}

	public IndicatorBuilder setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		return this;
	}

	public IndicatorBuilder setMargin(int margin) {
		this.margin = margin;
		return this;
	}

	public IndicatorBuilder setDuration(int duration) {
		this.duration = duration;
		return this;
	}
}
