package com.norbelor.launcher.features.gameboost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * One game tile of the game boost page: its icon (q7) above its label.
 */
public class GameBoostItemView extends LinearLayout {
	private ImageView iconView;
	private TextView labelView;

	public GameBoostItemView(Context context) {
		super(context);
	}

	public GameBoostItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.q7);
		labelView = (TextView) findViewById(R.id.em);
	}

	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}

	public void setText(CharSequence text) {
		labelView.setText(text);
	}
}
