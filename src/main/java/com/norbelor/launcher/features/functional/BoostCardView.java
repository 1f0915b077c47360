package com.norbelor.launcher.features.functional;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdBoostPopup;
import unnamed.BoostProgressDrawable;

/**
 * The boost card of the power centre: a ring with the share of memory in use. A tap boosts; the
 * ring then dips and settles at the new share, and a halo pulses while it moves.
 */
public class BoostCardView extends View implements View.OnClickListener {
	final BoostProgressDrawable drawable;
	private Float animatedValue;
	private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean boosting = false;

	public BoostCardView(Context context) {
		this(context, null);
	}

	public BoostCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawable = new BoostProgressDrawable(this);
		drawable.setCallback(this);
		drawable.progress = getUsedShare(context);
		haloPaint.setColor(0xFF00ACFF);
		setOnClickListener(this);
	}

	public static void setAnimatedValue(BoostCardView view, Float value) {
		view.animatedValue = value;
	}

	/**
	 * Share of the device memory in use, 0 to 1.
	 */
	static float getUsedShare(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.totalMem <= 0 ? 0f : 1f - info.availMem / (float) info.totalMem;
	}

	@Override
	protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
		return who == drawable || super.verifyDrawable(who);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (animatedValue != null) {
			haloPaint.setAlpha((int) (60 * (1f - animatedValue)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, haloPaint);
		}
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
	}

	@Override
	public void onClick(View v) {
		if (boosting) {
			return;
		}
		boosting = true;
		final Context context = getContext().getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				AdBoostPopup.getInstance(context).getScore(context);
				final float used = getUsedShare(context);
				post(new Runnable() {
					@Override
					public void run() {
						drawable.animateTo(used, new Runnable() {
							@Override
							public void run() {
								boosting = false;
							}
						});
					}
				});
			}
		}.start();
	}
}
